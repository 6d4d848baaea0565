package com.galtario.base.klaus.commonwidget;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarCompat {

    /** Dark status bar icons, for screens with a light background (API 23 and up). */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
