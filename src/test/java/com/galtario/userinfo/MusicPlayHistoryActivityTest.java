/*
 * Checks that MusicPlayHistoryActivity, opened with musicType 我最喜欢, lists the user's saved songs,
 * plays them all from the header, plays a single tapped row and marks the playing row. The test
 * seeds three songs over the ApiService with a fresh user's token, then waits on the count label
 * because the list loads asynchronously. Rows are read by child index after layout, and that index
 * matches list position because three rows fit in the 480×800 area with no scrolling.
 */
package com.galtario.userinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.basenet.body.CollectionSongBean;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.userinfo.activities.MusicPlayHistoryActivity;
import com.music.lake.musiclib.MusicPlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;
import replacement.server.Users;

/** The favourite songs list ("我最喜欢") and playing from it. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayHistoryActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    /**
     * Creates a user on a phone built from the low eight digits of nanoTime, stores its token in
     * UserInfoManager for the screen's requests, and returns it for seeding.
     */
    private static String login() {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        Users.create(phone, "abc123");
        String token = Users.issueToken(phone);
        UserInfoManager.INSTANCE.setUserToken(token);
        return token;
    }

    @Test
    public void favouritesListAndPlay() throws Exception {
        String token = login();
        for (int i = 1; i <= 3; i++) {
            RetrofitUtil.getInstance().getApiService().collectionSong(token,
                    new CollectionSongBean("歌手" + i, "歌曲" + i, "id" + i, "")).execute();
        }
        // musicType picks which list the screen loads and also becomes its title; the component is
        // set by package and class name.
        Intent intent = new Intent().putExtra("musicType", "我最喜欢");
        MusicPlayHistoryActivity activity = Robolectric.buildActivity(MusicPlayHistoryActivity.class,
                intent.setClassName("com.talvenor.app.bluetooth.smartvoice.car", MusicPlayHistoryActivity.class.getName())).setup().get();
        TextView count = activity.findViewById(R.id.tv_music_count);
        // The count label changing is the signal that the three seeded songs have loaded.
        await(() -> "播放全部（共3首）".contentEquals(count.getText()));
        assertEquals("我最喜欢", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.rec_my_fav);
        layout(list);
        // Play-all loads every listed song as the playlist and starts at the first row.
        activity.findViewById(R.id.cons_music_title).performClick();
        MusicPlayerManager player = MusicPlayerManager.getInstance();
        assertEquals(3, player.getPlayList().size());
        assertEquals(title(list, 0), player.getNowPlayingMusic().getTitle());

        layout(list);
        list.getChildAt(2).performClick();
        assertEquals(title(list, 2), player.getNowPlayingMusic().getTitle());
        // Rebinding after the tap refreshes each row's highlight, so the playing row 2 shows
        // view_bg_color and row 0 hides it.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.view_bg_color).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.view_bg_color).getVisibility());
    }

    /**
     * Lays the list out at 480×800 so its children exist and reflect the current adapter data.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_song_name)).getText().toString();
    }

    /**
     * Polls for up to 30 seconds, sleeping 20 ms for background work and then advancing the paused
     * main looper 100 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
