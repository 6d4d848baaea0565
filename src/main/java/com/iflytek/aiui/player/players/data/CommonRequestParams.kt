/*
 * Builds request authentication parameters: genParamsPair hashes appId, appKey and the caller's
 * timestamp into an MD5 token and returns it with the identifiers as name/value pairs, and isValid
 * reports whether the required fields are non-empty.
 */
package com.iflytek.aiui.player.players.data

import android.text.TextUtils
import java.security.MessageDigest

class CommonRequestParams(
    var appId: String,
    var appKey: String,
    var deviceId: String,
    var clientId: String,
    var clientDeviceId: String,
) {

    fun genParamsPair(timestamp: Long): MutableList<Pair<String, Any>> {
        val token = genToken(timestamp)
        return mutableListOf(
            "appId" to appId,
            "token" to token,
            "timestamp" to timestamp,
            "deviceId" to deviceId,
            "clientId" to clientId,
            "clientDeviceId" to clientDeviceId
        )
    }


    /**
     * appId + appKey + timestamp 做变化
     */
    private fun genToken(
        timestamp: Long,
    ): String {
        val bytes = MessageDigest.getInstance("MD5")
            .digest((appId + appKey + timestamp).toByteArray())
        // Each digest byte becomes two lowercase hex digits, giving a 32-character token; negative
        // bytes print unsigned, e.g. -1 gives ff.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun isValid(): Boolean {
        // clientId is not checked, so an empty clientId still counts as valid.
        return !(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ||
                TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(clientDeviceId)
                )
    }

}
