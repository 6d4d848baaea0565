package com.galtario.managedevice.log;

import android.content.Context;

import java.io.File;

/**
 * Owns the app's cache folder, under which recordings, firmware and APK downloads get their own
 * sub-folders.
 */
public class LogcatManager {

    private static LogcatManager instance;
    private final File cacheDir;

    private LogcatManager(Context context) {
        File external = context.getExternalCacheDir();
        cacheDir = external != null ? external : context.getCacheDir();
    }

    public static synchronized LogcatManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the cache folder, so callers can mkdir one level below it.
     */
    public void init() {
        if (!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
    }

    public String getCacheDir() {
        return cacheDir.getPath();
    }
}
