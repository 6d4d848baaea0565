/*
 * Thin wrappers over Gson that never throw. Each call builds a new Gson and converts; on any
 * exception it logs a warning and returns null. fromJsonObject requires an object at the root, so
 * an array or primitive root gives null.
 */
package com.galtario.base.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser

object GsonHelper {
    fun toJson(src: Any): String? {
        try {
            val gson = Gson()
            return gson.toJson(src)
        } catch (e: Exception) {
            Log.w("GsonHelper", "", e)
        }

        return null
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        try {
            val gson = Gson()
            return gson.fromJson<T>(json, clazz)
        } catch (e: Exception) {
            Log.w("GsonHelper", "", e)
        }

        return null
    }

    /**
     * Parses the text as a JSON array and decodes each element separately. A non-array root, or
     * any element that fails to decode, makes the whole call return null rather than a partial
     * list.
     */
    fun <T> fromJsonArray(json: String, clazz: Class<T>): List<T>? {
        try {
            val list = ArrayList<T>()

            val parser = JsonParser()
            val asr = parser.parse(json)
            asr.asJsonArray.forEach { item->
                val gson = Gson()
                val ret = gson.fromJson<T>(item, clazz)
                list.add(ret)
            }

            return list
        } catch (e: Exception) {
            Log.w("GsonHelper", "", e)
        }

        return null
    }

    fun <T> fromJsonObject(json: String, clazz: Class<T>): T? {
        try {
            val jsonParser = JsonParser()
            val rootObj = jsonParser.parse(json).asJsonObject

            val gson = Gson()
            return gson.fromJson<T>(rootObj, clazz)
        } catch (e: Exception) {
            Log.w("GsonHelper", "", e)
        }

        return null
    }
}
