// Stand-in for the content platform SDK (outside SDK, served by no registry): the SDK's log helper.
package com.jaltalor.platform.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "JaltalorSDK";
    private static boolean debug;

    public static void setDebug(boolean modeDebug) {
        debug = modeDebug;
    }

    public static void log(String tag, Object... args) {
        if (debug) {
            StringBuilder msg = new StringBuilder(tag);
            for (Object arg : args) {
                msg.append(' ').append(arg);
            }
            Log.d(TAG, msg.toString());
        }
    }

    public static void print(String msg) {
        Log.w(TAG, msg);
    }
}
