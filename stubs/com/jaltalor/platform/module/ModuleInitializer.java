// Stand-in for the content platform SDK (outside SDK, served by no registry): module set-up: turns on the SDK log when the host app is debuggable.
package com.jaltalor.platform.module;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.jaltalor.platform.utils.Logger;

public class ModuleInitializer {
    public static void init(Application application) {
        Logger.setDebug((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
