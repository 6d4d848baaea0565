// Stand-in for the content platform SDK (outside SDK, served by no registry): keeps the host's user token and SDK mode.
package com.jaltalor.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences("jaltalor_sdk_config", Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance(Context context) {
        return new AppConfig(context);
    }

    public void set(String userToken, String sdkMode) {
        prefs.edit().putString("userToken", userToken).putString("sdkMode", sdkMode).apply();
    }

    public String getUserToken() {
        return prefs.getString("userToken", null);
    }
}
