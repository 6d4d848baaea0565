/*
 * Runs a sign-up screen with three text fields for user name, password and verifi input. Watchers
 * on these fields keep the register button's background, the clear buttons and the show-password
 * checkbox in step with what has been typed. The send button asks the presenter for a code and
 * starts a 60-second countdown, and mDisposable keeps that countdown so a failure callback or
 * onDestroy can stop it. Through the contract's view methods the presenter gets the trimmed field
 * values and the register click stream. After registerSuccuss the same credentials go to
 * autoLogin, and autoLoginSuccess stores the user name, navigates by route and closes the screen.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.register

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.galtario.base.klaus.base.BaseMvpActivity
import com.galtario.base.klaus.commonwidget.StatusBarCompat
import com.galtario.base.utils.SPUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.contract.RegisterContract
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.model.RegisterModel
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.presenter.RegisterPresent
import com.talvenor.app.bluetooth.smartvoice.car.utils.NetWorkUtils
import com.talvenor.app.bluetooth.smartvoice.car.utils.ToastUitl
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*
import java.util.concurrent.TimeUnit

class RegisterActivity : BaseMvpActivity<RegisterPresent, RegisterModel>(), RegisterContract.View {

    /**
     * Handle to the running countdown. It is set in onSubscribe and disposed on completion, in
     * sendVerifiNumFail and in onDestroy, and it stays null until the first countdown, so every
     * dispose uses a safe call.
     */
    private var mDisposable: Disposable?=null
    companion object {
        private const val TAG = "RegisterActivity"
    }

    /**
     * Sets up the status bar first, then gives the user name field focus when the screen opens.
     */
    override fun initView() {
        setTranslucentStatus()
        val userNameEdit = findViewById<EditText>(R.id.userNameEdit)
        userNameEdit.isFocusable = true
        userNameEdit.isFocusableInTouchMode = true
        userNameEdit.requestFocus()
    }

    override fun initEvent() {
        // Lets the presenter set up the register action before any field listener is installed.
        mPresenter.registerCommitEvent()
        findViewById<TextView>(R.id.bt_login).setOnClickListener {
            val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
            startActivity(intent)
            // finish removes this screen, so going back from the login screen does not return
            // here.
            finish()
        }

        // The clear button shows only while the field has focus and holds text; losing focus
        // always hides it, even when text is present.
        findViewById<EditText>(R.id.userNameEdit).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                if (userNameEdit.text.isNotEmpty()){
                    bt_clearUseName.visibility = View.VISIBLE
                }else{
                    bt_clearUseName.visibility = View.GONE
                }
            }else{
                bt_clearUseName.visibility = View.GONE
            }
        }

        findViewById<EditText>(R.id.userNameEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The active background is set only when all three fields meet their minimums: 11
                // characters here, 6 in passwordEdit and 4 in verifiEdit. Reaching 11 while
                // another field is short changes nothing, so a 5-character password leaves
                // whatever background was last set. Dropping under 11 always resets to the normal
                // background.
                if (s != null && s.length >= 11) {
                    if (passwordEdit.text.length >= 6 && verifiEdit.text.length >= 4) {
                        bt_register.setBackgroundResource(R.drawable.focuse_login_shape)
                    }
                }else{
                    bt_register.setBackgroundResource(R.drawable.nor_login_shape)
                }

                // While typing, the clear button follows only whether the text is empty, whatever
                // the focus.
                if (s != null&&s.isNotEmpty()) {
                    //当文本改变时候，显示隐藏
                    bt_clearUseName.visibility = View.VISIBLE
                } else {
                    bt_clearUseName.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.passwordEdit).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                if (passwordEdit.text.isNotEmpty()){
                    bt_clearPwd.visibility = View.VISIBLE
                }else{
                    bt_clearPwd.visibility = View.GONE
                }
            }else{
                bt_clearPwd.visibility = View.GONE
            }

        }
        findViewById<EditText>(R.id.passwordEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button and the show-password checkbox are both hidden whenever the
                // password is empty.
                if (s != null&&s.isNotEmpty()) {
                    //当文本改变时候，显示隐藏
                    bt_clearPwd.visibility = View.VISIBLE
                    cb_pwd.visibility = View.VISIBLE
                } else {
                    bt_clearPwd.visibility = View.GONE
                    cb_pwd.visibility = View.GONE
                }

                // Same three-field check as the user name watcher, seen from the password side.
                // Falling under 6 characters always resets the button.
                if (s != null && s.length >= 6) {
                    if (userNameEdit.text.length >= 11 && verifiEdit.text.length >= 4) {
                        bt_register.setBackgroundResource(R.drawable.bt_login_selector)
                    }
                }else{
                    bt_register.setBackgroundResource(R.drawable.nor_login_shape)
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<CheckBox>(R.id.cb_pwd).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //选择状态 显示明文--设置为可见的密码
                passwordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //默认状态 隐藏密码
                passwordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back after the last character once the display mode changes; skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(passwordEdit.text)) {
                passwordEdit.setSelection(passwordEdit.text.length)
            }
        }

        bt_clearUseName.setOnClickListener {
            // Setting empty text fires the watcher, which hides the clear button and resets the
            // register background.
            userNameEdit.setText("")
        }

        bt_clearPwd.setOnClickListener {
            // Fires the password watcher with empty text, hiding bt_clearPwd and cb_pwd and
            // resetting the register background.
            passwordEdit.setText("")
        }


        findViewById<EditText>(R.id.verifiEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Under 4 characters resets the button; at 4 or more it turns active only if the
                // other two fields also meet their minimums.
                if (s != null && s.length >= 4) {
                    if (userNameEdit.text.length >= 11 && passwordEdit.text.length >= 6) {
                        bt_register.setBackgroundResource(R.drawable.bt_login_selector)
                    }
                }else{
                    bt_register.setBackgroundResource(R.drawable.nor_login_shape)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        bt_sentVerifiNum.setOnClickListener {
            val telStr = userNameText()
            // Checks run in order: phone format, then connectivity, then a 10-second throttle kept
            // in preferences.
            if (!StringUtils.isPhone(telStr)) {
                ToastUitl.toastMsg("手机号格式不正确")
            } else {
                if (!NetWorkUtils.isNetConnected(mContext)) {
                    ToastUitl.toastMsg(getString(R.string.text_network_not_available))
                } else {
                    //判断是否频繁点击
                    val lastTime = SPUtil.getLong("sent_num_time", 0L)
                    val curTime: Long = System.currentTimeMillis()
                    if (curTime - lastTime <= 10000L) {
                        ToastUitl.toastMsg("请勿频繁操作,10s后再试")
                        return@setOnClickListener
                    }
                    // Saved before the request is made, so a send that fails still counts toward
                    // the 10-second wait.
                    SPUtil.putLong("sent_num_time", curTime)
                    mPresenter.sendVerfiNum(telStr)
                    // The countdown starts right away rather than on a successful send;
                    // sendVerifiNumFail stops it early.
                    startTimer()
                }
            }
        }

        tv_userProtocol.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            // Passes flag 0 for this link; the privacy link below passes 1.
            intent.putExtra("flag", 0)
            startActivity(intent)
        }

        tv_privacyProtocol.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("flag", 1)
            startActivity(intent)
        }
    }

    private fun startTimer() {
        // interval emits 0, 1, 2 and so on each second, starting at once. take(61) with the map
        // turns these into 60 down to 0, so the button shows 60s first and 0s last before
        // onComplete. Items are delivered on the main thread because every callback writes to
        // views.
        val countTime = 60L
        Observable.interval(0, 1, TimeUnit.SECONDS)//间隔1秒
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(countTime + 1)
            .map(object : io.reactivex.functions.Function<Long, Long> {
                override fun apply(t: Long): Long {
                    return countTime - t
                }
            })
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    // Puts the send button back as it is after sendVerifiNumFail, then drops the
                    // handle of the finished stream.
                    bt_sentVerifiNum.text = "点击重发"
                    bt_sentVerifiNum.isClickable = true
                    bt_sentVerifiNum.setTextColor(Color.parseColor("#FFC20B"))
                    mDisposable?.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    // Runs before the first tick: it keeps the handle and makes the button
                    // unclickable so no second countdown can start while this one runs.
                    mDisposable = d
                    bt_sentVerifiNum.isClickable = false
                    bt_sentVerifiNum.setTextColor(Color.parseColor("#CCCCCC"))
                }

                override fun onNext(time: Long) {
                    bt_sentVerifiNum.text = "$time"+"s"
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    override fun sendVerifiNumFail(msg: String) {
        // Ends the countdown early, then restores the button the same way onComplete does.
        mDisposable?.dispose()
        ToastUitl.toastMsg(msg)
        bt_sentVerifiNum.text = "点击重发"
        bt_sentVerifiNum.isClickable = true
        bt_sentVerifiNum.setTextColor(Color.parseColor("#FFC20B"))

    }

    override fun registerSuccuss() {
        // Logs in straight away with the same trimmed credentials that were registered.
        val userName = userNameText()
        val pwd = passwordText()
        mPresenter.autoLogin(userName,pwd)
    }

    override fun autoLoginSuccess() {
        // Saves the trimmed user name before navigating to the route, then closes this screen.
        UserInfoManager.userName = userNameText()
        ARouter.getInstance().build("/devicemanager/blescan").navigation()
        finish()
    }

    override fun userNameText(): String {
        // Trimmed so leading and trailing spaces never reach the presenter; the other two getters
        // trim the same way.
        return userNameEdit.text.trim().toString()
    }

    override fun passwordText(): String {
        return passwordEdit.text.trim().toString()
    }

    override fun verifiNumText(): String {
        return verifiEdit.text.trim().toString()
    }

    override fun startRegisterEvent(): Observable<Any> {
        // Each tap on bt_register becomes one item in the returned stream.
        return RxView.clicks(bt_register)
    }

    override fun showLoading(msg: String) {
        Log.d(TAG, "showLoading $msg")
        startProgressDialog(msg)
    }

    override fun stopLoading() {
        stopProgressDialog()
    }

    override fun showErrorTip(msg: String) {
        ToastUitl.toastMsg(msg)
    }


    override fun initLayoutId(): Int = R.layout.activity_register

    private fun setTranslucentStatus() {
        //5.0 以上修改状态栏
        StatusBarCompat.setLightMode(this)
        immersive()
    }

    private fun immersive() {
        // Does nothing below KitKat. KitKat gets only the translucent status flag, while Lollipop
        // and up get a transparent, drawn-behind status bar with light-mode flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // The translucent flag is cleared, and bar backgrounds are drawn, so that
            // statusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            //window.decorView：DecorView。
            val decorView = window.decorView
            // Or-ing onto the current value keeps any visibility flags already set.
            val uiOptions = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = uiOptions

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer write to this activity's views once it is
        // destroyed.
        mDisposable?.dispose()
    }
}
