/*
 * Checks the external storage state and returns the app-specific image folder's absolute path, or
 * an empty string when that folder is unavailable.
 */
package com.galtario.base.utils;

import android.os.Environment;

import com.galtario.base.BaseApplication;

import java.io.File;

public class FileUtils {

    public static boolean isSDcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getImageDir() {
        File dir = BaseApplication.Companion.getAppContext().getExternalFilesDir("image");
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
