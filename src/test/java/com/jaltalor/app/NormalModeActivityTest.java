/*
 * Checks the normal-mode content page: its look and permission request, and back going from an
 * album to the album list. It also covers playing a track, the player state after the page is
 * destroyed, a paid unbought track stopping the playing one, and back leaving the screen when no
 * album is open.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jaltalor.app.flavor.picturebook.NormalModeActivity;
import com.jaltalor.platform.JaltalorPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class NormalModeActivityTest extends ContentModuleTest {

    @Test
    public void contentPageBackThroughTheHelperAndReleaseOnClose() throws Exception {
        ActivityController<NormalModeActivity> controller = Robolectric.buildActivity(NormalModeActivity.class).setup();
        NormalModeActivity activity = controller.get();
        idle();
        View stateBar = activity.getWindow().getDecorView().findViewWithTag("state_bar");
        // The background must be a ColorDrawable or the cast fails; 0xFFFFE045 carries a full
        // alpha byte.
        assertEquals(0xFFFFE045, ((ColorDrawable) stateBar.getBackground()).getColor());
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("back"));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);

        click(activity, "album_6001");
        // With an album open, back keeps the screen and returns to the album list, which shows
        // album_6002 again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("album_6002"));

        click(activity, "album_6001");
        // 95000 ms means the fetched WAV is 44 + 95000 × 8 = 760,044 bytes, and it is registered
        // before the tap so the track can play.
        assertEquals(95000, phoneFetches("600101.wav"));
        click(activity, "track_600101");
        assertEquals("小星星 · 播放中", playerText(nextStarted(activity)));

        // After the page is destroyed, the player reached from the menu still names the track but
        // shows it paused.
        controller.pause().stop().destroy();
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(JaltalorPlatform.startMusicPlayerActivity(menu));
        assertEquals("小星星 · 已暂停", playerText(nextStarted(menu)));
    }

    @Test
    public void paidTrackNotBoughtStopsThePlayingOneAndItsPageNamesIt() throws Exception {
        assertEquals(95000, phoneFetches("600101.wav"));
        assertEquals("小星星 · 播放中", tapInNormalMode("6001", "600101"));
        assertEquals("三角龙 · 已暂停", tapInNormalMode("6003", "600302"));
    }

    @Test
    public void backWithNoAlbumOpenLeavesTheScreen() {
        NormalModeActivity activity = Robolectric.buildActivity(NormalModeActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
