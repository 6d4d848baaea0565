/*
 * Drives the registration screen's network flows through mModel and reports back through mView:
 * sending a verification code, a tap-driven register chain, and an automatic login after
 * registering. Each request is subscribed with an ObserverImpl built on mRxManager. Each result is
 * judged by its code field, where 200 means success and any other code shows the server's msg.
 * registerCommitEvent must be called to start listening for register taps. It checks the fields
 * with validParams, sends a UserDto to mModel.register, and calls itself again from its failure
 * path so that later taps are still handled.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.register.presenter

import android.util.Log
import com.example.caiyu.my_application.bean.LoginDTO
import com.galtario.base.klaus.commonwidget.LoadingDialog
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.api.ObserverImpl
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.RegisterBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.contract.RegisterContract
import com.sqsong.wanandroid.network.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RegisterPresent : RegisterContract.Presenter() {

    override fun register() {

    }

    override fun sendVerfiNum(phoneNum: String) {
        mModel.sendVerfiNum(phoneNum).subscribe(object : ObserverImpl<VerfiNumBean>(mRxManager) {
            override fun onSuccess(verfiNumBean: VerfiNumBean) {
                Log.e("register send num", "${verfiNumBean}  code = ${verfiNumBean.code} msg = ${verfiNumBean.msg}")
                // takeIf yields the bean only when code is 200, and run then logs and returns from
                // onSuccess, so the call below is reached only for other codes; a reply with code
                // 500, for example, passes its msg to sendVerifiNumFail.
                verfiNumBean.takeIf { verfiNumBean.code == 200 }?.run {
                    Log.e("send num", "send num success")
                    return@onSuccess
                }
                mView.sendVerifiNumFail(verfiNumBean.msg)
            }

            override fun onFail(error: ApiException) {
                Log.e("register send num", "throwable code：${error?.errorCode} msg:${error?.showMessage}")
                mView?.showErrorTip(error?.showMessage)
            }
        })
    }

    override fun autoLogin(phoneNum: String, passWord: String) {
        // The loading text is changed before the request goes out, and both onSuccess and onFail
        // call stopLoading, so the dialog closes on either result.
        LoadingDialog.setText("注册成功,自动登录中...")
        mModel.autoLogin(LoginDTO(phoneNum,passWord)).subscribe(object :ObserverImpl<LoginBean>(mRxManager) {
            override fun onSuccess(loginBean: LoginBean) {
                mView.stopLoading()
                Log.e("register login", "${loginBean}  code = ${loginBean.code} msg = ${loginBean.msg}")
                loginBean.takeIf { loginBean.code == 200 }?.run {
                    // The token is stored only when data is non-null, but autoLoginSuccess below
                    // is called either way once code is 200.
                    loginBean.data?.run {
                        UserInfoManager.userToken = loginBean.data!!
                    }
                    mView.autoLoginSuccess()
                    return@onSuccess
                }
                mView.showErrorTip(loginBean.msg)
            }

            override fun onFail(error: ApiException) {
                mView.stopLoading()
                registerCommitEvent()
                error.printStackTrace()
                Log.e("login", "throwable code：${error?.errorCode} msg:${error?.showMessage}")
                mView?.showErrorTip(error?.showMessage)
            }
        })
    }

    /**
     * Invalid input is dropped before the loading text shows. Taps within 800 ms collapse to the
     * last one. switchMap drops a pending register result when a newer tap arrives. Field values
     * are read from the view when the tap is checked, so the request sends what was checked.
     */
    fun registerCommitEvent() {
        // Each tap that passes validParams shows the loading text right away, even when debounce
        // later drops it for a newer tap. The inner register request is subscribed on an io
        // thread, and the second observeOn brings its result back to the main thread for the view
        // calls.
        mView.startRegisterEvent()
                .filter { validParams(mView.verifiNumText(), mView.userNameText(), mView.passwordText()) }
                .map { UserDto(mView.verifiNumText(), mView.userNameText(), mView.passwordText()) }
                .doOnNext { mView.showLoading("注册中...") }
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .switchMap { mModel.register(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ObserverImpl<RegisterBean>(mRxManager) {
                    override fun onSuccess(registerBean: RegisterBean) {
                        Log.e("register", "${registerBean}  code = ${registerBean.code} msg = ${registerBean.msg}")
                        registerBean.takeIf { registerBean.code == 200 }?.run {
                            mView.registerSuccuss()
                            return@onSuccess
                        }
                        resisterFail(registerBean.msg)
                    }

                    // Both failure paths use this, so the loading dialog is closed before the tip
                    // shows.
                    fun resisterFail(msg: String) {
                        mView.stopLoading()
                        mView.showErrorTip(msg)
                    }

                    override fun onFail(error: ApiException) {
                        // An error ends this Rx chain, so the chain is built again to keep
                        // handling register taps before the tip is shown.
                        Log.e("register", "throwable code：${error?.errorCode} msg:${error?.showMessage}")
                        // 重新注册
                        registerCommitEvent()
                        resisterFail(error.showMessage)
                    }
                })
    }

    /**
     * Checks the phone, then the password, then the code, and stops at the first problem, so only
     * one tip shows per tap. A null field skips its empty check and goes on to the next test. For
     * example, the password abc12 has length 5, which is below 6, so it fails with the length tip.
     * A 3-character code fails as too short, while 4 or more characters pass.
     */
    private fun validParams(verifiNumText: String?, userNameText: String?, passwordText: String?): Boolean {
        userNameText?.takeIf { it.length == 0 }?.run {
            mView.showErrorTip("手机号不可以为空")
            return false
        }
        if (!StringUtils.isPhone(userNameText)) {
            mView.showErrorTip("手机号格式不正确")
            return false
        }
        passwordText?.takeIf { it.length == 0 }?.run {
            mView.showErrorTip("密码不可以为空")
            return false
        }
        if ((passwordText?.length ?: 0) < 6) {
            mView.showErrorTip("密码长度必须大于6")
            return false
        }
        if (!StringUtils.validatePassword(passwordText)) {
            mView.showErrorTip("密码格式是（6-16位数字字母组合密码）")
            return false
        }
        verifiNumText?.takeIf { it.length == 0 }?.run {
            mView.showErrorTip("验证码为空")
            return false
        }
        if ((verifiNumText?.length ?: 0) < 4) {
            mView.showErrorTip("验证码太短")
            return false
        }
        return true
    }
}
