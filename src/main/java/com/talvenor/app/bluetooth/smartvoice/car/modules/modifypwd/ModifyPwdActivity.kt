/*
 * Runs a password-change screen that collects a phone number, a verification code, a new password
 * and its repeat, and keeps each field's clear button, visibility toggle and the submit button's
 * background in step as the user types. Requesting a code checks the phone format and the network,
 * applies a persisted 10-second throttle, asks the presenter to send the code, and starts a
 * 60-second countdown on the send button. The countdown's Disposable is shared with the failure
 * callback and onDestroy so either can stop it early. Submission goes through the click stream
 * from startmodifyEvent. On success the form is swapped for a success view that leads to the login
 * screen.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd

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

import com.jakewharton.rxbinding2.view.RxView
import com.galtario.base.klaus.base.BaseMvpActivity
import com.galtario.base.klaus.commonwidget.StatusBarCompat
import com.galtario.base.utils.SPUtil
import com.galtario.base.utils.StringUtils
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.contract.ModifyContract
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.model.ModifyModel
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.presenter.ModifyPresent
import com.talvenor.app.bluetooth.smartvoice.car.utils.NetWorkUtils
import com.talvenor.app.bluetooth.smartvoice.car.utils.ToastUitl

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_modify_pwd.*

import java.util.concurrent.TimeUnit

class ModifyPwdActivity: BaseMvpActivity<ModifyPresent,ModifyModel>(),ModifyContract.View,View.OnClickListener{

    /**
     * Holds only the most recent countdown subscription; sendVerifiNumFail, onComplete and
     * onDestroy dispose it so the send button stops updating.
     */
    private var mDisposable : Disposable? = null
    companion object {
        private val TAG = "LoginActivity"
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun initView() {
        setTranslucentStatus()

        // Makes the phone field take focus on entry, which also triggers its focus listener once
        // that listener is set.
        userNameEdit.isFocusable = true
        userNameEdit.isFocusableInTouchMode = true
        userNameEdit.requestFocus()
    }

    override fun initEvent() {

        // Registered before the view listeners; the presenter reads the field values through the
        // text getters below and the submit clicks through startmodifyEvent.
        mPresenter.registerCommitEvent()
        ic_back.setOnClickListener(this)

        // The clear button is shown only while the field has focus and is not empty; losing focus
        // or an empty field falls through to hiding it.
        userNameEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (userNameEdit.text.isNotEmpty()) {
                    bt_clearUseName.visibility = View.VISIBLE
                    return@OnFocusChangeListener
                }
            }
            bt_clearUseName.visibility = View.GONE
        }

        userNameEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The submit button gets the active background only when every field reaches its
                // minimum: 11 for the phone, 6 for both passwords and 4 for the code. A
                // 10-character phone resets it, while an 11-character phone with a 5-character
                // password leaves the background as it was.
                if (s != null && s.length >= 11) {
                    if (passwordEdit.text.length >= 6 && verifiEdit.text.length >=4 && rePasswordEdit.text.length >=6) {
                        bt_modify.setBackgroundResource(R.drawable.focuse_login_shape)
                    }
                }else {
                      bt_modify.setBackgroundResource(R.drawable.nor_login_shape)
                    }

                // Also runs when the clear button empties the field through setText, which hides
                // the clear button again.
                if (s != null && s.isNotEmpty()) {
                    bt_clearUseName.visibility = View.VISIBLE
                } else {
                    bt_clearUseName.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })

        passwordEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (passwordEdit.text.isNotEmpty()) {
                    bt_clearPwd.visibility = View.VISIBLE
                    return@OnFocusChangeListener
                }
            }
            bt_clearPwd.visibility = View.GONE
        }

        passwordEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The show-password checkbox appears and disappears together with the clear
                // button, so it cannot be toggled on an empty field.
                if (s != null && s.isNotEmpty()) {
                    bt_clearPwd.visibility = View.VISIBLE
                    cb_pwd.visibility = View.VISIBLE
                } else {
                    bt_clearPwd.visibility = View.GONE
                    cb_pwd.visibility = View.GONE
                }

                // Same all-fields rule as the phone watcher, checked from the password's side:
                // password 6 or more, phone 11, code 4, repeat 6.
                if (s!=null && s.length >= 6){
                    if (userNameEdit.text.length >= 11 && verifiEdit.text.length >=4 && rePasswordEdit.text.length >=6) {
                        bt_modify.setBackgroundResource(R.drawable.bt_login_selector)
                    }
                } else {
                    bt_modify.setBackgroundResource(R.drawable.nor_login_shape)
                }

            }

            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })

        // Swaps between plain and masked display. The selection is moved to the end afterwards so
        // the cursor stays after the last character, and it is skipped when the field is empty.
        cb_pwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                passwordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passwordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            if (!TextUtils.isEmpty(passwordEdit.text)) {
                passwordEdit.setSelection(passwordEdit.text.length)
            }
        }

        bt_clearUseName.setOnClickListener {
            userNameEdit.setText("")
        }

        bt_clearPwd.setOnClickListener {
            passwordEdit.setText("")
        }

        bt_ReclearPwd.setOnClickListener {
            rePasswordEdit.setText("")
        }

        verifiEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Code length 4 or more enables only if the other three fields are also long
                // enough. Anything shorter resets the background to the normal shape.
                if (s!=null && s.length >= 4){
                    if (userNameEdit.text.length >= 11 && passwordEdit.text.length >= 6 && rePasswordEdit.text.length >=6) {
                        bt_modify.setBackgroundResource(R.drawable.bt_login_selector)
                    }
                } else {
                    bt_modify.setBackgroundResource(R.drawable.nor_login_shape)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        // Mirrors the password field's focus rule for the repeat field's own clear button.
        rePasswordEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                if (rePasswordEdit.text.isNotEmpty()) {
                    bt_ReclearPwd.visibility = View.VISIBLE
                    return@OnFocusChangeListener
                }
            }
            bt_ReclearPwd.visibility = View.GONE
        }

        rePasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    bt_ReclearPwd.visibility = View.VISIBLE
                    cb_Repwd.visibility = View.VISIBLE
                } else {
                    bt_ReclearPwd.visibility = View.GONE
                    cb_Repwd.visibility = View.GONE
                }

                // Same all-fields rule, with the repeat password as the field just edited.
                if (s!=null && s.length >= 6){
                    if (userNameEdit.text.length >= 11 && verifiEdit.text.length >=4 && passwordEdit.text.length >=6) {
                        bt_modify.setBackgroundResource(R.drawable.bt_login_selector)
                    }
                } else {
                    bt_modify.setBackgroundResource(R.drawable.nor_login_shape)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })

        // Same display toggle and cursor handling as cb_pwd, applied to the repeat field.
        cb_Repwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                rePasswordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                rePasswordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            if (!TextUtils.isEmpty(rePasswordEdit.text)) {
                rePasswordEdit.setSelection(rePasswordEdit.text.length)
            }
        }

        bt_sentVerifiNum.setOnClickListener {
            val userName = userNameText()
            // A malformed phone number stops here, before any network check or throttle
            // bookkeeping.
            if (!StringUtils.isPhone(userName)){
                ToastUitl.toastMsg("手机号格式不正确")
                return@setOnClickListener
            }
            if (NetWorkUtils.isNetConnected(mContext)){
            // Throttle verification code requests to one per 10 seconds
            val lastTime = SPUtil.getLong("sent_num_time",0L)
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime <= 10000){
                ToastUitl.toastMsg("请勿频繁操作,10s后再试")
                return@setOnClickListener
            }
            // The time is saved before the request is made, so a request that later fails still
            // counts toward the throttle.
            SPUtil.putLong("sent_num_time",currentTime)
            mPresenter.sendVerfiNum(userName)
            startTimer()
            } else {
                ToastUitl.toastMsg(getString(R.string.text_network_not_available))
            }
        }

    }

    /**
     * Only the back icon is routed here; it closes the screen.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.ic_back->{
                finish()
            }
        }

    }

    /**
     * The phone number is read before the form views are removed. It is passed to LoginActivity
     * under the "useName" extra, and this screen finishes once the success button is pressed.
     */
    override fun modifySuccuss() {
        ToastUitl.toastMsg("修改密码成功！")
        val useName = userNameText()
        passwordText()
        sv_contain.removeAllViews()
        val contentView = View.inflate(this, R.layout.layout_modify_success, null)
        contentView.findViewById<Button>(R.id.bt_modify_success).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("useName",useName)
            startActivity(intent)
            finish()
        }
        sv_contain.addView(contentView)
    }

    /**
     * Each getter trims surrounding whitespace, so a phone number typed with trailing spaces still
     * passes an 11-character check on the raw text.
     */
    override fun userNameText(): String {
        return userNameEdit.text.toString().trim()
    }

    override fun passwordText(): String {
        return passwordEdit.text.toString().trim()
    }

    override fun verifiNumText(): String {
        return verifiEdit.text.toString().trim()
    }

    override fun rePasswordText(): String {
        return rePasswordEdit.text.toString().trim()
    }

    /**
     * Clicks are delivered as a stream whatever background the button shows, so the length rules
     * above only change its look.
     */
    override fun startmodifyEvent(): Observable<Any> {
        return RxView.clicks(bt_modify)
    }

    override fun showLoading(msg: String) {
        Log.e(TAG,"showLoading")
        startProgressDialog(msg)
    }

    override fun stopLoading() {
        Log.e(TAG,"stopLoading")
        stopProgressDialog()
    }

    override fun showErrorTip(msg: String) {
        Log.e(TAG,msg)
        ToastUitl.toastMsg(msg)
    }

    /**
     * interval(0, 1s) emits 0, 1, 2, … and take(61) keeps 0 through 60. The map turns those into
     * 60 down to 0, so the button shows "60s" first and "0s" last, about 60 seconds apart. After
     * that, onComplete restores the button.
     */
    private fun startTimer(){
        var countTime = 60L
        Observable.interval(0,1,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(countTime + 1)
                .map { countTime - it }
                .subscribe(object: Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Saving the Disposable here lets a failed send or destruction of the
                        // screen cancel the countdown before it ends.
                        mDisposable = d
                        // Making the button unclickable for the whole countdown prevents a second
                        // timer from being started on top of this one.
                        bt_sentVerifiNum.isClickable = false
                        bt_sentVerifiNum.setTextColor(Color.parseColor("#CCCCCC"))
                    }

                    override fun onNext(t: Long) {
                        bt_sentVerifiNum.text = t.toString() + "s"
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        bt_sentVerifiNum.text = "点击重发"
                        bt_sentVerifiNum.isClickable = true
                        bt_sentVerifiNum.setTextColor(Color.parseColor("#FFC20B"))
                        mDisposable?.dispose()
                    }

                })
    }

    /**
     * After dispose, onComplete no longer runs, so this method restores the button's text,
     * clickability and colour itself.
     */
    override fun sendVerifiNumFail(msg: String) {
        mDisposable?.dispose()
        ToastUitl.toastMsg(msg)
        bt_sentVerifiNum.text = "点击重发"
        bt_sentVerifiNum.isClickable = true
        bt_sentVerifiNum.setTextColor(Color.parseColor("#FFC20B"))
    }

    private fun setTranslucentStatus(){
            StatusBarCompat.setLightMode(this)
            immersive()

    }

    /**
     * Below API 19 the window is left unchanged. On API 21 and up the status bar becomes
     * transparent, content is laid out behind it and light-status-bar icons are requested. On API
     * 19–20 only the translucent-status flag is available.
     */
    private fun immersive() {
        if (Build.VERSION.SDK_INT < 19) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so its callbacks do not touch the views of a destroyed screen.
        mDisposable?.dispose()
    }
}
