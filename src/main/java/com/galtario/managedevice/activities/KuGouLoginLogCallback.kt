/*
 * Response callback for the remote login HTTP call that only logs the failure message or success
 * JSON under the KuGouRemoteLogin tag.
 */
package com.galtario.managedevice.activities

import android.util.Log
import com.iflytek.aiui.player.players.login.KuGouRemoteHttpResp
import org.json.JSONObject

/**
 * @Description:  酷狗登录
 */
class KuGouLoginLogCallback internal constructor() : KuGouRemoteHttpResp {
    override fun onFail(message: String) {
        Log.i("KuGouRemoteLogin", "onFail $message")
    }

    override fun onSuccess(info: JSONObject) {
        Log.i("KuGouRemoteLogin", "onSuccess $info")
    }


}
