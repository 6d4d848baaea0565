/*
 * Passes password-change and verification-code requests to the Api singleton.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.model

import com.talvenor.app.bluetooth.smartvoice.car.api.Api
import com.talvenor.app.bluetooth.smartvoice.car.bean.ModifyPwdBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean
import com.talvenor.app.bluetooth.smartvoice.car.modules.modifypwd.contract.ModifyContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyModel : ModifyContract.Model {

    override fun modifyPwd(userDto: UserDto): Observable<ModifyPwdBean> {
        return Api.getInstance().modifyPwd(userDto)
    }

    /**
     * Unlike modifyPwd, this request sets its own threads: the network call runs on io and results
     * come on the main thread. This is needed because the presenter subscribes to it directly,
     * with no schedulers of its own.
     */
    override fun sendVerfiNum(phoneNum: String): Observable<VerfiNumBean> {
        return Api.getInstance().modifyVerfiNum(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
