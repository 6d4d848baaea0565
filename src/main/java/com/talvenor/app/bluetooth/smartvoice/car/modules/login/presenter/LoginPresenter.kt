/*
 * Turns login clicks from the view into checked, debounced login requests and hands each result
 * back to the view. registerCommitEvent must run after the view and model are attached, and a code
 * of 200 counts as success.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.login.presenter

import android.util.Log
import com.example.caiyu.my_application.bean.LoginDTO
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.api.ObserverImpl
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.contract.LoginContract
import com.sqsong.wanandroid.network.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoginPresenter : LoginContract.Presenter() {
    fun registerCommitEvent() {
        // A click that fails validParams is dropped after its tip is shown. A click that passes is
        // read from the view again to build the DTO and shows loading. Only the last click within
        // 800 ms goes on, and switchMap drops any earlier request still running.
        mView!!.startLoginEvent()
            .filter {
                validParams(mView!!.userNameText(), mView!!.passwordText())
            }
            .map { LoginDTO(mView!!.userNameText(), mView!!.passwordText()) }
            .doOnNext {
                mView!!.showLoading("登录中...")
            }
            .debounce(800, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .switchMap { mModel!!.login(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach {
                // doOnEach fires on next, error and completion, so loading is cleared on any
                // outcome.
                mView!!.stopLoading()
            }
            .subscribe(object : ObserverImpl<LoginBean>(mRxManager) {
                override fun onSuccess(loginBean: LoginBean) {
                    Log.e("login","$loginBean  code = ${loginBean.code} msg = ${loginBean.msg}")
                    // apply returns the non-null bean, so the elvis branch runs only when the code
                    // is not 200; a null data field keeps the old token but still reports success.
                    loginBean.takeIf {
                        it.code == 200
                    }?.apply {
                        //保存用户token
                        if (loginBean.data!=null){
                            UserInfoManager.userToken = loginBean.data!!
                        }
                        mView!!.loginSuccuss()
                    }?: mView!!.showErrorTip(loginBean.msg)
                }

                override fun onFail(error: ApiException) {
                    // The error has ended this subscription, so the chain is built again to keep
                    // listening for clicks.
                    registerCommitEvent()
                    error.printStackTrace()
                    Log.e("login","throwable code：${error.errorCode} msg:${error.showMessage}")
                    mView?.showErrorTip(error.showMessage)
                }
            })
    }

    override fun login() {

    }

    /**
     * 判断参数正确性
     */
    private fun validParams(userNameText: String?, passwordText: String?): Boolean {
        // Checks run in order and stop at the first failure, shown as a tip. A null password
        // counts as length 0, so a null password fails, and so does a 5-character one.
        userNameText?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("手机号不可以为空")
            return false
        }
        if (!StringUtils.isPhone(userNameText)){
            mView!!.showErrorTip("手机号格式不正确")
            return false
        }

        passwordText?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("密码不可以为空")
            return false
        }

        if ((passwordText?.length ?: 0) < 6) {
            mView!!.showErrorTip("密码长度必须大于6")
            return false
        }

        return true
    }


}
