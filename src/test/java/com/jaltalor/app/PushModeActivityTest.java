/*
 * Checks the push-mode screen: opening an album shows a push-all control, and tapping a track
 * opens the result screen with the pushed data. It also checks that the play entrance shows its
 * own toast.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PushModeActivityTest extends ContentModuleTest {

    @Test
    public void pushAllShownTrackPushOpensResultAndEntranceRunsMyEntrance() {
        ActivityController<PushModeActivity> controller = Robolectric.buildActivity(PushModeActivity.class).setup();
        PushModeActivity activity = controller.get();
        idle();

        click(activity, "album_6001");
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("push_all"));
        click(activity, "track_600102");
        Intent result = nextStarted(activity);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String text = result.getStringExtra("result");
        // Position counts from 0, so the second track gives 1. The text holds the album and the
        // track list, where 600103 appears as well.
        assertTrue(text, text.startsWith("position = 1\n\n\n"));
        assertTrue(text, text.contains("\"albumTitle\":\"宝宝儿歌精选\""));
        assertTrue(text, text.contains("\"id\":\"600103\""));

        click(activity, "play_entrance");
        assertEquals("点击了我", ShadowToast.getTextOfLatestToast());
        // Destroying the controller runs the screen's teardown before the test ends.
        controller.pause().stop().destroy();
    }
}
