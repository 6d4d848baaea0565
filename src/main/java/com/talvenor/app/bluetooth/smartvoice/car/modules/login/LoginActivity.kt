/*
 * Runs the login screen as the View side of an MVP pair, with LoginPresenter and LoginModel
 * supplied through BaseMvpActivity. initEvent hands control to the presenter and wires the input
 * fields, clear buttons, password-visibility box and links. The presenter gets the login click
 * stream from startLoginEvent and the trimmed field values from userNameText and passwordText. It
 * answers through showLoading, stopLoading, showErrorTip and loginSuccuss. initView and
 * onNewIntent prefill the form from the "useName" and "password" extras, or else from the user
 * name that loginSuccuss saved in UserInfoManager.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.login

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
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.galtario.base.klaus.base.BaseMvpActivity
import com.galtario.base.klaus.commonwidget.StatusBarCompat
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.contract.LoginContract
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.model.LoginModel
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.presenter.LoginPresenter
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.ModifyPwdActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.RegisterActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.WebViewActivity
import com.talvenor.app.bluetooth.smartvoice.car.utils.ToastUitl

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class LoginActivity : BaseMvpActivity<LoginPresenter, LoginModel?>(), LoginContract.View {
    override fun initLayoutId(): Int {
      return R.layout.activity_login
    }

    override fun initEvent() {
        // The presenter is told to register its login handling first. The click stream it can
        // observe comes from startLoginEvent below.
        mPresenter.registerCommitEvent()

        findViewById<TextView>(R.id.bt_register).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(this@LoginActivity,RegisterActivity::class.java)
                startActivity(intent)
                // The login screen is closed when opening registration, so Back from there does
                // not return here.
                finish()
            }
        })
        //焦点改变监听
        findViewById<EditText>(R.id.userNameEdit).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            Log.e(TAG, "OnFocusChangeListener hasFocus:"+hasFocus)
            // The clear button shows only while the field has focus and holds text. Losing focus
            // always hides it.
            if (hasFocus && findViewById<EditText>(R.id.userNameEdit).text.isNotEmpty()){
                findViewById<Button>(R.id.bt_clearUseName).visibility = View.VISIBLE
            }else{
                findViewById<Button>(R.id.bt_clearUseName).visibility = View.GONE

            }
        }
        //输入框监听
        findViewById<EditText>(R.id.userNameEdit).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e(TAG, "onTextChanged s:"+s)
                // The background only turns active when the name has at least 11 characters and
                // the password at least 6. With an 11-character name and a 5-character password,
                // nothing is set here, and the background keeps its previous value. Any name
                // shorter than 11 resets it to the normal shape.
                if (s!=null && s.length>=11){
                    if (findViewById<EditText>(R.id.passwordEdit).text.length>=6){
                        findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.focuse_login_shape)
                    }
                }else{
                    findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.nor_login_shape)
                }

                // This mirrors the focus rule, but it is driven by content, so typing the first
                // character shows the clear button at once.
                if (s!=null && s.isNotEmpty()){
                    findViewById<Button>(R.id.bt_clearUseName).visibility = View.VISIBLE
                }else{
                    findViewById<Button>(R.id.bt_clearUseName).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //焦点改变监听
        findViewById<EditText>(R.id.passwordEdit).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus && findViewById<EditText>(R.id.passwordEdit).text.isNotEmpty()){
                findViewById<Button>(R.id.bt_clearPwd).visibility = View.VISIBLE
                // On focus loss, only the clear button is hidden. The visibility box stays visible
                // until the text watcher below sees an empty field.
                findViewById<CheckBox>(R.id.cb_pwd).visibility = View.VISIBLE
            }else{
                findViewById<Button>(R.id.bt_clearPwd).visibility = View.GONE
            }
        }
        //输入框监听
        findViewById<EditText>(R.id.passwordEdit).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button and the visibility box are tied to non-empty content. Both
                // disappear together when the field is emptied.
                if (s!=null && s.isNotEmpty()){
                    findViewById<Button>(R.id.bt_clearPwd).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.cb_pwd).visibility = View.VISIBLE
                }else{
                    findViewById<Button>(R.id.bt_clearPwd).visibility = View.GONE
                    findViewById<CheckBox>(R.id.cb_pwd).visibility = View.GONE
                }
                // This is the same 6/11 rule as the user-name watcher, seen from the password
                // side. When it passes, it applies bt_login_selector, not focuse_login_shape.
                if (s!=null && s.length>=6){
                    if (findViewById<EditText>(R.id.userNameEdit).text.length>=11){
                        findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.bt_login_selector)
                    }
                }else{
                    findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.nor_login_shape)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        findViewById<CheckBox>(R.id.cb_pwd).setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(
                buttonView: CompoundButton,
                isChecked: Boolean
            ) {
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                if (isChecked){
                    findViewById<EditText>(R.id.passwordEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else{
                    findViewById<EditText>(R.id.passwordEdit).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // After the display switch, the caret is put back at the end of the text so typing
                // continues there. An empty field is skipped.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.passwordEdit).text)){
                    findViewById<EditText>(R.id.passwordEdit).setSelection(findViewById<EditText>(R.id.passwordEdit).text.length)
                }
            }
        })

        findViewById<Button>(R.id.bt_clearUseName).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Setting empty text fires the text watcher, which hides the clear button and
                // resets the login background.
                findViewById<EditText>(R.id.userNameEdit).setText("")
            }
        })
        findViewById<Button>(R.id.bt_clearPwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Emptying the password also runs its watcher, which hides both the clear button
                // and the visibility box.
                findViewById<EditText>(R.id.passwordEdit).setText("")
            }
        })
        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap opens ModifyPwdActivity once. This screen stays open underneath.
        RxView.clicks(findViewById<TextView>(R.id.forgetPwd)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object :Consumer<Any> {
            override fun accept(t: Any) {
                var intent = Intent(this@LoginActivity,ModifyPwdActivity::class.java)
                startActivity(intent)
            }

        })
        findViewById<TextView>(R.id.tv_userProtocol).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity,WebViewActivity::class.java)
                // The two policy links open the same WebViewActivity and differ only in this flag,
                // 0 here and 1 for the privacy link.
                intent.putExtra("flag",0)
                startActivity(intent)
            }

        })
        findViewById<TextView>(R.id.tv_privacyProtocol).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity,WebViewActivity::class.java)
                intent.putExtra("flag",1)
                startActivity(intent)
            }

        })
    }

    override fun startLoginEvent(): Observable<Any> {
        // A fresh Observable of bt_login clicks is returned on each call. Subscribing to it and
        // handling each click is left to the presenter.
        return RxView.clicks(findViewById<Button>(R.id.bt_login))
    }

    override fun initView() {
        setTranslucentStatus()
        // The extra keys are "useName" and "password", spelled exactly as the sender must spell
        // them.
        val userName = getIntent().getStringExtra("useName")
        var password = getIntent().getStringExtra("password")
        if(userName !=null){
            // Making the container focusable gives it somewhere to hold focus. Together with
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN, this keeps the keyboard down when the name arrives
            // prefilled.
            findViewById<LinearLayout>(R.id.ll_contain).setFocusable(true)
            findViewById<LinearLayout>(R.id.ll_contain).setFocusableInTouchMode(true)
            findViewById<EditText>(R.id.userNameEdit).setText(userName)
            findViewById<EditText>(R.id.userNameEdit).setSelection(findViewById<EditText>(R.id.userNameEdit).text.length)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else{
            // Without an extra, the field falls back to the name stored by loginSuccuss. A null or
            // empty stored name leaves the field untouched.
            var userName = UserInfoManager.userName
            if (!TextUtils.isEmpty(userName)){
                findViewById<EditText>(R.id.userNameEdit).setText(userName )
            }
        }
        if(password !=null){
            findViewById<EditText>(R.id.passwordEdit).setText(password)
            // With a password passed in, the login background is set directly. The password is
            // shown unmasked and the visibility box is ticked to match that state.
            findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.focuse_login_shape)
            findViewById<EditText>(R.id.passwordEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<CheckBox>(R.id.cb_pwd).isChecked = true
        }else{
            // With no password, the field is emptied and focus goes to the user-name field for
            // typing.
            findViewById<EditText>(R.id.passwordEdit).setText("")
            findViewById<EditText>(R.id.userNameEdit).isFocusable = true
            findViewById<EditText>(R.id.userNameEdit).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.userNameEdit).requestFocus()
        }
    }

    companion object{
        private const val TAG = "LoginActivity"
    }

    override fun loginSuccuss() {
        // The trimmed name is saved so later visits to initView or onNewIntent can prefill it.
        UserInfoManager.userName = userNameText()
        // The app navigates by router path to the BLE scan screen, then finishes so Back does not
        // return to login.
        ARouter.getInstance().build("/devicemanager/blescan").navigation()
        finish()
    }

    override fun userNameText(): String {
        // trim drops leading and trailing whitespace, so "  abc " becomes "abc". passwordText does
        // the same, so spaces at the ends of a password are not sent.
        return findViewById<EditText>(R.id.userNameEdit).getText().trim().toString()
    }

    override fun passwordText(): String {
        return findViewById<EditText>(R.id.passwordEdit).getText().trim().toString()
    }

    override fun showLoading(msg: String) {
        Log.e(TAG, "showLoading")
        // The progress dialog is handled by the base activity, and msg is its text.
        startProgressDialog(msg)
    }

    override fun stopLoading() {
        Log.e(TAG, "stopLoading")
        stopProgressDialog()
    }

    override fun showErrorTip(msg: String) {
        // Errors from the presenter are shown as a toast.
        ToastUitl.toastMsg(msg)
    }

    protected fun setTranslucentStatus() { //设置沉浸式
        // Dark status-bar icons are requested first, then immersive makes the bar transparent or
        // translucent over the layout.
        StatusBarCompat.setLightMode(this)
        immersive()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // This repeats initView's name prefill for an already running instance. The "password"
        // extra is not read, and the password field is always cleared below.
        val userName = intent?.getStringExtra("useName")
        if(userName !=null){
            findViewById<LinearLayout>(R.id.ll_contain).setFocusable(true)
            findViewById<LinearLayout>(R.id.ll_contain).setFocusableInTouchMode(true)
            findViewById<EditText>(R.id.userNameEdit).setText(userName)
            findViewById<EditText>(R.id.userNameEdit).setSelection(findViewById<EditText>(R.id.userNameEdit).text.length)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else{
            var userName = UserInfoManager.userName
            if (!TextUtils.isEmpty(userName)){
                findViewById<EditText>(R.id.userNameEdit).setText(userName )
            }
        }
        findViewById<EditText>(R.id.passwordEdit).setText("")

    }

    private fun immersive() {
        // Below API 19, nothing changes. API 19–20 only gets a translucent bar. From 21 on, the
        // app draws a transparent bar itself.
        if (Build.VERSION.SDK_INT < 19) return
        if (Build.VERSION.SDK_INT >= 21) {
            // FLAG_TRANSLUCENT_STATUS must be cleared, or it takes precedence over statusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // The new flags are ORed into the existing visibility bits, so earlier bits survive.
            // LAYOUT_FULLSCREEN lets content run under the bar. The light-status-bar flag only
            // takes effect from API 23.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

}
