/*
 * Login model: login logs a marker and returns the Api singleton's login observable as is, with no
 * schedulers, so the caller's chain decides which thread the request runs on.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.login.model

import android.util.Log
import com.example.caiyu.my_application.bean.LoginDTO
import com.talvenor.app.bluetooth.smartvoice.car.api.Api
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.contract.LoginContract
import io.reactivex.Observable

class LoginModel : LoginContract.Model {
    //模拟用户名和密码
    val name = "123456"
    val pwd = "123456"
    override fun login(loginDTO: LoginDTO): Observable<LoginBean> {
        Log.e("login","LoginModel")
        return Api.getInstance().login(loginDTO)
    }
}
