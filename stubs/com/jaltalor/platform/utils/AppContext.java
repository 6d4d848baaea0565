// Stand-in for the content platform SDK (outside SDK, served by no registry): holds the host's application context.
package com.jaltalor.platform.utils;

import android.app.Application;
import android.content.Context;

public class AppContext {
    private static Context context;

    public static boolean init(Application application) {
        if (application == null) {
            return false;
        }
        context = application.getApplicationContext();
        return true;
    }

    public static Context get() {
        return context;
    }
}
