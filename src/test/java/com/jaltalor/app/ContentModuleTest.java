package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.app.flavor.picturebook.NormalModeActivity;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.ui.activity.MusicPlayerActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import replacement.server.ReplacementServer;

/** The content screens under the app's FrameApplication, whose start-up loads CustomApplication as a module. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContentModuleTest {

    @BeforeClass
    public static void server() throws IOException {
        ReplacementServer.shared();
    }

    /** The address of a content track's audio on the replacement server, at whatever port it runs on. */
    static String audioUrl(String file) {
        return System.getProperty("api.base.url") + "audio/" + file;
    }

    /**
     * The phone's audio output: fetches the audio from the replacement server and lets MediaPlayer play that source (and only
     * that one) for as long as the fetched silent WAV (8 kHz, 8-bit mono) lasts; returns that length in ms.
     */
    static int phoneFetches(String file) throws IOException {
        long bytes = 0;
        try (InputStream in = new URL(audioUrl(file)).openStream()) {
            for (int n; (n = in.read(new byte[8192])) > 0; ) {
                bytes += n;
            }
        }
        int ms = (int) ((bytes - 44) / 8);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl(file)), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return ms;
    }

    /** Taps a track on a normal-mode content page (permissions granted); the text of the player page it opens, or null when none opens. */
    static String tapInNormalMode(String albumId, String trackId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(JaltalorPlatform.NEED_PERMISSION);
        NormalModeActivity page = Robolectric.buildActivity(NormalModeActivity.class).setup().get();
        idle();
        click(page, "album_" + albumId);
        click(page, "track_" + trackId);
        Intent player = nextStarted(page);
        return player == null ? null : playerText(player);
    }

    static String playerText(Intent intent) {
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        return contentText(player).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        view.performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first TextView under the content view: the JSON text of the demo screens. */
    static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView contentText(Activity activity) {
        return firstText(activity.findViewById(android.R.id.content));
    }
}
