/*
 * Drives the singleton MusicPlayManager under Robolectric against a local replacement server that
 * records play reports. The first test plays a track and advances the main looper in one-second
 * steps. It checks progress callbacks, the position, pause and resume, the switch to a second
 * track and the play records sent. The second test checks that a scheduled media error and a
 * missing data source each end in STOPPED with an onStop call.
 */
package com.dravavio.player.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.dravavio.player.api.Music;
import com.dravavio.player.api.OnMusicPlayListener;
import com.dravavio.player.api.PlayState;
import com.dravavio.player.api.QiWuPlayer;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import replacement.server.QiWuRoutes;
import replacement.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayManagerTest {

    /**
     * Written by Listener and read by the assertions: started is the last track passed to onStart,
     * and position is the last progress value.
     */
    private Music started;
    private int pauses, stops, progresses, position;

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    @Test
    public void playsPausesResumesStopsAndReportsPlayTime() throws Exception {
        // Every data source reports a 269000 ms duration and no preparation delay, so the track
        // runs long enough for all the ticks below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(269000, 0));
        QiWuPlayer.init(RuntimeEnvironment.getApplication(), "qiwu-demo", "qiwu-demo-secret");
        MusicPlayManager manager = MusicPlayManager.getInstance();
        manager.setOnMusicPlayListener(new Listener());
        // The record count is taken first so that the checks below look only at records this test
        // adds.
        int records = QiWuRoutes.tracks().size();

        manager.setMusicId("qw1001");
        await(() -> manager.getState() == PlayState.STARTED && progresses == 1);
        assertEquals("qw1001", started.getLocalId());
        assertEquals(128, started.getRate());

        // The progress task ticks once a second of real time, the player's position follows the
        // looper clock; the play record goes up after 10 s.
        for (int i = 0; i < 10; i++) tick(1001);
        await(() -> QiWuRoutes.tracks().size() == records + 1);
        // Ten ticks of 1001 ms each move the shadow player to 10 × 1001 = 10010 ms.
        assertEquals(10010, manager.getCurrentPosition());
        assertEquals("10", QiWuRoutes.tracks().get(records).get("playTime").getAsString());

        manager.pause();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        int ticked = progresses;
        // Five seconds of looper time, then a real-time sleep longer than one tick, would let any
        // still-running progress task fire. The unchanged count shows that pausing stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.PAUSED, manager.getState());
        assertEquals(1, pauses);
        assertEquals(10010, manager.getCurrentPosition());
        assertEquals(ticked, progresses);

        manager.play();
        await(() -> progresses == ticked + 1);
        tick(1001);
        assertEquals(PlayState.STARTED, manager.getState());
        // One more 1001 ms tick after resuming: 10010 + 1001 = 11011.
        assertEquals(11011, position);

        manager.stop();
        assertEquals(PlayState.STOPPED, manager.getState());
        manager.setMusicId("qw1002");
        await(() -> manager.getState() == PlayState.STARTED && "qw1002".equals(started.getLocalId()));
        assertEquals(1, stops);
        assertEquals(320, started.getRate());
        await(() -> QiWuRoutes.tracks().size() == records + 2);
        List<JsonObject> tracks = QiWuRoutes.tracks();
        JsonObject last = tracks.get(records + 1);
        assertEquals("qw1001", last.get("assetId").getAsString());
        // The stopped first track is reported again with more than 11 of play time, under the same
        // transaction id as its first record.
        assertTrue(last.get("playTime").getAsInt() > 11);
        assertEquals(tracks.get(records).get("transactionId"), last.get("transactionId"));
        manager.release();
        assertEquals(PlayState.RELEASED, manager.getState());
    }

    @Test
    public void playbackAndLoadErrorsStopAndTellTheListener() throws Exception {
        QiWuPlayer.init(RuntimeEnvironment.getApplication(), "qiwu-demo", "qiwu-demo-secret");
        MusicPlayManager manager = MusicPlayManager.getInstance();
        manager.setOnMusicPlayListener(new Listener());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(269000, 0);
        // The shadow player raises an unknown error 2000 ms into playback, and idling three
        // seconds of looper time reaches it.
        info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        manager.setMusicId("qw1002");
        await(() -> manager.getState() == PlayState.STARTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> stops == 1);
        assertEquals(PlayState.STOPPED, manager.getState());

        // No media at the link's path: setDataSource throws.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        manager.setMusicId("qw1001");
        await(() -> stops == 2);
        assertEquals(PlayState.STOPPED, manager.getState());
    }

    /**
     * Advances the looper by ms, then waits for exactly one new progress callback, so each call
     * counts as one tick.
     */
    private void tick(long ms) throws InterruptedException {
        int before = progresses;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        await(() -> progresses == before + 1);
    }

    /**
     * Polls every 10 ms for up to 30 s of real time. Between checks it idles the main looper so
     * work posted from background threads runs.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private class Listener implements OnMusicPlayListener {
        @Override public void onReset() { }
        @Override public void onRelease(Music music) { }
        @Override public void onStart(Music music) { started = music; }
        @Override public void onPause(Music music) { pauses++; }
        @Override public void onStop(Music music) { stops++; }
        @Override public void onProgress(int progress, int max) { progresses++; position = progress; }
        @Override public void onBufferProgress(int percent, int duration) { }
        @Override public void onCompletion(Music music) { }
    }
}
