/*
 * Handler bound to the given looper that only logs each message's what code; a null looper throws
 * at construction.
 */
package com.galtario.managedevice.activities

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

class TtsListenerHandler internal constructor(looper: Looper?) : Handler(looper!!) {
    override fun handleMessage(msg: Message) {
        Log.e("MyNavigation", "ttsHandler.msg.what=" + msg.what)
    }
}
