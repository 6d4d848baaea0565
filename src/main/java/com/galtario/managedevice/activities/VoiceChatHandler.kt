/*
 * Handles the activity's messages: a once-per-second countdown on tvFetchCode, a limited number of
 * client-id retries, and music volume up or down. It is built with no Looper argument, so it runs
 * on the Looper of the thread that creates it.
 */
package com.galtario.managedevice.activities

import android.os.Handler
import android.os.Message
import android.util.Log

import com.music.lake.musiclib.MusicPlayerManager

class VoiceChatHandler(private val activity: VoiceChatActivity): Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg != null && activity.GET_CODE_WHAT == msg.what) {
            // Example: with currentSecond at 3, the label shows 3s, 2s and 1s one second apart.
            // The next message finds 0, restores the label, enables the button and schedules no
            // further message.
            if (activity.currentSecond > 0) {
                activity.tvFetchCode?.setText("" + activity.currentSecond + "s后重新发送")
                activity.tvFetchCode?.setEnabled(false)
                activity.currentSecond = activity.currentSecond - 1
                sendEmptyMessageDelayed(activity.GET_CODE_WHAT, 1000L) //1秒刷新一次
            } else {
                activity.tvFetchCode?.setText("获取验证码")
                activity.tvFetchCode?.setEnabled(true)
            }
        }
        if (msg != null && activity.RETRY_INIT_AIUI == msg.what) {
            // The count rises before the check, so starting from 0, only the first five retry
            // messages call fetchClientId.
            activity.fetchClientIdCount++
            if (activity.fetchClientIdCount <= 5) {
                activity.fetchClientId()
            }
        }
        if (msg != null && activity.VOLUME_UP_WHAT == msg.what) {
            Log.e(activity.TAG, "handleMessage() called with: VOLUME_UP_WHAT")
            MusicPlayerManager.getInstance().setUpVolume()
        } else {
            if (msg != null && activity.VOLUME_DOWN_WHAT == msg.what) {
                Log.e(activity.TAG, "handleMessage() called with: VOLUME_DOWN_WHAT")
                MusicPlayerManager.getInstance().setDownVolume()
            }
        }
    }

}
