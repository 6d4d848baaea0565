/*
 * Stores a process-wide device ID; reading clientDeviceID before initWith has run throws.
 */
package com.iflytek.aiui.player.players

object KuGouPlayerNative {
    internal lateinit var clientDeviceID: String

    @JvmStatic
    fun initWith(deviceID: String) {
        clientDeviceID = deviceID
    }
}
