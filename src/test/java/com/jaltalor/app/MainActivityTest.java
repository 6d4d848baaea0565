/*
 * Checks that the main menu shows the platform version in the version_code preference. It also
 * checks that the first four list rows start the normal, data, push and category screens in that
 * order.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ContentModuleTest {

    @Test
    public void menuOpensTheFourScreensAndShowsThePlatformVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(android.R.id.list);
        PreferenceScreen screen = ((MainActivity.PrefsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.layout_main_root)).getPreferenceScreen();
        assertEquals("v1.4.14（35）", screen.findPreference("version_code").getSummary());

        Class<?>[] expected = {com.jaltalor.app.flavor.picturebook.NormalModeActivity.class,
                DataModeActivity.class, PushModeActivity.class, CategoryActivity.class};
        for (int i = 0; i < expected.length; i++) {
            // A null view is enough here, since the position and id are both the row index, and
            // each row's started intent is taken before the next click.
            list.performItemClick(null, i, i);
            assertEquals(expected[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }
}
