// Stand-in for the content platform SDK (outside SDK, served by no registry): short toasts.
package com.jaltalor.platform.utils;

import android.widget.Toast;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }
}
