/*
 * Thin wrappers over android.util.Log, all gated by the constant MODE_DEVELOPER. Each level has
 * two forms. One takes a tag, message and throwable; v logs it under the given tag, and the others
 * log "tag === msg" under the fixed TAG. The other is a varargs form that logs its arguments
 * joined with spaces under TAG. A three-argument call whose last argument is null picks the
 * throwable form, because fixed-arity overloads are chosen before varargs ones.
 */
package com.jaltalor.app.utils;

import android.util.Log;

public class Logger {
    /**
     * Being a compile-time constant, setting it to false removes every log call from these
     * methods.
     */
    public static final boolean MODE_DEVELOPER = true;
    private static final String TAG = "JaltalorPlatformTAG";

    public static void v(String tag, String msg, Throwable tr) {
        if (MODE_DEVELOPER)
            Log.v(tag, msg, tr);
    }

    public static void v(Object... args) {
        if (MODE_DEVELOPER) {
            StringBuilder msg = new StringBuilder();
            for (Object arg : args) {
                // Each argument is followed by a space, so d("x", 3) logs "x 3 " with a trailing
                // space; a null argument shows as "null".
                msg.append(arg).append(" ");
            }
            Log.v(TAG, msg.toString());
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (MODE_DEVELOPER)
            Log.d(TAG, tag + " === " + msg, tr);
    }

    public static void d(Object... args) {
        if (MODE_DEVELOPER) {
            StringBuilder msg = new StringBuilder();
            for (Object arg : args) {
                msg.append(arg).append(" ");
            }
            Log.d(TAG, msg.toString());
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (MODE_DEVELOPER)
            Log.i(TAG, tag + " === " + msg, tr);
    }

    /**
     * Unlike v and d, the varargs forms of i, w and e accept only strings.
     */
    public static void i(String... args) {
        if (MODE_DEVELOPER) {
            StringBuilder msg = new StringBuilder();
            for (String arg : args) {
                msg.append(arg).append(" ");
            }
            Log.i(TAG, msg.toString());
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (MODE_DEVELOPER)
            Log.w(TAG, tag + " === " + msg, tr);
    }

    public static void w(String... args) {
        if (MODE_DEVELOPER) {
            StringBuilder msg = new StringBuilder();
            for (String arg : args) {
                msg.append(arg).append(" ");
            }
            Log.w(TAG, msg.toString());
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (MODE_DEVELOPER)
            Log.e(TAG, tag + " === " + msg, tr);
    }

    public static void e(String... args) {
        if (MODE_DEVELOPER) {
            StringBuilder msg = new StringBuilder();
            for (String arg : args) {
                msg.append(arg).append(" ");
            }
            Log.e(TAG, msg.toString());
        }
    }
}
