/*
 * Shows toasts through SafeToast with the application context, so no Activity is needed; messages
 * StringUtils reports as empty are skipped, and any exception is printed rather than thrown.
 */
package com.galtario.base.utils;

import android.widget.Toast;

import com.galtario.base.BaseApplication;

public class ToastUtil {


    /**
     * 自定义的Toast
     */
    public static void showNormalToast(String message) {
        try {
            if (!StringUtils.isEmpty(message)) {
                SafeToast.show(BaseApplication.Companion.getAppContext(), message, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义的Toast
     */
    public static void showNormalToast(String message, int duration) {
        // duration is passed through unchanged, for example Toast.LENGTH_LONG.
        try {
            if (!StringUtils.isEmpty(message)) {
                SafeToast.show(BaseApplication.Companion.getAppContext(), message, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
