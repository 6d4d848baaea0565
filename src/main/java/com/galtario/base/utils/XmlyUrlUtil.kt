/*
 * Builds signed parameters for a query/text request. getQueryTextSig merges fixed base parameters
 * with fields of the request bean and joins them as key=value pairs sorted by whole pair string.
 * It then Base64-encodes that string, signs it with HmacSHA1 and returns the MD5 of the signature
 * as lowercase hex. getXmlyParamString writes a query string with its keys in that same sorted
 * order, and getRandomStr supplies random alphanumeric values such as a nonce.
 */
package com.galtario.base.utils

import com.galtario.base.basenet.bean.XimalayaQueryTextBean

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Base64
import java.util.HashMap
import java.util.Random

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object XmlyUrlUtil {

    private var MAC_NAME = "HmacSHA1"
    private var ENCODING = "UTF-8"


    /**
     * 得到 获取音频返回参数排序后的
     */
    fun getXmlyParamString(
        appKey: String,
        appVer: String,
        nonce: String,
        sysVer: String,
        text: String,
        timestamp: Long
    ): String {
        // Keys are concatenated in alphabetical order by hand, and text and the other arguments
        // are inserted as given, without URL encoding.
        return "app_key="+ appKey+ "&app_version="+ appVer+ "&client_os_type=2&device_id=abcd12345&device_type=1&nonce=" + nonce+ "&rom_version=1.0.0&sn=111_00_1001&speaker_version=1.0.0&sys_type=1&sys_version="+sysVer+"&"+"text="+ text + "&timestamp=" + timestamp.toString()
    }

    /**
     * query/text 方法的签名生成数据
     * 1. 获取基础参数 + 请求参数的 KEY-VALUE （get/post） 参考(getBaseParams方法)
     * 3. 将① KEY-VALUES 进行字典排序，组合成"KEY1=VALUE1&KEY2=VALUE2&..."（参考buildParams方法）
     * 4. 对② 的结果做一次Base64加密 （参考Base64Encoder方法）
     * 5. 使用client_secret 做一次HmacSHA1加密原文串(步骤④结果)（参考getHmacSHA1方法）
     * 6. 对步骤⑤的到的结果做一次MD5 其结果如下sig = MD5([5的结果])
     */


    fun getQueryTextSig(request: XimalayaQueryTextBean): String? {
        val timestamp = request.timestamp
        val nonce = request.nonce
        // The keys added below do not overlap the base keys, so the map ends with thirteen
        // entries.
        val baseParams = getBaseParams(timestamp, nonce)
        baseParams.put("text", request.text)
        baseParams.put("device_type", request.device_type)
        baseParams.put("sys_type", request.sys_type.toString())
        baseParams.put("app_version", request.app_version)
        baseParams.put("sys_version", request.sys_version)
        baseParams.put("speaker_version", request.speaker_version)
        baseParams.put("rom_version", request.rom_version)
        LogUtil.i("getSig", "步骤二后：= " + buildParams(baseParams))
        LogUtil.i("getSig", "步骤三解码后" + Base64Encoder(buildParams(baseParams)))
        val mac = getHmacSHA1(Base64Encoder(buildParams(baseParams)))
        // If signing fails, the method returns an empty string rather than null, but toMD5 itself
        // may still return null.
        if (mac != null) {
            LogUtil.i("getSig", "最终的MD值" + toMD5(mac))
            return toMD5(mac)
        }

        return ""
    }

    fun toMD5(btInput: ByteArray): String? {
        try {
            val mdInst = MessageDigest.getInstance("MD5")
            mdInst.update(btInput)
            val md = mdInst.digest()
            val sb = StringBuffer()
            for (byte0 in md) {
                // Masking lifts the signed byte into 0..255, e.g. -1 becomes 255 and prints as ff,
                // while 10 prints as a and gets a leading 0, so the 16-byte digest always yields
                // 32 hex characters.
                val i = byte0.toInt() and 0xFF
                // 以两位十六进制形式追加
                if (i < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(i))
            }
            return sb.toString()
        } catch (e: Exception) {
            // Any failure, such as MD5 being unavailable, is reported as null.
            return null
        }
    }

    /**
     * 获取基础参数
     */
    private fun getBaseParams(timestamp: Long, nonce: String): HashMap<String, String> {
        val parameter = HashMap<String, String>()
        parameter["app_key"]  = "YOUR_XIMALAYA_APP_KEY"
        parameter["client_os_type"] = "2"
        parameter["nonce"] = nonce
        parameter["device_id"] = "abcd12345"
        parameter["sn"] = "111_00_1001"
        parameter["timestamp"] = timestamp.toString()
        return parameter
    }

    /**
     * 拼接所有参数
     */
    private fun buildParams(paramsMap: Map<String, String>?): String {
        var orgString = ""
        // An empty or null map returns an empty string before the trimming below, which would
        // otherwise fail on an empty builder.
        if (paramsMap == null || paramsMap.size == 0) {
            return orgString
        }

        val temp = StringBuilder()
        val it = paramsMap.keys.iterator()
        var key: String
        var value: String?
        while (it.hasNext()) {
            key = it.next()
            value = paramsMap[key]

            // Entries whose value is the literal text "null" are left out of the signed string.
            if (value != "null") {
                temp.append("$key=$value&")
            }
        }
        // Drops the trailing & before sorting, and the HashMap's iteration order does not matter
        // because sortParams reorders the pairs.
        orgString = temp.toString().substring(0, temp.toString().length -1)
        orgString = sortParams(orgString)
        return orgString
    }

    /**
     * 参数进行排序
     *
     * @param preParams
     * 根据preParams直接排序
     */
    private fun sortParams(preParams: String): String {
        var orgString = ""
        // reg中当含有&的自动分割
        val reg = "&"
        val preParamsList = preParams.split(reg.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Sorts whole key=value strings, e.g. "b=2&a=1" becomes ["a=1","b=2"], which is rejoined
        // as "a=1&b=2&" and trimmed to "a=1&b=2".
        Arrays.sort(preParamsList)
        val size: Int = preParamsList.size
        val tempBuf = StringBuilder()
        for (i in 0 until size) {
            tempBuf.append(preParamsList[i] + if (i < size) "&" else "")
        }
        orgString = tempBuf.toString()
        orgString = orgString.substring(0, orgString.length -1)
        return orgString
    }


    /**
     * 对字符串进行Base64编码
     */
    fun Base64Encoder(encode: String): String {
        // Kotlin's toByteArray encodes as UTF-8, matching the charset used for the HMAC input.
        return Base64.getEncoder().encodeToString(encode.toByteArray())
    }

    /**
     * 使用客户端密钥 secret 对文本进行HmacSHA1加密
     */
    fun getHmacSHA1(encryptText: String): ByteArray? {
        try {
            val signingKey = SecretKeySpec("YOUR_XIMALAYA_APP_SECRET".toByteArray(Charset.forName(ENCODING)), MAC_NAME)
            val mac = Mac.getInstance(MAC_NAME)
            mac.init(signingKey)
            val text = encryptText.toByteArray(Charset.forName(ENCODING))
            return mac.doFinal(text)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }

        // Only the three caught exceptions are turned into a null result after their stack trace
        // is printed.
        return null
    }

    fun getRandomStr(length: Int): String {
        val sb = StringBuilder()
        val random = Random()
        for (i in 0 until length) {
            // The alphabet holds 62 characters, so nextInt(62) can pick every one, and a zero or
            // negative length returns an empty string.
            val randomChar = "0123456789QWERTYUIOPLKJHGFDSAZXCVBNMqwertyuioplkjhgfdsazxcvbnm".get(
                random.nextInt(62)
            )
            sb.append(randomChar)
        }
        return sb.toString()

    }

}
