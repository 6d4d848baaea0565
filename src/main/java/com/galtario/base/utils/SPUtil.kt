package com.galtario.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings file: session, first-launch flags and send-code timestamps.
 */
object SPUtil {
    private const val FILE_NAME = "app_config"
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getSpBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putSpBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun clear() = sp.edit().clear().apply()
}
