/*
 * Checks that each entry on PersonalActivity starts the right screen with the right extras, that
 * the song-list guide opens and closes, and that back closes the personal screen. Started intents
 * are only recorded, so assertOpens reads each one from the activity's shadow, which also consumes
 * it; the guide is then built for real from its recorded intent. The collect entries pass position
 * 0, 1 or 2, the tab indices CollectActivity uses.
 */
package com.galtario.userinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.utils.UserInfoManager;
import com.galtario.userinfo.activities.AboutActivity;
import com.galtario.userinfo.activities.CollectActivity;
import com.galtario.userinfo.activities.MusicPlayHistoryActivity;
import com.galtario.userinfo.activities.SongListCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import replacement.server.ReplacementServer;
import replacement.server.Users;

/** The personal centre's entries and the song-list guide. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    /**
     * Gives the screen a logged-in session through a new user whose token is stored in
     * UserInfoManager; the token is not used anywhere else.
     */
    private static void login() {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        Users.create(phone, "abc123");
        String token = Users.issueToken(phone);
        UserInfoManager.INSTANCE.setUserToken(token);
    }

    @Test
    public void eachEntryOpensItsScreenAndBackReturns() {
        login();
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertOpens(activity, R.id.rl_collect_music, CollectActivity.class, 0);
        assertOpens(activity, R.id.rl_collect_fm, CollectActivity.class, 1);
        assertOpens(activity, R.id.rl_collect_address, CollectActivity.class, 2);
        assertOpens(activity, R.id.rl_collect_about, AboutActivity.class, -1);
        // The favourites entry picks its list through the musicType extra, not through position.
        Intent fav = assertOpens(activity, R.id.cons_my_fav, MusicPlayHistoryActivity.class, -1);
        assertEquals("我最喜欢", fav.getStringExtra("musicType"));

        // The song-list RecyclerView needs an explicit layout before it has a first child to tap.
        RecyclerView songLists = activity.findViewById(R.id.rec_music_list);
        songLists.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        songLists.layout(0, 0, 480, 800);
        songLists.getChildAt(0).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongListCourseActivity.class.getName(), guide.getComponent().getClassName());
        // Building the guide from the recorded intent shows that this intent really starts the
        // screen.
        SongListCourseActivity course = Robolectric.buildActivity(SongListCourseActivity.class, guide).setup().get();
        assertEquals(course.getString(R.string.song_list_import), ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        course.findViewById(R.id.btn_left).performClick();
        assertTrue(course.isFinishing());

        activity.findViewById(R.id.iv_personal_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the entry, takes the next recorded start and checks its target class; a negative
     * position skips the extra check for screens opened without one.
     */
    private static Intent assertOpens(Activity activity, int entry, Class<?> screen, int position) {
        activity.findViewById(entry).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (position >= 0) assertEquals(position, intent.getIntExtra("position", -1));
        return intent;
    }
}
