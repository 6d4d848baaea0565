// Stand-in for the content platform SDK (outside SDK, served by no registry): checks that the host app may use the SDK (it needs network access).
package com.jaltalor.platform.utils;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

public class AppChecker {
    public static boolean check(Application application) {
        boolean ok = application.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        if (!ok) {
            Logger.print("AppChecker: android.permission.INTERNET is not declared");
        }
        return ok;
    }
}
