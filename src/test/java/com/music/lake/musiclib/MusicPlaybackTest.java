/*
 * Checks the music playback stack: the player manager through loop modes and lock-screen controls,
 * the music API's search answers, and the AIUI player playing items from that source. setUp gives
 * every media source a set length, so tests move the main looper's clock by fixed amounts to
 * finish tracks. The player comes from getInstance and is held in a field, so tests that rely on
 * list order set the loop mode and playlist first.
 */
package com.music.lake.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galtario.base.R;
import com.galtario.base.lockscreen.LockScreenActivity;
import com.galtario.base.lockscreen.LockScreenReceiver;
import com.galtario.base.player.bean.MetaChangedEvent;
import com.galtario.base.utils.PlayManager;
import com.galtario.base.utils.UserInfoManager;
import com.iflytek.aiui.player.common.data.Config;
import com.iflytek.aiui.player.common.data.MetaItem;
import com.iflytek.aiui.player.core.AIUIPlayer;
import com.iflytek.aiui.player.core.PlayState;
import com.iflytek.aiui.player.core.PlayerListener;
import com.music.lake.musiclib.bean.BaseMusicInfo;
import com.zensaren.kugounet.net.KuGouMusicBean;
import com.zensaren.kugounet.net.MusicApiKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest {

    private Application app;
    private final MusicPlayerManager player = MusicPlayerManager.getInstance();

    /**
     * Collects every MetaChangedEvent posted on the default EventBus while registered, so the
     * latest track change can be read.
     */
    public static class MetaEvents {
        public final List<MetaChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onMeta(MetaChangedEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.shared();
        // MediaInfo(2000, 10) means every source lasts 2000 ms and takes 10 ms to prepare, so
        // idling 100 ms starts a track and about 2000 ms more ends it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 10));
    }

    private static BaseMusicInfo track(String title, String uri) {
        BaseMusicInfo info = new BaseMusicInfo();
        info.setTitle(title);
        info.setArtist("Lin Yue");
        info.setUri(uri);
        return info;
    }

    /**
     * Moves the main looper's clock forward and runs the posted work due in that time, which is
     * how tracks reach their end here.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void songListPlaysThroughTheLoopModesAndPostsTrackChanges() {
        MetaEvents meta = new MetaEvents();
        EventBus.getDefault().register(meta);
        List<BaseMusicInfo> songs = Arrays.asList(track("A", "file:///music/a.mp3"),
                track("B", "file:///music/b.mp3"), track("C", "file:///music/c.mp3"));

        player.setLoopMode(0);
        player.playMusic(songs, 0);
        idle(100);
        assertTrue(player.isPlaying());
        assertEquals("A", player.getNowPlayingMusic().getTitle());
        assertEquals("A", meta.events.get(meta.events.size() - 1).getMusicInfo().getTitle());

        // 2100 ms finishes A (2000 ms) and moves to B at index 1. Later, from C, 2200 ms ends it
        // and list mode 0 wraps round to index 0.
        idle(2100);
        assertEquals(1, player.getNowPlayingIndex());
        player.playMusicById(2);
        idle(2200);
        assertEquals("list mode goes round", 0, player.getNowPlayingIndex());

        // Turning repeat on sets loop mode 1, where the finished track starts again, so the index
        // stays 0.
        PlayManager.INSTANCE.setRepeatMode(true);
        assertEquals(1, player.getLoopMode());
        idle(2200);
        assertEquals("repeat one stays", 0, player.getNowPlayingIndex());
        player.setLoopMode(0);
        // initRepeatMode is expected to bring back mode 1 even after setLoopMode(0), so the repeat
        // choice is kept apart from the current loop mode.
        PlayManager.INSTANCE.initRepeatMode();
        assertEquals("the saved mode comes back", 1, player.getLoopMode());

        player.pausePlay();
        assertFalse(player.isPlaying());
        player.restorePlay();
        assertTrue(player.isPlaying());
        EventBus.getDefault().unregister(meta);
    }

    @Test
    public void kuGouMusicApiGivesTheFirstTrackLinkOrNone() {
        // blockingFirst waits for the first answer. A known item's first result links to its WAV
        // on the replacement server, and an unknown item gives an empty list.
        KuGouMusicBean found = MusicApiKt.getMusicApi().getMusic("kg2001").blockingFirst();
        assertTrue(found.getResult().get(0).getAudiopath().endsWith("/kugou/audio/kg2001.wav"));
        assertTrue(MusicApiKt.getMusicApi().getMusic("no-such-item").blockingFirst().getResult().isEmpty());
    }

    @Test
    public void aiuiPlayerPlaysKuGouItemsThroughMetaKGPlayer() throws Exception {
        List<PlayState> states = new ArrayList<>();
        List<Integer> errors = new ArrayList<>();
        AIUIPlayer aiui = new AIUIPlayer(app, new Config("app", "key", "main", "uid-1"));
        aiui.addListener(new PlayerListener() {
            public void onPlayerReady() { }
            public void onStateChange(PlayState state) { states.add(state); }
            public void onMediaChange(MetaItem item) { }
            public void onError(int code, String description) { errors.add(code); }
            public void onPlayerRelease() { }
        });
        JSONObject song = new JSONObject().put("source", "kugou").put("songname", "Long Highway").put("itemid", "kg2001");
        aiui.play(new JSONArray().put(song), "musicX", "sid", true);
        // Playback starts after work off the main thread, so waitFor polls instead of using a
        // fixed idle.
        waitFor(() -> aiui.getCurrentState() == PlayState.PLAYING);
        assertEquals("kg2001", aiui.getCurrentPlay().getInfo().optString("itemid"));
        idle(2100);
        // The item lasts 2000 ms like every source, so 2100 ms of looper time reaches COMPLETE.
        assertEquals(PlayState.COMPLETE, aiui.getCurrentState());

        aiui.reset();
        aiui.play(new JSONArray().put(new JSONObject().put("source", "kugou").put("itemid", "gone")), "musicX", "sid", true);
        waitFor(() -> aiui.getCurrentState() == PlayState.ERROR);
        // An item the API does not know ends in ERROR, and the first error reported carries code
        // 5002.
        assertEquals(Integer.valueOf(5002), errors.get(0));
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhenLoggedInAndPlaying() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        player.playMusic(Arrays.asList(track("A", "file:///music/a.mp3")), 0);
        idle(100);
        // With an empty token the screen-off broadcast starts nothing. With a token and music
        // playing it starts the lock screen, and once paused it starts nothing again.
        UserInfoManager.INSTANCE.setUserToken("");
        new LockScreenReceiver().onReceive(app, screenOff);
        assertNull(shadowOf(app).getNextStartedActivity());

        UserInfoManager.INSTANCE.setUserToken("token-1");
        new LockScreenReceiver().onReceive(app, screenOff);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        player.pausePlay();
        new LockScreenReceiver().onReceive(app, screenOff);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenButtonsGoBackPauseAndGoOn() {
        player.setLoopMode(0);
        player.playMusic(Arrays.asList(track("A", "file:///music/a.mp3"),
                track("B", "file:///music/b.mp3"), track("C", "file:///music/c.mp3")), 0);
        idle(100);
        UserInfoManager.INSTANCE.setUserToken("token-1");
        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Loop mode 0 wraps both ways: previous from A gives C, and next from C gives A. The play
        // button toggles between pause and play.
        lock.findViewById(R.id.iv_preview).performClick();
        idle(100);
        assertEquals("C", player.getNowPlayingMusic().getTitle());
        lock.findViewById(R.id.iv_next).performClick();
        idle(100);
        assertEquals("A", player.getNowPlayingMusic().getTitle());
        lock.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());
        lock.findViewById(R.id.iv_play).performClick();
        assertTrue(player.isPlaying());
    }

    /**
     * Polls for up to 30 s of wall time, advancing the looper 20 ms and sleeping 20 ms each round
     * so both posted work and other threads make progress. It fails if the condition still does
     * not hold at the end.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
