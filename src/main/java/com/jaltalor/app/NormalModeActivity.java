/*
 * Hosts the platform's music fragment in Normal mode with the status bar, back button and play
 * entrance shown, requests the platform's needed permissions and releases the platform on destroy.
 */
package com.jaltalor.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.utils.PermissionUtil;
import com.jaltalor.app.utils.StatusBarUtils;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.fragment.JaltalorMusicFragment;
import com.galtario.base.utils.ActivityHook;

public class NormalModeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setFullScreen(this);
        // 设置黑色状态栏的字体与图标
        StatusBarUtils.StatusBarLightMode(this, true);

        // The SDK mode is set on JaltalorPlatform, not on this activity, and it is set before the
        // fragment is built below.
        JaltalorPlatform.setSDKMode(JaltalorPlatform.SDKMode.Normal);
        // Each setter returns the config, so the three options chain into a single expression
        // passed to getInstance.
        JaltalorMusicFragment.PageConfig pageConfig = new JaltalorMusicFragment.PageConfig()
                .setShowStateBar(true)
                .setShowBackBtn(true)
                .setShowPlayEntrance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_root, JaltalorMusicFragment.getInstance(pageConfig)).commit();
        // Permissions are requested after the fragment transaction is committed.
        PermissionUtil.requestPermissions(this, JaltalorPlatform.NEED_PERMISSION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 退出SDK 请在单独进程中运行的Activity
        // 的onDestroy方法中调用此方法
        JaltalorPlatform.release();
    }
}
