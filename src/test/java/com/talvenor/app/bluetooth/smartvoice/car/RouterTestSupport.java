package com.talvenor.app.bluetooth.smartvoice.car;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter initialises once per process and keeps that Application for its navigation, while
 * Robolectric makes a new Application for each test: tests that navigate by route hand it the
 * current one.
 */
public final class RouterTestSupport {

    public static void useCurrentApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ARouter.getInstance();
    }
}
