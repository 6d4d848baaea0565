/*
 * Drives the password-change screen. sendVerfiNum asks for a code for a phone number, and
 * registerCommitEvent turns submit clicks into checked, debounced password-change requests whose
 * results go back to the view. registerCommitEvent needs the view and model attached first, and a
 * code of 200 counts as success.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.presenter

import android.util.Log
import com.galtario.base.utils.StringUtils
import com.talvenor.app.bluetooth.smartvoice.car.api.ObserverImpl
import com.talvenor.app.bluetooth.smartvoice.car.bean.ModifyPwdBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.contract.ModifyContract
import com.sqsong.wanandroid.network.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ModifyPresent:ModifyContract.Present() {
    override fun modifyPwd() {

    }

    override fun sendVerfiNum(phoneNum: String) {
        mModel!!.sendVerfiNum(phoneNum).subscribe(object :ObserverImpl<VerfiNumBean>(mRxManager){
            override fun onSuccess(verfiNumBean: VerfiNumBean) {
                Log.e("send num","$verfiNumBean  code = ${verfiNumBean.code} msg = ${verfiNumBean.msg}")
                // A 200 code only logs. Any other code passes the server message to
                // sendVerifiNumFail, while a transport error goes to showErrorTip instead.
                verfiNumBean.takeIf { it.code==200 }?.apply {
                    Log.e("send num","send num success")
                } ?:mView!!.sendVerifiNumFail(verfiNumBean.msg)
            }

            override fun onFail(error: ApiException) {
                Log.e("send num","throwable code：${error.errorCode} msg:${error.showMessage}")
                mView?.showErrorTip(error.showMessage)
            }
        })
    }
    fun registerCommitEvent(){
        // Same pipeline as login. Invalid submits stop at the filter after their tip is shown, and
        // each valid click shows loading. Only the last click within 800 ms is sent, and switchMap
        // drops an older request still in flight.
        mView!!.startmodifyEvent()
            .filter{
                validParams(mView!!.verifiNumText(),mView!!.userNameText(),mView!!.passwordText(),mView!!.rePasswordText())
            }
            .map {
                // The arguments go in the order code, phone number, password; the repeated
                // password is used only for the checks.
                UserDto(
                    mView!!.verifiNumText(),
                    mView!!.userNameText(),
                    mView!!.passwordText()
                )
            }
            .doOnNext {
                mView!!.showLoading("加载中...")
            }
            .debounce(800, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .switchMap{
                mModel!!.modifyPwd(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach {
                // Fires on next, error and completion, so loading clears whatever the outcome.
                mView!!.stopLoading()
            }
            .subscribe(object : ObserverImpl<ModifyPwdBean>(mRxManager){
                override fun onSuccess(modifyPwdBean: ModifyPwdBean) {
                    Log.e("modify","$modifyPwdBean  code = ${modifyPwdBean.code} msg = ${modifyPwdBean.msg}")
                    modifyPwdBean.takeIf { it.code==200 }?.apply{
                        mView!!.modifySuccuss()
                    }?: mView!!.showErrorTip(modifyPwdBean.msg)
                }

                override fun onFail(error: ApiException) {
                    // The error has ended this subscription, so it is built again to keep
                    // accepting submits.
                    registerCommitEvent()
                    error.printStackTrace()
                    Log.e("modify","throwable code：${error.errorCode} msg:${error.showMessage}")
                    mView?.showErrorTip(error.showMessage)
                }
            })
    }


    private fun validParams(
        verifiText:String?,
        mobile:String?,
        pwd:String?,
        confirmPwd:String?
    ): Boolean {
        // Checks the phone, then the password, then its repeat, then the code, and stops at the
        // first failure with a tip. Nulls count as length 0, so a null password or code fails its
        // length check.
        mobile?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("手机号不可以为空")
            return false
        }
        if (!StringUtils.isPhone(mobile)){
            mView!!.showErrorTip("手机号格式不正确")
            return false
        }
        pwd?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("密码不可以为空")
            return false
        }
        if ((pwd?.length ?: 0) < 6) {
            mView!!.showErrorTip("密码长度必须大于6")
            return false
        }
        if (!StringUtils.validatePassword(pwd)){
            mView!!.showErrorTip("密码格式是（6-16位数字字母组合密码）")
            return false
        }

        confirmPwd?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("确认密码不可以为空")
            return false
        }
        if ((confirmPwd?.length ?: 0) < 6) {
            mView!!.showErrorTip("确认密码长度必须大于6")
            return false
        }
        // An exact comparison, so a difference in case or a trailing space counts as a mismatch.
        if (!pwd.equals(confirmPwd)){
            mView!!.showErrorTip("两次密码不一致")
            return false
        }
        verifiText?.takeIf {
            it.isEmpty()
        }?.apply {
            mView!!.showErrorTip("验证码为空")
            return false
        }

        // The code needs at least 4 characters: "123" is rejected and "1234" passes.
        if ((verifiText?.length ?: 0) < 4) {
            mView!!.showErrorTip("验证码太短")
            return false
        }
        return true

    }
}
