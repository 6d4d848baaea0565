/*
 * A splash screen that decides, after a delay, where the app goes next. onCreate either shows a
 * privacy dialog, for the channel ChanelUtils checks and while firstAgreementEnter is true, or
 * schedules navigation after 2000 ms. In the dialog, agreeing schedules navigation after 500 ms
 * and refusing exits the app. handlerActivity picks the guide on first launch, login when no token
 * is stored, and otherwise the device route. onDestroy clears any navigation still pending on
 * mHandler.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.welcome

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.fangsf.basedialog.BaseAlertDialog
import com.galtario.base.utils.ActivityHook
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity
import com.talvenor.app.bluetooth.smartvoice.car.utils.ChanelUtils

class WelcomeActivity : AppCompatActivity() {
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        ActivityHook.hookOrientation(this)
        super.onCreate(savedInstanceState)
        // When the activity is only being brought to the front of an existing task, it closes at
        // once, so the splash and its delayed navigation do not run again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        setContentView(R.layout.activity_welcome)
        if (ChanelUtils.isTencentChanel()
                && UserInfoManager.firstAgreementEnter) {
            showPrivacyAgreementDialog()
        } else {
            handlerActivity(2000)
        }
    }

    private fun showPrivacyAgreementDialog() {
        val dialog: BaseAlertDialog = BaseAlertDialog.Builder(this)
                .setContentView(R.layout.dialog_privacy_agreement)
                .setFullWidth()
                .setCancelable(false)
                .create()
        val tvContent = dialog.getView<TextView>(R.id.tv_content)
        val text = tvContent.text.toString()
        val spannableStringBuilder = SpannableStringBuilder(text)
        //设置透明前景色
        val styleSpan = ForegroundColorSpan(Color.parseColor("#00000000"))
        //这里设置点击的位置
        spannableStringBuilder.setSpan(styleSpan, 70, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置ClickableSpan 点击监听
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (widget is TextView) {
                    // Clears the highlight that a TextView using LinkMovementMethod paints behind
                    // a tapped span.
                    widget.highlightColor = resources.getColor(android.R.color.transparent)
                }
                startActivityForARouter("/modulelogin/webview")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#F86442")
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = true
            }
        }
        // Both spans cover characters 70 to 80 of the dialog text, with the end exclusive. The
        // text must be at least 81 characters long or setSpan throws, and the range must move if
        // the string resource changes.
        spannableStringBuilder.setSpan(clickableSpan, 70, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置 MovementMethod
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        //设置内容
        tvContent.text = spannableStringBuilder
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, which
        // leaves these two buttons as its only exits.
        dialog.show()
        dialog.setOnClickListener(R.id.btn_positive) {
            dialog.dismiss()
            UserInfoManager.setFirstAgreementEnterState()
            handlerActivity(500)
        }
        dialog.setOnClickListener(R.id.btn_negative) {
            dialog.dismiss()
            AppUtils.exitApp()
        }
    }

    private fun startActivityForARouter(arouterPath: String) {
        // Opens the route with an int extra named flag set to 1, then applies the transition from
        // PendingUtil to this activity.
        ARouter.getInstance().build(arouterPath).withInt("flag", 1).navigation()
        PendingUtil.startActivityTransition(this)
    }

    /***
     * Handler确定执行入口
     */
    private fun handlerActivity(delayMillis: Long) {
        mHandler.postDelayed({
            // The order of checks matters: the first-launch guide wins even when a token is
            // stored, and after that an empty or null token leads to login.
            if (UserInfoManager.firstEnter) {
                val guideintent = Intent(this@WelcomeActivity, GuidePageActivity::class.java)
                startActivity(guideintent)
                finish()
            } else {
                if (TextUtils.isEmpty(UserInfoManager.userToken)) {
                    val loginintent =
                        Intent(this@WelcomeActivity, LoginActivity::class.java)
                    startActivity(loginintent)
                    finish()
                } else {
                    // With a token, the app goes straight to the device route. Each branch
                    // finishes this activity, so back does not return to the splash.
                    ARouter.getInstance().build("/devicemanager/blescan").navigation()
                    this@WelcomeActivity.finish()
                }
            }
        }, delayMillis)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the delayed navigation so it cannot start an activity after this one is
        // destroyed, for example when the user leaves during the 2000 ms wait.
        mHandler.removeCallbacksAndMessages(null)
    }
}
