/*
 * Talks to a remote music content service over HTTP to bind and unbind a KuGou user account for
 * this device and to fetch a playable track link. Each of the three calls builds a GET request
 * with the same common parameters: appID, an MD5 token and its timestamp, deviceID, an append
 * condition built from scene, and the client IDs. It then parses the JSON reply and routes it to
 * the caller's success or failed callback. The only shared state is the constructor's immutable
 * credentials and the host, so the class itself imposes no order on the calls.
 */
package com.iflytek.aiui.player.players

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.zensaren.kugounet.net.kuGouHost
import org.json.JSONObject
import java.security.MessageDigest

class MusicServiceImpl(private val appID: String, private val appKey: String, private val scene: String, private val deviceID: String) : MusicService {

    private val host = kuGouHost("https://content.xfyun.cn")

    override fun bindKuGou(
            uid: String, token: String,
            success: () -> Unit,
            failed: (Int, String) -> Unit
    ) {
        // One timestamp feeds both genToken and the timestamp parameter, so the signed value and
        // the sent value always agree; reading the clock twice could split them across a
        // millisecond.
        val ts = System.currentTimeMillis()
        // The request runs asynchronously, so bindKuGou returns before either callback fires; the
        // parameter pairs are sent in the query string.
        Fuel.get("$host/music/bind",
                listOf(
                        "appId" to appID,
                        "token" to genToken(ts),
                        "timestamp" to ts,
                        "deviceId" to deviceID,
                        "append" to """{"condition":"$scene-musicX"}""",
                        "kugouUserId" to uid,
                        "kugouUserToken" to token,
                        "clientId" to appID,
                        "clientDeviceId" to KuGouPlayerNative.clientDeviceID
                )
        ).responseString { result ->
            when (result) {
                is Result.Failure -> {
                    // Transport or HTTP errors are reported with code -1 and the exception text,
                    // and never reach the JSON parsing.
                    failed(-1, result.getException().toString())
                }
                is Result.Success -> {
                    val body = JSONObject(result.value)
                    // rc is read as a string, so a numeric 0 in the reply still matches "0"; any
                    // other value is passed to failed in integer form.
                    when (val rc = body.optString("rc")) {
                        "0" -> success()
                        "5" -> {
                            // For rc 5 the message comes from the first entry of the result array
                            // rather than the top-level msg.
                            val failedItem = body.optJSONArray("result").getJSONObject(0)
                            failed(rc.toInt(), failedItem.optString("msg"))
                        }
                        else -> {
                            failed(rc.toInt(), body.optString("msg"))
                        }
                    }
                }
            }
        }
    }

    override fun unbindKuGou(
            success: () -> Unit,
            failed: (Int, String) -> Unit
    ) {
        // Takes the same parameters as bindKuGou minus the KuGou user ID and token, so the device
        // and client IDs are the only identity sent.
        val ts = System.currentTimeMillis()
        Fuel.get("$host/music/unbind",
                listOf(
                        "appId" to appID,
                        "token" to genToken(ts),
                        "timestamp" to ts,
                        "deviceId" to deviceID,
                        "append" to """{"condition":"$scene-musicX"}""",
                        "clientId" to appID,
                        "clientDeviceId" to KuGouPlayerNative.clientDeviceID
                )
        ).responseString { result ->
            when (result) {
                is Result.Failure -> {
                    failed(-1, result.getException().toString())
                }
                is Result.Success -> {
                    val body = JSONObject(result.value)
                    when (val rc = body.optString("rc")) {
                        "0" -> success()
                        "5" -> {
                            val failedItem = body.optJSONArray("result").getJSONObject(0)
                            failed(rc.toInt(), failedItem.optString("msg"))
                        }
                        else -> {
                            failed(rc.toInt(), body.optString("msg"))
                        }
                    }
                }
            }
        }
    }

    override fun retrieveKuGouURL(
            hash: String,
            albumId: String,
            success: (String) -> Unit,
            failed: (Int, String) -> Unit
    ) {
        val ts = System.currentTimeMillis()
        // hash is sent as itemid and albumId as albumid.
        Fuel.get("$host/music/tracklink",
                listOf(
                        "appId" to appID,
                        "token" to genToken(ts),
                        "timestamp" to ts,
                        "deviceId" to deviceID,
                        "append" to """{"condition":"$scene-musicX"}""",
                        "itemid" to hash,
                        "albumid" to albumId,
                        "clientId" to appID,
                        "clientDeviceId" to KuGouPlayerNative.clientDeviceID
                )
        ).responseString { result ->
            when (result) {
                is Result.Failure -> {
                    failed(-1, result.getException().toString())
                }
                is Result.Success -> {
                    val body = JSONObject(result.value)
                    when (val rc = body.optString("rc")) {
                        "0" -> {
                            // On rc 0 only the first result entry's audiopath is used; a result
                            // holding two tracks yields the first one's path.
                            val audioInfo = body.optJSONArray("result")
                            if (audioInfo != null && audioInfo.length() != 0) {
                                success(audioInfo.optJSONObject(0).optString("audiopath"))
                            } else {
                                // A missing or empty result array is also reported as -1, the same
                                // code as a network failure, so callers can tell the two apart
                                // only by the message.
                                failed(-1, "empty result")
                            }
                        }
                        else -> {
                            // Unlike the bind calls, this call gives rc 5 no special handling and
                            // uses the top-level msg.
                            failed(rc.toInt(), body.optString("msg"))
                        }
                    }
                }
            }
        }
    }

    // Lowercase hex MD5 of appID + appKey + timestamp
    private fun genToken(ts: Long): String {
        // Each signed byte is formatted as two unsigned hex digits, so 10 gives "0a" and -1 gives
        // "ff", and the 16-byte digest always yields 32 characters.
        return MessageDigest.getInstance("MD5")
                .digest("$appID$appKey$ts".toByteArray())
                .joinToString("") { byte -> "%02x".format(byte) }
    }

}
