/*
 * Requests only the permissions the activity does not already hold, and only on API 23 and above.
 * It returns true only when it actually shows a request. It returns false on older devices, when
 * every permission is already granted, and when an exception is caught and printed.
 */
package com.jaltalor.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
                if (!permissionList.isEmpty()) {
                    String[] lastPermissions = new String[permissionList.size()];
                    permissionList.toArray(lastPermissions);
                    // The result comes back to the activity's onRequestPermissionsResult with
                    // request code 16.
                    ActivityCompat.requestPermissions(activity, lastPermissions, 16);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
