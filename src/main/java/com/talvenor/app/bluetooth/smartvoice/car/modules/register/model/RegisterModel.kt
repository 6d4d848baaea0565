/*
 * Implements the registration model by forwarding each call to the shared Api service.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.register.model

import com.example.caiyu.my_application.bean.LoginDTO
import com.talvenor.app.bluetooth.smartvoice.car.api.Api
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.RegisterBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.register.contract.RegisterContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterModel : RegisterContract.Model {

    /**
     * The request is subscribed on the io scheduler and its result is delivered on the main
     * thread, so a subscriber can update views directly.
     */
    override fun sendVerfiNum(phoneNum: String): Observable<VerfiNumBean> {
        return Api.getInstance().sendVerfiNum(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No schedulers are applied here, so the caller decides where the request runs and where its
     * result arrives.
     */
    override fun register(userDto: UserDto): Observable<RegisterBean> {
        return Api.getInstance().register(userDto)
    }

    /**
     * Same threading as sendVerfiNum: the network call runs on io and the result arrives on the
     * main thread.
     */
    override fun autoLogin(loginDTO: LoginDTO): Observable<LoginBean> {
        return Api.getInstance().login(loginDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
