/*
 * Drives CollectActivity under Robolectric against the server from ReplacementServer: each test
 * seeds collections over the Retrofit ApiService with a fresh user's token, opens the activity at
 * a tab, then taps views and checks the lists, tab counters, player and server totals. The token
 * is stored in UserInfoManager, which the screen's own requests read, and is also passed directly
 * to the seeding calls. Replies arrive off the main thread, so every check after a load goes
 * through await, which alternates short real sleeps with advancing the paused main looper. Rows
 * are read through row, which forces a layout first, because a RecyclerView that has not been laid
 * out has no child views.
 */
package com.galtario.userinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.base.basenet.body.Collection;
import com.galtario.base.basenet.body.Place;
import com.galtario.base.basenet.body.PlaceTag;
import com.galtario.base.basenet.network.RetrofitUtil;
import com.galtario.base.basenet.service.ApiService;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.userinfo.activities.CollectActivity;
import com.galtario.userinfo.fragments.MyCollectAddressFragment;
import com.galtario.userinfo.fragments.MyCollectFmFragment;
import com.galtario.userinfo.fragments.MyCollectMusicFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.lake.musiclib.MusicPlayerManager;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;
import replacement.server.Users;

/** Collections (music, FM, address tabs) through CollectActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    /**
     * Service used to seed and check server data directly, outside the screen under test; fetched
     * in login before each test.
     */
    private ApiService api;
    /**
     * Token of the user created for the current test, passed explicitly to every ApiService call
     * here and kept apart from UserInfoManager, which failedRefreshesAndLoadMoreEnd overwrites.
     */
    private String token;

    /**
     * Runs once for the class before any test; all tests share the same server, so their data is
     * kept apart by user rather than by server.
     */
    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    @Before
    public void login() {
        // Builds an 11-digit number from the low eight digits of nanoTime, zero-padded: nanoTime
        // 123456789012 gives 56789012 and phone 13956789012, so each test normally gets a new user
        // with empty collections.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100_000_000);
        Users.create(phone, "abc123");
        token = Users.issueToken(phone);
        UserInfoManager.INSTANCE.setUserToken(token);
        api = RetrofitUtil.getInstance().getApiService();
    }

    /**
     * 25 songs make pages of 20 and 5; the single FM item (type 2) must stay out of the music list
     * but show in the FM counter.
     */
    @Test
    public void musicTabPagesRefreshesAndDeletes() throws Exception {
        for (int i = 1; i <= 25; i++) {
            api.addCollect(token, new Collection("s" + i, "歌曲" + i, "歌手" + i, "", 1)).execute();
        }
        api.addCollect(token, new Collection("f1", "电台1", "主播", "", 2)).execute();
        CollectActivity activity = open(0);
        MyCollectMusicFragment music = fragment(activity, MyCollectMusicFragment.class);
        RecyclerView list = music.requireView().findViewById(R.id.rv_my_collect_music);
        // The first load brings one page of 20 even though 25 exist, while the counters and the
        // play-all label report the server total.
        await(() -> count(list) == 20);
        assertEquals("25", text(activity, R.id.tv_collect_music_num));
        assertEquals("1", text(activity, R.id.tv_collect_fm_num));
        assertEquals("播放全部（共25首）", ((TextView) music.requireView().findViewById(R.id.tv_play_all)).getText().toString());
        // Newest first: 歌曲25, the last song added, heads the list.
        assertEquals("歌曲25", rowTitle(list, 0));

        SmartRefreshLayout refresh = music.requireView().findViewById(R.id.srl_collect);
        // The first load-more fetches the remaining 5; once all 25 are held, a second call starts
        // nothing and returns false.
        assertTrue(refresh.autoLoadMore());
        await(() -> count(list) == 25);
        assertFalse(refresh.autoLoadMore());
        // A refresh reloads only page one, so the list drops back to 20 rows.
        refresh.autoRefresh();
        await(() -> count(list) == 20);

        // This row view is kept across the delete so the test can check that its swipe offset is
        // reset when it is rebound.
        View row = row(list, 0);
        // The drag must open the swipe menu (scrollX above zero) so the delete button is exposed,
        // as a user would see it.
        swipeLeft(row.findViewById(R.id.smv_music));
        assertTrue(row.findViewById(R.id.smv_music).getScrollX() > 0);
        row.findViewById(R.id.item_btn_delete).performClick();
        await(() -> count(list) == 19);
        assertEquals(0, row.findViewById(R.id.smv_music).getScrollX());
        assertEquals("歌曲24", rowTitle(list, 0));
        // The server total falls from 25 to 24, showing the delete reached the server and not just
        // the adapter.
        assertEquals(24, page(api.getCollectMusicOrFm(1, 20, token, "1").execute().body().string()).get("total").getAsInt());

        MusicPlayerManager player = MusicPlayerManager.getInstance();
        // After 歌曲25 is gone, row 1 is 歌曲23; playing it loads all 19 shown rows as the playlist
        // and starts at that row.
        row(list, 1).findViewById(R.id.iv_collect_music_play).performClick();
        await(() -> player.getPlayList().size() == 19 && "歌曲23".equals(player.getNowPlayingMusic().getTitle()));
        RecyclerView fm = fragment(activity, MyCollectFmFragment.class).requireView().findViewById(R.id.rv_my_collect_music);
        assertEquals(1, count(fm));
        // Tapping an FM row replaces the music playlist with that single station.
        row(fm, 0).findViewById(R.id.layout_item).performClick();
        assertEquals(1, player.getPlayList().size());
        assertEquals("电台1", player.getNowPlayingMusic().getTitle());
    }

    /**
     * Opening at position 2 must select the address page and its header, and each row must show
     * the place description and the tag name.
     */
    @Test
    public void addressTabListsNavigatesAndDeletes() throws Exception {
        // Grants both location permissions before the screen opens, so the place tap below runs
        // with location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The tag id comes back as data.id in the JSON reply and ties both places to the tag named
        // 公司.
        String tagId = page(api.addAddressTag(token, new PlaceTag("公司")).execute().body().string()).get("id").getAsString();
        api.addAddressCollection(token, new Place("家", "深圳北站", "", Long.parseLong(tagId))).execute();
        api.addAddressCollection(token, new Place("家", "世界之窗", "", Long.parseLong(tagId))).execute();
        CollectActivity activity = open(2);
        ViewPager pager = activity.findViewById(R.id.vp_collect);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_collect_address).isSelected());
        assertFalse(activity.findViewById(R.id.tv_collect_music).isSelected());
        RecyclerView list = fragment(activity, MyCollectAddressFragment.class).requireView().findViewById(R.id.rv_my_collect_music);
        await(() -> count(list) == 2);
        assertEquals("2", text(activity, R.id.tv_collect_address_num));
        assertEquals("0", text(activity, R.id.tv_collect_music_num));
        View row = row(list, 0);
        // 世界之窗, the second place added, comes first, matching newest-first order.
        assertEquals("世界之窗", ((TextView) row.findViewById(R.id.tv_address_des)).getText().toString());
        assertEquals("公司", ((TextView) row.findViewById(R.id.tv_address_tag)).getText().toString());

        // Advances the main-looper clock two seconds so delayed work posted when the screen opened
        // has run before the row is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.findViewById(R.id.layout_item).performClick();
        // Tapping a place is expected to show the route-planning toast.
        assertEquals("正在为您规划线路，请稍等！", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.item_btn_delete).performClick();
        await(() -> count(list) == 1);
        assertEquals(1, page(api.queryAddressCollections(1, 20, token).execute().body().string()).get("total").getAsInt());

        // Tapping the music header switches the pager back to page 0 and moves the selected state
        // to the music tab; idle lets the page change settle.
        activity.findViewById(R.id.rl_collect_music).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_collect_music).isSelected());
    }

    /**
     * With 21 songs a second page exists, so the final load-more makes a real request instead of
     * being refused for lack of data.
     */
    @Test
    public void failedRefreshesAndLoadMoreEnd() throws Exception {
        for (int i = 1; i <= 21; i++) {
            api.addCollect(token, new Collection("s" + i, "歌曲" + i, "歌手" + i, "", 1)).execute();
        }
        CollectActivity activity = open(0);
        RecyclerView list = fragment(activity, MyCollectMusicFragment.class).requireView().findViewById(R.id.rv_my_collect_music);
        await(() -> count(list) == 20);
        // From here the screen's requests carry a token the server rejects, while the rows already
        // loaded stay in place.
        UserInfoManager.INSTANCE.setUserToken("expired");
        // Each of the three tabs must report a failed refresh and return to idle rather than stay
        // stuck refreshing.
        for (Class<? extends Fragment> type : Arrays.asList(MyCollectMusicFragment.class, MyCollectFmFragment.class, MyCollectAddressFragment.class)) {
            awaitFailedEnd(fragment(activity, type).requireView().findViewById(R.id.srl_collect), false);
        }
        awaitFailedEnd(fragment(activity, MyCollectMusicFragment.class).requireView().findViewById(R.id.srl_collect), true);
        // A failed load-more keeps the 20 rows already shown.
        assertEquals(20, count(list));
    }

    /**
     * Deleting rows 0 and 1 before either request finishes must remove both, on each of the three
     * tabs.
     */
    @Test
    public void twoQuickDeletesRemoveBothRows() throws Exception {
        String tagId = page(api.addAddressTag(token, new PlaceTag("公司")).execute().body().string()).get("id").getAsString();
        for (int i = 1; i <= 3; i++) {
            api.addCollect(token, new Collection("s" + i, "歌曲" + i, "歌手", "", 1)).execute();
            api.addCollect(token, new Collection("f" + i, "电台" + i, "主播", "", 2)).execute();
            api.addAddressCollection(token, new Place("家", "地点" + i, "", Long.parseLong(tagId))).execute();
        }
        CollectActivity activity = open(0);
        for (Class<? extends Fragment> type : Arrays.asList(MyCollectMusicFragment.class, MyCollectFmFragment.class, MyCollectAddressFragment.class)) {
            RecyclerView list = fragment(activity, type).requireView().findViewById(R.id.rv_my_collect_music);
            await(() -> count(list) == 3);
            // Both row views are captured before any delete, so the second tap hits the original
            // second row even while the first removal is pending.
            View first = row(list, 0), second = row(list, 1);
            first.findViewById(R.id.item_btn_delete).performClick();
            second.findViewById(R.id.item_btn_delete).performClick();
            await(() -> count(list) == 1);
            TextView left = row(list, 0).findViewById(type == MyCollectAddressFragment.class ? R.id.tv_address_des : R.id.tv_collect_music_title);
            // Newest-first order puts items 3 and 2 on top, so only the item ending in 1 may
            // remain.
            assertTrue(left.getText().toString().endsWith("1"));
        }
    }

    /**
     * Opens CollectActivity with the tab index as the position extra (0 music, 1 FM, 2 address, as
     * the pager checks show), runs its start-up lifecycle, then drains posted main-thread work.
     */
    private CollectActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("position", position);
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts a refresh or a load-more and waits until a header or footer finish reports failure
     * and the layout is back in RefreshState.None.
     */
    private static void awaitFailedEnd(SmartRefreshLayout layout, boolean loadMore) throws InterruptedException {
        // A one-element array lets the anonymous listener write the result that the lambda passed
        // to await reads.
        boolean[] failed = new boolean[1];
        layout.setOnMultiListener(new SimpleMultiListener() {
            @Override public void onHeaderFinish(RefreshHeader header, boolean success) { failed[0] = !success; }
            @Override public void onFooterFinish(RefreshFooter footer, boolean success) { failed[0] = !success; }
        });
        // The auto call must actually start; a refused start would otherwise only show up later as
        // a timeout.
        assertTrue(loadMore ? layout.autoLoadMore() : layout.autoRefresh());
        await(() -> failed[0] && layout.getState() == RefreshState.None);
    }

    /**
     * Returns the first added fragment of the given type; every tab fragment a test asks for must
     * already be in the manager, or the test fails with a message naming the missing type.
     */
    private static <T extends Fragment> T fragment(CollectActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /**
     * Polls for up to 30 seconds: each round sleeps 20 ms of real time so background network
     * threads can progress, then advances the paused main looper 100 ms so their posted callbacks
     * and any delayed UI work run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Sends a horizontal drag from x 400 to x 100 at mid-height: a down, 15 moves in 20-pixel
     * steps from 380 to 100 with event times t+20 to t+300, then an up at t+400.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 100; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /**
     * Counts adapter items, including rows that are not laid out on screen.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Forces a 480×800 measure and layout so the adapter binds views; a position outside the
     * laid-out area gives null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_collect_music_title)).getText().toString();
    }

    private static String text(CollectActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the data object of a JSON reply, from which the tests read fields such as id and
     * total.
     */
    private static JsonObject page(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
    }
}
