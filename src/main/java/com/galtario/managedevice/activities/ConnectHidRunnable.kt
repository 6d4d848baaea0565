/*
 * Gives the activity's BLE manager a LogcatManager and then connects HID, in that order; both
 * calls are skipped when mBleManager is null.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.log.LogcatManager

class ConnectHidRunnable(private val activity: VoiceChatActivity):Runnable {
    override fun run() {
        activity.mBleManager?.initLogcatManager(LogcatManager.getInstance(activity))
        activity.mBleManager?.connectHid()
    }

}
