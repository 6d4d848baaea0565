/*
 * Declares the three MVP roles of the registration screen. The model turns a phone number, user
 * data or login data into Observables of the backend's answers. The view supplies the typed user
 * name, password and code, plus an Observable of register events, and receives the outcomes. The
 * presenter ties the two together to send the code, register and log in with a phone number and
 * password.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.register.contract

import com.example.caiyu.my_application.bean.LoginDTO
import com.galtario.base.klaus.base.mvp.BaseModel
import com.galtario.base.klaus.base.mvp.BasePresenter
import com.galtario.base.klaus.base.mvp.BaseView
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.RegisterBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import io.reactivex.Observable

interface RegisterContract {

    interface Model : BaseModel {
        fun sendVerfiNum(phoneNum: String): Observable<VerfiNumBean>

        fun register(userDto: UserDto): Observable<RegisterBean>

        fun autoLogin(loginDTO: LoginDTO): Observable<LoginBean>
    }

    interface View : BaseView {
        fun userNameText(): String

        fun passwordText(): String

        fun verifiNumText(): String

        fun startRegisterEvent(): Observable<Any>

        fun sendVerifiNumFail(msg: String)

        fun registerSuccuss()

        fun autoLoginSuccess()
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun register()

        abstract fun sendVerfiNum(phoneNum: String)

        abstract fun autoLogin(phoneNum: String, passWord: String)
    }
}
