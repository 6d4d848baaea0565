package com.galtario.managedevice.activities

import android.os.Handler
import android.os.Message
import android.util.Log

import com.music.lake.musiclib.MusicPlayerManager

class VoiceChatHandler(private val activity: VoiceChatActivity): Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val i = activity.GET_CODE_WHAT
        if (msg != null && i == msg.what) {
            // Countdown: show the remaining seconds, decrement, and re-post every second; e.g.
            // starting at 3 shows 3s, 2s, 1s, then re-enables the button.
            if (activity.currentSecond > 0) {
                val view = activity.tvFetchCode
                if (view != null) {
                    view.setText("" + activity.currentSecond + "s后重新发送")
                }
                val view1 = activity.tvFetchCode
                if (view1 != null) {
                    view1.setEnabled(false)
                }
                activity.currentSecond = activity.currentSecond - 1
                sendEmptyMessageDelayed(activity.GET_CODE_WHAT, 1000L) //1秒刷新一次
            } else {
                val view = activity.tvFetchCode
                if (view != null) {
                    view.setText("获取验证码")
                }
                val view1 = activity.tvFetchCode
                if (view1 != null) {
                    view1.setEnabled(true)
                }
            }
        }
        val i2 = activity.RETRY_INIT_AIUI
        if (msg != null && i2 == msg.what) {
            // The counter is incremented before the check, so fetchClientId runs for at most five
            // retry messages.
            activity.fetchClientIdCount++
            if (activity.fetchClientIdCount <= 5) {
                activity.fetchClientId()
            }
        }
        val i3 = activity.VOLUME_UP_WHAT
        // Volume messages are checked separately, so they are handled whatever the earlier
        // branches matched.
        if (msg != null && i3 == msg.what) {
            Log.e(activity.TAG, "handleMessage() called with: VOLUME_UP_WHAT")
            MusicPlayerManager.getInstance().setUpVolume()
        } else {
            val i4 = activity.VOLUME_DOWN_WHAT
            if (msg != null && i4 == msg.what) {
                Log.e(activity.TAG, "handleMessage() called with: VOLUME_DOWN_WHAT")
                MusicPlayerManager.getInstance().setDownVolume()
            }
        }
    }

}
