/*
 * Drives the album detail test screen through free and paid albums, paging, sign-in and buying.
 * Each case opens the screen with open, which idles the main looper so loading has finished before
 * the content text and pay button are read. pay runs the purchase screen by hand and feeds its
 * result back. The billing answer lives in a static switch, so it is reset after every test.
 */
package com.jaltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.activity.Billing;
import com.jaltalor.platform.sdk.activity.ConfirmPayAlbumActivity;
import com.jaltalor.platform.sdk.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AlbumDetailTestActivityTest extends ContentModuleTest {

    /**
     * Billing.answerPaid writes a static field, so a test that switches it to paid would otherwise
     * leave every later test paid.
     */
    @After
    public void billingUnpaid() {
        Billing.answerPaid(false);
    }

    @Test
    public void freeAlbumPagesOfTracksWithAudioUrls() {
        AlbumDetailTestActivity activity = open("6001");
        TextView text = contentText(activity);
        assertEquals("「宝宝儿歌精选」，长按下一页", activity.getTitle().toString());
        assertTrue(text.getText().toString().contains("\"url\":\"" + audioUrl("600102.wav") + "\""));
        assertNull(payButton(activity));
        // The long press asks for the next page, and the idle lets the posted load finish before
        // the text is read again.
        text.performLongClick();
        idle();
        assertTrue(text.getText().toString().contains("\"url\":\"" + audioUrl("600103.wav") + "\""));
    }

    @Test
    public void paidAlbumNeitherPlaysNorGetsUrlsSignedInOrNotUntilTheTestSwitchBuysIt() throws Exception {
        AlbumDetailTestActivity activity = open("6003");
        assertTrue(contentText(activity).getText().toString().contains("\n\n\nnull\n\n\n"));
        assertEquals("三角龙 · 已暂停", tapInNormalMode("6003", "600302"));
        Button pay = payButton(activity);
        assertEquals("购买 - 9.9 喜点", pay.getText().toString());

        pay.performClick();
        // When not signed in, the pay button starts the login screen instead of the purchase
        // screen, and clicking that screen's first text signs in.
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        contentText(Robolectric.buildActivity(LoginActivity.class, login).setup().get()).performClick();
        AlbumDetailTestActivity signedIn = open("6003");
        assertEquals("付费声音，购买后可听：600301", contentText(signedIn).getText().toString());
        assertNotNull(payButton(signedIn));
        assertEquals("三角龙 · 已暂停", tapInNormalMode("6003", "600302"));

        // The screen and button from before sign-in are reused here, and with the switch still
        // unpaid the purchase ends canceled.
        assertEquals(Activity.RESULT_CANCELED, pay(activity, pay));
        assertEquals("付款取消~", ShadowToast.getTextOfLatestToast());

        Billing.answerPaid(true);
        assertEquals(Activity.RESULT_OK, pay(activity, pay));
        assertEquals("付款成功！", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(payButton(activity));
        assertTrue(contentText(activity).getText().toString().contains("\"url\":\"" + audioUrl("600301_high.wav") + "\""));
        // The fetched WAV takes 8 bytes per ms after its 44-byte header, so 310000 ms means
        // 2,480,044 bytes. Registering it is what lets the bought track play.
        assertEquals(310000, phoneFetches("600302.wav"));
        assertEquals("三角龙 · 播放中", tapInNormalMode("6003", "600302"));
    }

    /**
     * Clicks pay and expects a purchase screen started for result with request code 1000. It
     * builds that screen from the same intent and answers it by clicking its first text. It then
     * hands the code and the result intent back to the album screen through receiveResult, which
     * runs its onActivityResult.
     */
    private static int pay(AlbumDetailTestActivity activity, Button pay) {
        pay.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConfirmPayAlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        Activity payScreen = Robolectric.buildActivity(ConfirmPayAlbumActivity.class, started.intent).setup().get();
        contentText(payScreen).performClick();
        int resultCode = shadowOf(payScreen).getResultCode();
        shadowOf(activity).receiveResult(started.intent, resultCode, shadowOf(payScreen).getResultIntent());
        return resultCode;
    }

    private static AlbumDetailTestActivity open(String albumId) {
        Intent intent = new Intent().putExtra("albumCore", new AlbumCore(albumId));
        AlbumDetailTestActivity activity = Robolectric.buildActivity(AlbumDetailTestActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Button payButton(Activity activity) {
        // The content root's first child holds the page, and the pay button is that layout's
        // second child. A hidden button counts as none, so null means no pay button is shown.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildCount() > 1 && root.getChildAt(1).getVisibility() == View.VISIBLE ? (Button) root.getChildAt(1) : null;
    }
}
