/*
 * Reads the navigation manager's current address on the running thread, then posts it to the UI
 * thread as an address message with no location.
 */
package com.galtario.managedevice.activities

class DealAsrMapRunnable(private val activity: VoiceChatActivity):Runnable {
    override fun run() {
        //获取当前地址
        val currentAddress = activity.mNavigationManager!!.currentAddress
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.addAddressMessage(4, currentAddress, null)
            }
        })
    }

}
