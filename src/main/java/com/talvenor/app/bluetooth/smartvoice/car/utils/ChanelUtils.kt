/*
 * Reads manifest metadata to decide the app's distribution channel; the check relies on the lookup
 * method, which returns null on failure.
 */
package com.talvenor.app.bluetooth.smartvoice.car.utils

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.talvenor.app.bluetooth.smartvoice.car.FrameApplication

/**
 * 渠道相关
 */
object ChanelUtils {
    /**
     * 是否是腾讯渠道
     */
    fun isTencentChanel(): Boolean {
            val application = FrameApplication.application
            val info = currentChanel(application)
            return if (info != null) {
                // True only when the channel metadata value equals the fixed string exactly; case
                // matters.
                info.metaData.getString("UMENG_CHANNEL") == "tencent"
            } else {
                false
            }
        }

    fun currentChanel(application: Application): ApplicationInfo? {
        return try {
            // GET_META_DATA is needed, otherwise metaData is not filled in.
            application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
