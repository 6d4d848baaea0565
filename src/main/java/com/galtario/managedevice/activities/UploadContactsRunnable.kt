/*
 * Fetches the client id and then tries to upload contacts, both on the running thread, in that
 * order.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.aiui.LocalContractUtil

class UploadContactsRunnable(private val activity: VoiceChatActivity):Runnable {
    override fun run() {
        activity.fetchClientId()
        LocalContractUtil.tryUploadContacts(activity)
    }

}
