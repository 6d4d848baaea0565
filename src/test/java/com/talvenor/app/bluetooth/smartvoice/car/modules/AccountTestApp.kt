package com.talvenor.app.bluetooth.smartvoice.car.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.galtario.base.BaseApplication

/** The base init plus ARouter, until FrameApplication is in the build. */
class AccountTestApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
    }
}
