/*
 * Keeps the application context in a static field and shows short toasts with it. Until init runs,
 * show does nothing.
 */
package com.music.lake.musiclib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from the player's context, set by MusicPlayerManager.init.
 */
public class ToastUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        if (sContext == null) return;
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
