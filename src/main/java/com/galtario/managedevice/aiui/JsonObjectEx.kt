/*
 * Null-safe JSONObject readers: they return the value when the key exists, and the default when
 * the object is null, the key is missing, or an exception occurs.
 */
package com.galtario.managedevice.aiui

import org.json.JSONObject

fun JSONObject?.getSafeString(key: String, default: String = ""): String {
    try {
        if (this?.has(key) == true) return optString(key)
    } catch (e: Exception) {
    }
    return default
}

fun JSONObject?.getSafeBool(key: String, defaultValue: Boolean = false): Boolean {
    try {
        if (this?.has(key) == true) return optBoolean(key)
    } catch (e: Exception) {
    }
    return defaultValue
}
