/*
 * Forwards a message, which may be null, to the base library's normal toast.
 */
package com.talvenor.app.bluetooth.smartvoice.car.utils

import com.galtario.base.utils.ToastUtil

object ToastUitl {
    fun toastMsg(msg: String?) {
        ToastUtil.showNormalToast(msg)
    }
}
