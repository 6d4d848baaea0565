/*
 * Lazily creates a singleton that writes each navigation event to the log under the same tag
 * NavigationManager uses.
 */
package com.galtario.managedevice.utils;

import android.os.Bundle;

import com.galtario.base.utils.LogUtil;

/**
 * Receives the route-guide events of the navigation screen and logs them with their data.
 */
public class EventHandler {

    private static final String TAG = "MyNavigation";
    private static volatile EventHandler mInstance;

    public static EventHandler getInstance() {
        if (mInstance == null) {
            synchronized (EventHandler.class) {
                if (mInstance == null) {
                    mInstance = new EventHandler();
                }
            }
        }
        return mInstance;
    }

    public void handleNaviEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        StringBuilder extras = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each bundle entry is appended as " key=value", so a bundle holding road=Main
                // gives "eventType=1 arg1=0 arg2=0 road=Main".
                extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        LogUtil.i(TAG, "handleNaviEvent eventType=" + eventType + " arg1=" + arg1 + " arg2=" + arg2 + extras);
    }
}
