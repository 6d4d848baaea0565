/*
 * Checks the data-mode screen: tapping an album opens the detail test screen with that album's
 * AlbumCore, and the play entrance shows a toast. A long press on an album opens the result screen
 * with the pushed data, which that screen then shows unchanged.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltalor.platform.sdk.AlbumCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DataModeActivityTest extends ContentModuleTest {

    @Test
    public void albumOpensDetailPlayEntranceToastsAndPushShowsResult() {
        ActivityController<DataModeActivity> controller = Robolectric.buildActivity(DataModeActivity.class).setup();
        DataModeActivity activity = controller.get();
        idle();

        click(activity, "album_6002");
        Intent detail = nextStarted(activity);
        assertEquals(AlbumDetailTestActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6002", ((AlbumCore) detail.getParcelableExtra("albumCore")).getId());

        click(activity, "play_entrance");
        assertEquals("Data 型播放器入口", ShadowToast.getTextOfLatestToast());

        // The long press is sent directly rather than through click, so no idle runs before the
        // started intent is read.
        activity.getWindow().getDecorView().findViewWithTag("album_6002").performLongClick();
        Intent result = nextStarted(activity);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String text = result.getStringExtra("result");
        // The result text is the position, the album JSON and the track array, separated by blank
        // lines, with the position counted from 0.
        assertTrue(text, text.startsWith("position = 0\n\n\n{\n\t\"id\":\"6002\",\n\t\"albumTitle\":\"睡前故事\"\n}\n\n\n["));
        assertTrue(text, text.contains("\"title\":\"三只小猪\""));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(text, contentText(screen).getText().toString());
        controller.pause().stop().destroy();
    }
}
