/*
 * Lazily creates one shared instance that keeps only the application context; later calls ignore
 * their argument and return that instance.
 */
package com.galtario.base.klaus.commonutil;

import android.content.Context;

/**
 * Created once at start-up with the application context.
 */
public class UIUtils {
    private static UIUtils instance;
    private final Context context;

    private UIUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context);
        }
        return instance;
    }
}
