/*
 * Static helpers about the app's own package and device: they read manifest meta-data as string,
 * boolean or int, check installed packages, report the navigation bar state and height, debounce
 * clicks and look up the version code and name. Each package lookup catches its exception and
 * returns a fallback ("", defaultV or 0) instead of throwing. lastClickTime is the only state, and
 * every caller of isFastDoubleClick shares it.
 */
package com.galtario.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.provider.Settings
import android.util.Log

object CommonUtils {
    private var lastClickTime: Long = 0

    /**
     * Returns the meta-data string for name, or "" if the package lookup fails. A key that is
     * absent gives Bundle.getString's result for a missing key, which is null.
     */
    fun getAndroidManifestValue(context: Context, name: String): String? {
        var ret: String? = ""
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ret = ai.metaData.getString(name)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ret = ""
        }

        return ret
    }

    /**
     * A missing key gives defaultV, and so does a failed package lookup.
     */
    fun getAndroidManifestValue(context: Context, name: String,defaultV:Boolean): Boolean? {
        var ret: Boolean? =defaultV
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ret = ai.metaData.getBoolean(name, defaultV)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * A missing key gives defaultV, and so does a failed package lookup.
     */
    fun getAndroidManifestValue(context: Context, name: String,defaultV:Int): Int? {
        var ret: Int? =defaultV
        try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ret = ai.metaData.getInt(name, defaultV)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * Scans every installed package and compares names ignoring case, so "Com.Example" matches
     * "com.example".
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager

        val pinfo = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            if (pinfo[i].packageName.equals(packageName, ignoreCase = true))
                return true
        }
        return false
    }

    /**
     * Reads the global setting "navigationbar_is_min". The bar counts as shown unless the setting
     * is exactly 1, and a missing setting defaults to 0, which also means shown.
     */
    fun isNavigationBarShow (context:Context) : Boolean {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 1
    }

    /**
     * Looks up the platform dimen "navigation_bar_height" by name and returns it in pixels.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val resources: Resources = context.getResources()
        val resourceId: Int = resources.getIdentifier("navigation_bar_height",
            "dimen", "android")
        //获取NavigationBar的高度
        val height: Int = resources.getDimensionPixelSize(resourceId)
        LogUtil.i("", "getNavigationBarHeight: " + height)

        return height
    }

    /**
     * & 防快速点击
     */
    fun isFastDoubleClick(clickTime:Long): Boolean {
        val time = System.currentTimeMillis()
        // 第一次点击不需要进行判断
        if (lastClickTime > 0L) {
            val timeD = time - lastClickTime
            if (timeD < clickTime) {// 判断快速点击的条件
                return true
            }
        }
        lastClickTime = time
        return false
    }

    /**
     * Returns PackageInfo.versionCode, or 0 on any exception.
     */
    fun getAppVersionCode(context: Context): Int {
        var appVersionCode = 0
        try {
            val packageInfo = context.getPackageManager()
                .getPackageInfo(context.packageName, 0)
            appVersionCode = packageInfo.versionCode
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }

        return appVersionCode
    }

    /**
     * Returns PackageInfo.versionName, or "" on any exception.
     */
    fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            val packageInfo = context.getPackageManager()
                .getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName

        } catch (e: Exception) {
            LogUtil.i("VersionInfo", "Exception$e")
        }

        return versionName
    }
}
