/*
 * Exposes a native initWith; the companion's init loads the kugou_remote_init library before that
 * external call can be used.
 */
package com.iflytek.aiui.player.players

class KuGouRemoteNative {
    companion object {
        init {
            System.loadLibrary("kugou_remote_init")
        }

        @JvmStatic
        external fun initWith(uuid: String, uid: String, token: String)
    }
}
