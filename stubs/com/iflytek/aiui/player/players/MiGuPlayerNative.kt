// Stand-in for the MiGu player's native init (JNI library libmigu, not available on this host):
// remembers the application context for the MiGu SDK stand-in.
package com.iflytek.aiui.player.players

import android.content.Context

object MiGuPlayerNative {
    var context: Context? = null
        private set

    @JvmStatic
    fun initMiGu(context: Context) {
        this.context = context.applicationContext
    }
}
