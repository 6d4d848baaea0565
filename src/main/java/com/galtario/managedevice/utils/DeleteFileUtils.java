package com.galtario.managedevice.utils;

import java.io.File;

/**
 * Deletes files and folder trees by path.
 */
public class DeleteFileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything under path (or path itself when it is a file); the folder itself goes
     * too when deleteThisPath is true.
     */
    public static boolean deleteDirectory(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return file.delete();
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteDirectory(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            ok &= file.delete();
        }
        return ok;
    }
}
