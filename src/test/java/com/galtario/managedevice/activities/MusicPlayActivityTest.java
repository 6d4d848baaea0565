/*
 * Each test first signs in a fresh account, starts playback of three songs at the second one with
 * loop mode 0, and gives every media source a long fixed duration. The tests then open the screen
 * with reveal coordinates, drive its views, and check both the player singleton and the server.
 * await and the explicit looper idles let work from background threads and posted callbacks finish
 * before assertions.
 */
package com.galtario.managedevice.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.galtario.base.baseviews.activities.BaseAnimRevealActivity;
import com.galtario.base.basenet.body.CollectionSongBean;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.utils.GenericSongListUtil;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.R;
import com.galtario.managedevice.adapter.MusicItemInfoAdapter;
import com.galtario.managedevice.dialog.PlayQueueDialog;
import com.music.lake.musiclib.MusicPlayerManager;
import com.music.lake.musiclib.bean.BaseMusicInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;
import replacement.server.Users;

/** The music player screen, opened as the voice chat's music panel opens it, over the player and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {
    /**
     * One player instance serves every test; setUp resets its loop mode and play list each time.
     */
    private final MusicPlayerManager player = MusicPlayerManager.getInstance();
    /**
     * A new list of three songs, all by "Singer", is built for each test instance.
     */
    private final List<BaseMusicInfo> songs = Arrays.asList(song("s1", "Song One"), song("s2", "Song Two"), song("s3", "Song Three"));
    private String token;

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    @Before
    public void setUp() {
        // Builds an 11-digit number from nanoTime: 123456789012 % 100000000 is 56789012, which
        // gives "13756789012"; each test gets its own account, so favourites never carry over.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        Users.create(phone, "abc123");
        token = Users.issueToken(phone);
        UserInfoManager.INSTANCE.setUserToken(token);
        // Every source reports 600000 ms of duration and 10 ms of preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 10));
        player.setLoopMode(0);
        GenericSongListUtil.INSTANCE.reset(songs);
        // Playback starts at index 1, "Song Two", which the later tests rely on.
        player.playMusic(songs, 1);
        // 100 ms of looper time covers the 10 ms preparation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void opensOnThePlayingSongOfTheShuffledList() {
        // Loop mode 2 uses the shuffled list; playing its index 2 means the pager must open on
        // page 2 with that song's title.
        player.setLoopMode(2);
        List<BaseMusicInfo> shuffled = new ArrayList<>(GenericSongListUtil.INSTANCE.getShuffleBasePlayerSongList());
        player.playMusic(shuffled, 2);
        MusicPlayActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_music);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(shuffled.get(2).getTitle(), text(activity, R.id.tv_song_name));
        assertEquals("Singer", text(activity, R.id.tv_song_artist));
        // The reveal animator is created from the CLICK_X and CLICK_Y extras that open passes.
        assertTrue(activity.getMAnimRevealR() != null);
    }

    @Test
    public void swipePlaysTheNextCoverAndTapsPauseAndResume() throws Exception {
        MusicPlayActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_music);
        swipeLeft(pager);
        // The swipe moves from index 1 to 2; await waits for the player to follow.
        await(() -> player.getNowPlayingIndex() == 2 && player.isPlaying());
        assertEquals("Song Three", text(activity, R.id.tv_song_name));
        View cover = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages carry their position as a tag, which finds the cover of page 2.
            if (Integer.valueOf(2).equals(pager.getChildAt(i).getTag())) cover = pager.getChildAt(i).findViewById(R.id.iv_thumb);
        }
        cover.performClick();
        assertFalse(player.isPlaying());
        cover.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void playModeCyclesAndIsKept() {
        MusicPlayActivity activity = open();
        ImageView mode = activity.findViewById(R.id.id_play_order);
        // Each mode has its own icon colour; the test records all three and checks they differ.
        int order = colour(mode);
        mode.performClick();
        int loop = colour(mode);
        assertEquals(1, player.getLoopMode());
        mode.performClick();
        assertEquals(2, player.getLoopMode());
        // The mode is stored under "music_mode", so a newly opened screen shows the same colour.
        assertEquals(2, SPUtils.getInstance().getInt("music_mode"));
        int shuffle = colour(mode);
        assertTrue(order != loop && loop != shuffle && shuffle != order);
        assertEquals(shuffle, colour(open().findViewById(R.id.id_play_order)));
        mode.performClick();
        // A third click wraps round to the first mode's colour.
        assertEquals(order, colour(mode));
    }

    @Test
    public void favouriteCollectsAndUncollectsAndStaysOnFailure() throws Exception {
        MusicPlayActivity activity = open();
        ImageView fav = activity.findViewById(R.id.iv_play_favorite);
        int off = colour(fav);
        fav.performClick();
        await(() -> colour(fav) != off);
        // The server, not only the icon, must report the song as collected.
        assertTrue(isCollected("s2"));
        fav.performClick();
        await(() -> colour(fav) == off);
        assertFalse(isCollected("s2"));

        // With the token expired, the next collect fails with that toast, and neither the icon nor
        // the song's collected flag changes.
        Users.expireToken(token);
        fav.performClick();
        await(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(off, colour(fav));
        assertFalse(songs.get(1).isCollected());
    }

    @Test
    public void favouriteWithAnEmptyListDoesNothing() {
        // With an empty list there is no current song, so the tap must leave the song uncollected.
        GenericSongListUtil.INSTANCE.reset(new ArrayList<>());
        open().findViewById(R.id.iv_play_favorite).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(songs.get(1).isCollected());
    }

    @Test
    public void myFavouritesPlaysTheFavouriteList() throws Exception {
        // Collects a song on the server directly, so the favourite list has exactly one entry.
        RetrofitUtil.getInstance().getApiService().collectionSong(token, new CollectionSongBean("Fav Singer", "Fav Song", "kg2001", "")).execute();
        MusicPlayActivity activity = open();
        await(() -> {
            // The tap is repeated on every poll until the player has switched to the one-song
            // favourite list.
            activity.findViewById(R.id.tv_my_fav).performClick();
            return player.getPlayList().size() == 1;
        });
        shadowOf(getMainLooper()).idle();
        assertEquals("kg2001", player.getNowPlayingMusic().getItemId());
        await(player::isPlaying);
        assertEquals("Fav Song", text(activity, R.id.tv_song_name));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_music)).getAdapter().getCount());
    }

    @Test
    public void queueControlOpensThePlayQueueWhichMarksAndPlaysATappedRow() {
        MusicPlayActivity activity = open();
        RecyclerView list = queue(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView playing = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_song_name);
        TextView other = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_song_name);
        assertEquals("Song Two", playing.getText().toString());
        assertTrue(playing.getCurrentTextColor() != other.getCurrentTextColor());
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.ll_music_info).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Song Three", player.getNowPlayingMusic().getTitle());
        assertEquals("Song Three", text(activity, R.id.tv_song_name));
    }

    @Test
    public void queueRowOfTheSongSetAsPlayingPausesIt() throws Exception {
        RecyclerView list = queue(open());
        await(player::isPlaying);
        ((MusicItemInfoAdapter) list.getAdapter()).setCurrentPlay("Song Two");
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_music_info).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.isPlaying());
    }

    /** Opens the play queue and lays its list out. */
    private static RecyclerView queue(MusicPlayActivity activity) {
        activity.findViewById(R.id.iv_play_queue).performClick();
        shadowOf(getMainLooper()).idle();
        // The queue is a dialog fragment added under the tag "dialog".
        PlayQueueDialog dialog = (PlayQueueDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler);
        // Measured and laid out at a fixed 480 by 800, so all three rows are bound before
        // findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void guideShowsOnlyOnTheFirstOpening() {
        MusicPlayActivity first = open();
        View guide = first.findViewById(R.id.layout_music_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        first.findViewById(R.id.tv_realize).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Once dismissed, the guide stays hidden on later openings.
        assertEquals(View.GONE, open().findViewById(R.id.layout_music_guide).getVisibility());
    }

    private MusicPlayActivity open() {
        // The click position feeds the reveal animation the screen starts from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class)
                .putExtra(BaseAnimRevealActivity.CLICK_X, 160).putExtra(BaseAnimRevealActivity.CLICK_Y, 400);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private boolean isCollected(String songId) throws Exception {
        String body = RetrofitUtil.getInstance().getApiService().isCollection(token, new CollectionSongBean("Singer", "", songId, "")).execute().body().string();
        // Reads the raw JSON body and checks for the isCollection flag set to true.
        return body.contains("\"isCollection\":true");
    }

    private static BaseMusicInfo song(String id, String title) {
        BaseMusicInfo info = new BaseMusicInfo();
        info.setItemId(id);
        info.setTitle(title);
        info.setArtist("Singer");
        info.setUri("file:///music/" + id + ".mp3");
        return info;
    }

    private static int colour(ImageView view) {
        // Fails with a cast error unless the icon is a GradientDrawable; compares the default
        // colour only.
        return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
    }

    private static String text(MusicPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(View view) {
        // Press at x 280, move left in 20 px steps to 40 and release there: 240 px over 280 ms of
        // event time, enough for the pager to change page.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int x = 260; x >= 40; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 280 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 280, MotionEvent.ACTION_UP, 40, y, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A real-time limit of 30 s; the condition is checked before any idling, so one already
        // met returns at once, otherwise each round sleeps 20 ms and advances the looper by 100
        // ms.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
