/*
 * Sets the OTA path on the OTAManager singleton when run.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.ble.OTAManager

internal object InitDataOtaRunnable : Runnable {
    override fun run() {
        OTAManager.getInstance().setOtaPath()
    }
}
