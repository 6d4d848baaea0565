package com.galtario.managedevice.hid.utils;

import android.util.Log;

/**
 * Log output of the HID part.
 */
public class LogManager {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
