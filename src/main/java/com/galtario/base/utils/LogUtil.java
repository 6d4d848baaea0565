package com.galtario.base.utils;

import android.util.Log;

import com.galtario.base.BaseApplication;

/**
 * Logcat with the app's default tag; debug lines only when the manifest's sdk_key_flag is on.
 */
public class LogUtil {
    private static final String TAG = "SmartVoice";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (BaseApplication.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
