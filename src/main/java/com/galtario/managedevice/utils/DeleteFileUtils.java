package com.galtario.managedevice.utils;

import java.io.File;

/**
 * Deletes recordings, logs and downloaded packages.
 */
public class DeleteFileUtils {

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder, and the folder itself when deleteSelf is true.
     */
    public static boolean deleteDirectory(String path, boolean deleteSelf) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                ok &= file.isDirectory() ? deleteDirectory(file.getPath(), true) : file.delete();
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }
}
