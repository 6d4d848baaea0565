/*
 * Lazily creates a singleton that holds the application context and the path of a "log" folder
 * under the app's cache directory. getCacheDir runs init on first use when init has not been
 * called yet.
 */
package com.galtario.managedevice.log;

import android.content.Context;

import java.io.File;

/**
 * Owns the app's cache folder for logs, recordings and downloads.
 */
public class LogcatManager {

    private static volatile LogcatManager mInstance;
    private final Context mContext;
    private String mCacheDir;

    public static LogcatManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LogcatManager.class) {
                if (mInstance == null) {
                    // The singleton keeps the application context, not the caller's context, so it
                    // holds no reference to an activity.
                    mInstance = new LogcatManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private LogcatManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the cache folder, on external storage when it is there.
     */
    public void init() {
        File base = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File dir = new File(base, "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mCacheDir = dir.getPath();
    }

    public String getCacheDir() {
        if (mCacheDir == null) {
            init();
        }
        return mCacheDir;
    }
}
