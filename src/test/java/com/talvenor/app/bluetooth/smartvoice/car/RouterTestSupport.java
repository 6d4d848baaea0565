package com.talvenor.app.bluetooth.smartvoice.car;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter and utilcode's Utils initialise once per process and keep that Application for starting
 * screens, while Robolectric makes a new Application for each test: tests that start screens
 * through them hand them the current one.
 */
public final class RouterTestSupport {

    public static void useCurrentApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ARouter.getInstance();
        Utils.init(RuntimeEnvironment.getApplication());
    }
}
