/*
 * Shows the SDK music fragment in normal mode with a status bar, back button and play entrance.
 * Each back press goes to the helper built around this activity and the fragment, and only if it
 * declines does it reach the system. Other SDK code can get that same helper through the
 * JaltalorActivity interface. onDestroy releases the platform.
 */
package com.jaltalor.app.flavor.picturebook;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.R;
import com.jaltalor.app.utils.PermissionUtil;
import com.jaltalor.app.utils.StatusBarUtils;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.JaltalorActivity;
import com.jaltalor.platform.sdk.JaltalorActivityHelper;
import com.jaltalor.platform.sdk.JaltalorActivityHelperImpl;
import com.jaltalor.platform.sdk.fragment.JaltalorMusicFragment;
import com.galtario.base.utils.ActivityHook;

/**
 * Hosts the SDK music fragment in normal mode and exposes its helper through JaltalorActivity.
 */
public class NormalModeActivity extends FragmentActivity implements JaltalorActivity {
    /**
     * Assigned only in onCreate; onBackPressed and the getter rely on it being set by then.
     */
    private JaltalorActivityHelperImpl jaltalorActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 沉浸
        StatusBarUtils.setFullScreen(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // 设置为普通模式
        JaltalorPlatform.setSDKMode(JaltalorPlatform.SDKMode.Normal);
        JaltalorMusicFragment jaltalorMusicFragment = JaltalorMusicFragment.getInstance(new JaltalorMusicFragment.PageConfig()
                .setShowStateBar(true)
                .setShowBackBtn(true)
                .setShowPlayEntrance(true));
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_root, jaltalorMusicFragment).commit();
        // jaltalorMusicFragment帮助类
        jaltalorActivityHelper = new JaltalorActivityHelperImpl(this, jaltalorMusicFragment);
        // 申请权限
        PermissionUtil.requestPermissions(this, JaltalorPlatform.NEED_PERMISSION);
    }

    @Override
    public void onBackPressed() {
        // 交给FmxosPlatform内部拦截处理
        if (jaltalorActivityHelper.onBackPressed()){
            // The helper consumed the press, so the activity stays open.
            return;
        }
        // 交给系统处理
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Release runs after super.onDestroy, once the fragment has already been torn down along
        // with the activity.
        super.onDestroy();
        // 释放回收
        JaltalorPlatform.release();
    }

    @Override
    public JaltalorActivityHelper getJaltalorActivityHelper() {
        return jaltalorActivityHelper;
    }
}
