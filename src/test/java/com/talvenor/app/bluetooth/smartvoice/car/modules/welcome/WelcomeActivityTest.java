/*
 * Checks WelcomeActivity's one-time agreement dialog and which screen it opens, after a delay, for
 * each stored UserInfoManager state. nextStarted moves the main looper's clock forward by the
 * given time and names the next activity started from the Application. Two calls in a row
 * therefore bound a delay: no start by 400 ms after accepting but the guide by 500 ms, and after
 * setFirstAgreementEnterState no start by 1900 ms but the guide by 2000 ms.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.welcome;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.activities.BluetoothConnectActivity;
import com.talvenor.app.bluetooth.smartvoice.car.R;
import com.talvenor.app.bluetooth.smartvoice.car.RouterTestSupport;
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        RouterTestSupport.useCurrentApplication();
    }

    private static String nextStarted(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForAgreementOnce() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("《", 70));

        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserInfoManager.INSTANCE.getFirstAgreementEnter());
        assertNull(nextStarted(400));
        assertEquals(GuidePageActivity.class.getName(), nextStarted(100));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Accepting stored firstAgreementEnter as false, so the second launch shows no new dialog
        // and the count of shown dialogs stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void routingFollowsTheStoredState() {
        // The three state setters add up within this test: each launch sees all earlier ones, so
        // the token case also has both first-entry states set.
        UserInfoManager.INSTANCE.setFirstAgreementEnterState();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNull(nextStarted(1900));
        assertEquals(GuidePageActivity.class.getName(), nextStarted(100));

        UserInfoManager.INSTANCE.setFirstEnterState();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted(2000));

        UserInfoManager.INSTANCE.setUserToken("token");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(BluetoothConnectActivity.class.getName(), nextStarted(2000));
    }
}
