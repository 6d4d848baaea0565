/*
 * Declares the password-change MVP contract. The view gives the phone number, the verification
 * code, the new password and its repeat, plus a stream of submit clicks. The model sends a UserDto
 * to change the password and asks for a verification code for a phone number.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.contract

import com.galtario.base.klaus.base.mvp.BaseModel
import com.galtario.base.klaus.base.mvp.BasePresenter
import com.galtario.base.klaus.base.mvp.BaseView
import com.talvenor.app.bluetooth.smartvoice.car.bean.ModifyPwdBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import io.reactivex.Observable

interface ModifyContract {
    interface Model : BaseModel {

        fun modifyPwd(userDto: UserDto): Observable<ModifyPwdBean>

        fun sendVerfiNum(phoneNum:String): Observable<VerfiNumBean>
    }

    interface View : BaseView {
        fun userNameText(): String

        fun verifiNumText(): String

        fun passwordText(): String

        fun rePasswordText(): String

        fun startmodifyEvent(): Observable<Any>

        fun modifySuccuss()

        /**
         * Called with the server message when the code request answers with a code other than 200.
         */
        fun sendVerifiNumFail(msg: String)
    }

    abstract class Present : BasePresenter<View, Model>() {
        abstract fun modifyPwd()
        abstract fun sendVerfiNum(phoneNum: String)
    }
}
