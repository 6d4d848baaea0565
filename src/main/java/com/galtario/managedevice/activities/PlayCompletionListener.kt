/*
 * Handles the end of local voice playback, and acts only when clip index 0 finishes.
 */
package com.galtario.managedevice.activities

import android.util.Log

import com.galtario.managedevice.aiui.AIUITTSManager
import com.galtario.managedevice.utils.PlayLocalVoiceUtils

class PlayCompletionListener(private val activity: VoiceChatActivity): PlayLocalVoiceUtils.OnPlayLocalVoiceCompletionListener {
    override fun onCompleted(which: Int) {
        // For clip 0 it starts BLE voice capture if a manager exists and sends an AIUI wake-up
        // message, then enables audio writing 300 ms later through the activity's handler.
        if (which == 0) {
            Log.i(activity.TAG, "initBase: 请开始说话")
            if (activity.mBleManager != null) {
                activity.mBleManager!!.startVoice()
            }
            AIUITTSManager.with().sendWakeUpMsg()
            activity.handler.postDelayed({ AIUITTSManager.with().isStartWrite = true }, 300)
        }
    }

}
