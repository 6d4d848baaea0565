/*
 * Handles the mobile-login response. A data object means success: it reads userid and token,
 * closes the dialog and passes both to loginKugouAndBindKugou. Otherwise it shows an error toast
 * from error_code.
 */
package com.galtario.managedevice.activities

import android.util.Log
import com.iflytek.aiui.player.players.login.KuGouRemoteHttpResp
import com.galtario.managedevice.utils.KuGouToastUtil
import org.json.JSONObject

internal class KuGouLoginMobileCallback(private val listener: KuGouLoginClickListener) : KuGouRemoteHttpResp {
    override fun onFail(message: String) {
        Log.e(listener.activity.TAG, "loginWithMobile-onFail $message")
    }

    override fun onSuccess(info: JSONObject?) {


        // 登录返回的数据
        val data = info?.optJSONObject("data")

        // 不记录带有 token 的返回内容
        Log.i(listener.activity.TAG, "loginWithMobile-onSuccess 登录成功 data ${data != null}")
        if (data != null) {
            // optInt and optString do not throw on a missing key; their defaults go to
            // loginKugouAndBindKugou unchecked.
            val kugouUserId = data.optInt("userid")

            val token = data.optString("token")

            listener.baseDialog.dismiss()
            // 登录并绑定酷狗
            listener.activity.loginKugouAndBindKugou(kugouUserId, token)

        } else {
            // A missing error_code gives -1; if info itself is null, errorCode is null and no
            // toast is shown.
            val errorCode = info?.optLong("error_code", -1)
            errorCode?.let { KuGouToastUtil.toastErrorMes(listener.activity, it) }
        }
    }

}
