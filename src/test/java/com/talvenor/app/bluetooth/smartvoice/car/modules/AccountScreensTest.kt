/*
 * Drives the account screens through Robolectric against the ReplacementServer that the companion
 * sets up once per class: guide pages, agreement links, login, registration and password reset. It
 * also checks how ObserverImpl handles code 70001 and how both SimpleCookieJar classes behave. A
 * test builds an activity, types into its fields and clicks. It then uses waitFor to pump the main
 * looper until a toast, a finished activity or a record in Users shows the outcome, because server
 * replies come back in real time rather than on the next idle. Each test uses its own phone
 * number, so one test's accounts and codes cannot meet another's.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galtario.base.utils.UserInfoManager
import com.google.gson.Gson
import com.sqsong.wanandroid.network.ApiException
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.RouterTestSupport
import com.talvenor.app.bluetooth.smartvoice.car.api.ObserverImpl
import com.talvenor.app.bluetooth.smartvoice.car.api.SimpleCookieJar
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.ModifyPwdActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.RegisterActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.WebViewActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.welcome.GuidePageActivity
import io.reactivex.Observable
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import replacement.server.ReplacementServer
import replacement.server.Users
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Asked for before any test so that the server is there when the first screen sends a
            // request; expiredTokenAnswerBecomesTokenExpiredError later asks shared() again to
            // read its port.
            ReplacementServer.shared()
        }
    }

    @Before
    fun router() = RouterTestSupport.useCurrentApplication()

    /**
     * Polls for up to 30 seconds. Each round runs all main-looper work that is due, so posted
     * results and toasts appear, then checks the condition, then sleeps 50 ms of real time so
     * outside work can progress. On timeout it fails and names what it waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.clickUntilToast(id: Int, expected: String) {
        // Resetting first stops an identical toast from an earlier step, such as a repeated
        // refusal, from ending the wait at once.
        ShadowToast.reset()
        click(id)
        waitFor("toast $expected") { toast() == expected }
    }

    /**
     * Each call consumes one intent recorded as started by this activity, so a test reads each
     * start once.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun guidePagesEndWithEnterToLogin() {
        val activity = Robolectric.buildActivity(GuidePageActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.guide_pager)
        val dots = activity.findViewById<LinearLayout>(R.id.linearLayout)
        val enter = activity.findViewById<TextView>(R.id.welcome_enter)
        // There are 4 pages. The dot of the current page is the disabled one, and the enter button
        // stays hidden until the last page.
        assertEquals(4, pager.adapter!!.count)
        assertFalse(dots.getChildAt(0).isEnabled)
        assertEquals(View.GONE, enter.visibility)

        pager.currentItem = 3
        shadowOf(getMainLooper()).idle()
        assertEquals(View.VISIBLE, enter.visibility)
        assertFalse(dots.getChildAt(3).isEnabled)
        assertTrue(dots.getChildAt(0).isEnabled)

        enter.performClick()
        assertFalse(UserInfoManager.firstEnter)
        assertEquals(LoginActivity::class.java.name, nextStarted(activity).component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementLinksShowTheirOwnPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_userProtocol)
        val userPage = nextStarted(login)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.click(R.id.tv_privacyProtocol)
        val privacyPage = nextStarted(register)

        // Both links open WebViewActivity. Building it from each captured intent and reading the
        // WebView's last loaded URL shows that each intent selects its own asset page, and the
        // asset titles confirm which document each file holds.
        val urls = listOf(userPage, privacyPage).map { intent ->
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        }
        assertEquals(listOf("file:///android_asset/user_agreement.html", "file:///android_asset/privacy_policy.html"), urls)
        val assets = RuntimeEnvironment.getApplication().assets
        assertTrue(assets.open("user_agreement.html").reader().readText().contains("<title>用户协议</title>"))
        assertTrue(assets.open("privacy_policy.html").reader().readText().contains("<title>隐私政策</title>"))
    }

    @Test
    fun loginValidatesThenStoresTokenAndName() {
        val phone = "13900000011"
        Users.create(phone, "abc123")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The checks run in order: a 7-digit number fails the phone format check, a 5-character
        // password fails the length check, and a well-formed but wrong password is refused with
        // the password-error toast.
        activity.type(R.id.userNameEdit, "1390000")
        activity.type(R.id.passwordEdit, "abc123")
        activity.clickUntilToast(R.id.bt_login, "手机号格式不正确")
        activity.type(R.id.userNameEdit, phone)
        activity.type(R.id.passwordEdit, "abc12")
        activity.clickUntilToast(R.id.bt_login, "密码长度必须大于6")
        activity.type(R.id.passwordEdit, "abc999")
        activity.clickUntilToast(R.id.bt_login, "密码错误")
        assertFalse(activity.isFinishing)
        assertEquals("", UserInfoManager.userToken)

        activity.type(R.id.passwordEdit, "abc123")
        activity.click(R.id.bt_login)
        waitFor("login") { activity.isFinishing }
        // Users.userOfToken maps the stored token back to its account, which proves the token was
        // issued for this phone.
        assertEquals(phone, Users.userOfToken(UserInfoManager.userToken))
        assertEquals(phone, UserInfoManager.userName)
    }

    @Test
    fun backDuringLoginDropsTheRequest() {
        val phone = "13900000012"
        Users.create(phone, "abc123")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        activity.type(R.id.userNameEdit, phone)
        activity.type(R.id.passwordEdit, "abc123")
        activity.click(R.id.bt_login)
        // Back straight after the click finishes the activity while the login is still pending.
        // Destroying it must drop that request, so after 3 s of real time and an idle no token is
        // stored.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        Thread.sleep(3000)
        shadowOf(getMainLooper()).idle()
        assertEquals("", UserInfoManager.userToken)
        // Read from the Application, which is the context RouterTestSupport gives ARouter, so a
        // navigation made after the activity was gone would be recorded here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun registerWithCodeThenLogsIn() {
        val phone = "13900000021"
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.type(R.id.userNameEdit, phone)
        activity.click(R.id.bt_sentVerifiNum)
        val sendButton = activity.findViewById<TextView>(R.id.bt_sentVerifiNum)
        // Waits until the server holds a code and the button shows a countdown (text ending in s).
        // During the countdown the button is not clickable, and a further send gives the wait-10s
        // toast.
        waitFor("code sent and countdown") { Users.codeFor(phone) != null && sendButton.text.endsWith("s") }
        assertFalse(sendButton.isClickable)
        activity.clickUntilToast(R.id.bt_sentVerifiNum, "请勿频繁操作,10s后再试")

        val code = Users.codeFor(phone)!!
        activity.type(R.id.passwordEdit, "abc123")
        // Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code is 000000.
        activity.type(R.id.verifiEdit, if (code == "000000") "111111" else "000000")
        activity.clickUntilToast(R.id.bt_register, "验证码错误")
        assertFalse(Users.exists(phone))

        activity.type(R.id.verifiEdit, code)
        activity.click(R.id.bt_register)
        // A right code registers and then logs in without further input: the activity finishes
        // with a token for this phone stored.
        waitFor("register and auto-login") { activity.isFinishing }
        assertTrue(Users.checkPassword(phone, "abc123"))
        assertEquals(phone, Users.userOfToken(UserInfoManager.userToken))
        assertEquals(phone, UserInfoManager.userName)
    }

    @Test
    fun resetPasswordThenLoginWithTheNewOne() {
        val phone = "13900000031"
        Users.create(phone, "abc123")
        val activity = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        activity.type(R.id.userNameEdit, phone)
        activity.click(R.id.bt_sentVerifiNum)
        waitFor("code sent") { Users.codeFor(phone) != null }
        activity.type(R.id.verifiEdit, Users.codeFor(phone)!!)
        activity.type(R.id.passwordEdit, "xyz789")
        activity.type(R.id.rePasswordEdit, "xyz788")
        activity.clickUntilToast(R.id.bt_modify, "两次密码不一致")
        activity.type(R.id.rePasswordEdit, "xyz789")
        activity.click(R.id.bt_modify)
        // The success button exists only once the success layout is shown, so its view turning
        // non-null marks success.
        waitFor("success layout") { activity.findViewById<View>(R.id.bt_modify_success) != null }
        activity.click(R.id.bt_modify_success)
        val toLogin = nextStarted(activity)
        // The success button opens login with the phone in the useName extra, and the next lines
        // check that LoginActivity puts it into its phone field.
        assertEquals(phone, toLogin.getStringExtra("useName"))

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        assertEquals(phone, login.findViewById<EditText>(R.id.userNameEdit).text.toString())
        login.type(R.id.passwordEdit, "abc123")
        login.clickUntilToast(R.id.bt_login, "密码错误")
        login.type(R.id.passwordEdit, "xyz789")
        login.click(R.id.bt_login)
        waitFor("login with the new password") { login.isFinishing }
    }

    @Test
    fun expiredTokenAnswerBecomesTokenExpiredError() {
        // The token is issued and expired directly in Users, without any login, and sent to
        // /uppApk, whose answer carries code 70001.
        val token = Users.issueToken("13900000041")
        Users.expireToken(token)
        val server = ReplacementServer.shared()
        val connection = URL("http://127.0.0.1:${server.port}/uppApk").openConnection()
        connection.setRequestProperty("token", token)
        val answer = Gson().fromJson(connection.getInputStream().reader().readText(), LoginBean::class.java)
        assertEquals(70001, answer.code)

        var failure: ApiException? = null
        // Fed through ObserverImpl, code 70001 must go to onFail with errorCode -4 and
        // ObserverImpl's own message, which replaces the server's msg.
        Observable.just(answer).subscribe(object : ObserverImpl<LoginBean>() {
            override fun onSuccess(t: LoginBean) = throw AssertionError("70001 must not succeed")
            override fun onFail(error: ApiException) { failure = error }
        })
        assertEquals(-4, failure!!.errorCode)
        assertEquals("登录已过期，请重新登录", failure!!.showMessage)
        assertNotEquals("", answer.msg)
    }

    @Test
    fun cookieJarsSendOnlyTheNewestLiveCookies() {
        val url = HttpUrl.get("http://127.0.0.1/v1/user")
        for (jar in listOf(SimpleCookieJar(), com.talvenor.app.bluetooth.smartvoice.car.api.http.SimpleCookieJar())) {
            // Max-Age=0 makes lang already expired, so it is never sent, and the second sid
            // replaces the first instead of joining it; both jar classes must therefore send only
            // sid=new.
            jar.saveFromResponse(url, listOf(Cookie.parse(url, "sid=old")!!, Cookie.parse(url, "lang=zh; Max-Age=0")!!))
            jar.saveFromResponse(url, listOf(Cookie.parse(url, "sid=new")!!))
            assertEquals(listOf("sid=new"), jar.loadForRequest(url).map { it.name() + "=" + it.value() })
        }
    }
}
