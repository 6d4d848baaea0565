/*
 * Exercises AboutActivity and FeedbackActivity under Robolectric against the server from
 * ReplacementServer, with AppRoutes used to publish app releases and to read stored feedback back.
 * One fixed user is shared by all tests, and login gives it a new token before each test. Update
 * tests publish a release and wait until AppVersionManager has fetched it, then tap check-update
 * and inspect the dialogs, the download and the install intent that follow. Screens opened by taps
 * are read from the application shadow as recorded intents, not actually started.
 */
package com.galtario.userinfo.activities

import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.manager.AppVersionManager
import com.galtario.base.utils.UserInfoManager
import com.galtario.userinfo.R
import com.talvenor.app.bluetooth.smartvoice.car.RouterTestSupport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.server.AppRoutes
import replacement.server.ReplacementServer
import replacement.server.Users
import okhttp3.FormBody
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    companion object {
        /**
         * Fixed phone shared by every test, so feedback stored for it accumulates across tests.
         */
        const val PHONE = "13900001111"

        @BeforeClass
        @JvmStatic
        fun server() {
            ReplacementServer.shared()
            // The server outlives each test class, so the user is created only when it is absent.
            if (!Users.exists(PHONE)) Users.create(PHONE, "abc123")
        }
    }

    @Before
    fun login() {
        UserInfoManager.userToken = Users.issueToken(PHONE)
        UserInfoManager.userName = PHONE
        RouterTestSupport.useCurrentApplication()
    }

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /**
     * Unlike the Java helpers, each round only runs tasks already due on the main looper and does
     * not advance its clock; the wait fails after 30 seconds.
     */
    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Publishes a release and refreshes the manager's cached info, waiting until its description
     * matches so the next check-update tap sees this release and not an older one.
     */
    private fun publish(version: Int, force: Boolean, description: String) {
        AppRoutes.publishApp(version, force, description, 300_000)
        AppVersionManager.getInstance().getAppUpdateInfo()
        waitUntil { AppVersionManager.getInstance().updateInfo == description }
    }

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun showsVersionName() {
        assertEquals("2.0.0", about().findViewById<TextView>(R.id.tv_version_name).text.toString())
    }

    /**
     * Walks one release sequence: 150 is reported as the latest version, 201 offers a cancelable
     * optional update that downloads and installs, and 202 forces an update whose dialog ignores
     * back and closes the screen on cancel.
     */
    @Test
    fun checkUpdateDownloadsAndInstalls() {
        val activity = about()
        publish(150, false, "old")
        activity.findViewById<View>(R.id.rl_check_update).performClick()
        assertEquals(activity.getString(R.string.is_the_latest_version), ShadowToast.getTextOfLatestToast())

        publish(201, false, "optional")
        activity.findViewById<View>(R.id.rl_check_update).performClick()
        val update = ShadowDialog.getLatestDialog()
        assertEquals("optional", update.findViewById<EditText>(R.id.permission_dialog_content).text.toString())
        assertTrue(shadowOf(update).isCancelable)
        update.findViewById<TextView>(R.id.permission_dialog_confirm).performClick()
        val download: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(download.isShowing)
        // The download dialog closes itself once the download ends, and by then the bar must be
        // full.
        waitUntil { !download.isShowing }
        assertEquals(100, download.findViewById<ProgressBar>(R.id.cpb_download_progress).progress)
        val install = started()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over through a content URI, and the saved file must match the
        // published app_201.apk byte for byte.
        assertEquals("content", install.data!!.scheme)
        assertArrayEquals(AppRoutes.file("app_201.apk"), File(AppVersionManager.getInstance().apkPath).readBytes())

        publish(202, true, "forced")
        activity.findViewById<View>(R.id.rl_check_update).performClick()
        val forced = ShadowDialog.getLatestDialog()
        forced.onBackPressed()
        assertTrue(forced.isShowing)
        forced.findViewById<View>(R.id.permission_dialog_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * After the first screen's dialog is dismissed and that screen is finished, a later check must
     * attach its dialog to the second screen, not the finished one.
     */
    @Test
    fun updateDialogShowsOnTheScreenThatChecksAfterTheFirstIsGone() {
        publish(203, false, "second screen")
        val first = about()
        AppVersionManager.getInstance().checkAppUpdate(200, first)
        ShadowDialog.getLatestDialog().dismiss()
        first.finish()
        val second = about()
        AppVersionManager.getInstance().checkAppUpdate(200, second)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's context wraps its host activity, so its base context identifies the screen
        // it is shown on.
        assertSame(second, (dialog.context as ContextWrapper).baseContext)
    }

    @Test
    fun feedbackPhotosGoInTheRequestBody() {
        // Builds the call without sending it: the form must be the request body itself and must
        // not leak into the URL as a query parameter.
        val files = FormBody.Builder().add("files", "photo.jpg").build()
        val request = RetrofitUtil.getInstance().apiService.addFeedbackPhoto("token", files).request()
        assertSame(files, request.body())
        assertNull(request.url().queryParameter("files"))
    }

    @Test
    fun agreementLinksOpenThePageWithTheirFlag() {
        val activity = about()
        activity.findViewById<View>(R.id.rl_user_protocol).performClick()
        // The user agreement passes flag 0 and the privacy policy passes flag 1 to the same page.
        assertEquals(0, started().getIntExtra("flag", -1))
        activity.findViewById<View>(R.id.rl_user_privacy_policy).performClick()
        assertEquals(1, started().getIntExtra("flag", -1))
    }

    @Test
    fun logoutClearsTheSessionAndOpensLoginAsANewTask() {
        UserInfoManager.setFirstEnterState()
        val activity = about()
        activity.findViewById<TextView>(R.id.tv_exit_login).performClick()
        val login = started()
        // Masks the flags so that other flags may also be set, while NEW_TASK and CLEAR_TASK must
        // both be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            login.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertEquals("", UserInfoManager.userToken)
        assertTrue(UserInfoManager.firstEnter)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackIsCheckedCountedCutAndStored() {
        val about = about()
        about.findViewById<View>(R.id.rl_feedback).performClick()
        // The feedback screen is built from the intent that the About entry recorded.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, started()).setup().get()
        val text = activity.findViewById<EditText>(R.id.et_feedback)
        val count = activity.findViewById<TextView>(R.id.tv_feedback_text_count)
        val commit = activity.findViewById<TextView>(R.id.tv_commit)

        commit.performClick()
        assertEquals(activity.getString(R.string.please_input_feed), ShadowToast.getTextOfLatestToast())

        // Typing one character past 100 at the end must show an error and cut the text back to
        // 100, keeping the counter at 100/100.
        text.setText("好".repeat(100))
        text.setSelection(100)
        text.text.append("多")
        assertEquals(activity.getString(R.string.feed_back_input_err), ShadowToast.getTextOfLatestToast())
        assertEquals(100, text.text.length)
        assertEquals("100/100", count.text.toString())

        // A six-character message counts as 6/100.
        text.setText("刹车时有异响")
        assertEquals("6/100", count.text.toString())
        commit.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast())
        // The server keeps all feedback for the shared phone, so the newest entry is the last one.
        val sent = AppRoutes.feedbackOf(PHONE)
        assertEquals("刹车时有异响", sent[sent.size - 1].get("content").asString)
        assertFalse(sent.isEmpty())
    }
}
