/*
 * Declares the login screen's MVP contract: the view gives the typed user name and password and a
 * stream of login clicks, the model turns a LoginDTO into a LoginBean observable, and the
 * presenter joins the two.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.login.contract

import com.example.caiyu.my_application.bean.LoginDTO
import com.galtario.base.klaus.base.mvp.BaseModel
import com.galtario.base.klaus.base.mvp.BasePresenter
import com.galtario.base.klaus.base.mvp.BaseView
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import io.reactivex.Observable

interface LoginContract {

    interface Model : BaseModel {
        fun login(loginDTO: LoginDTO): Observable<LoginBean>
    }

    interface View : BaseView {
        fun userNameText(): String

        fun passwordText(): String

        fun startLoginEvent(): Observable<Any>

        fun loginSuccuss()
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun login()
    }
}
