/*
 * Shows the SDK music fragment in push mode and handles content the user chooses to push to a
 * device. onCreate makes the status bar full-screen and light, switches the platform to push mode,
 * then adds the fragment. It also requests the platform permissions, registers a push listener and
 * sets a push-all button and a player entrance class. When content is chosen, the listener logs it
 * and opens ResultActivity with the position, album and track list. onDestroy removes the listener
 * registered in onCreate and releases the platform.
 */
package com.jaltalor.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.utils.GsonHelper;
import com.jaltalor.app.utils.PermissionUtil;
import com.jaltalor.app.utils.StatusBarUtils;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.XYPushAudioToDeviceListener;
import com.jaltalor.platform.sdk.XYPushAudioToDeviceManager;
import com.jaltalor.platform.sdk.config.JaltalorSetting;
import com.jaltalor.platform.sdk.config.PlayerEntrance;
import com.jaltalor.platform.sdk.entity.XYAlbums;
import com.jaltalor.platform.sdk.entity.XYAudioEntity;
import com.jaltalor.platform.sdk.fragment.JaltalorMusicFragment;
import com.galtario.base.utils.ActivityHook;

import java.util.List;

public class PushModeActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 沉浸
        StatusBarUtils.setFullScreen(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // 设置为推送模式
        JaltalorPlatform.setSDKMode(JaltalorPlatform.SDKMode.Push);
        // The mode is set before the fragment is added; replace() swaps out whatever the root
        // container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_root, new JaltalorMusicFragment()).commit();
        // 申请权限
        PermissionUtil.requestPermissions(this, JaltalorPlatform.NEED_PERMISSION);
        // 内容选择监听器。需要在 {@link #onDestroy()} 中移除
        XYPushAudioToDeviceManager.getInstance().addListener(xyPushAudioToDeviceListener);
        // 设置显示全部推送按钮
        JaltalorSetting.setShowViewPushAllButton(true);
        // 设置播放入口的点击监听
        JaltalorSetting.setPlayerEntrance(MyEntrance.class);
    }

    // 内容选择监听器
    private XYPushAudioToDeviceListener xyPushAudioToDeviceListener = new XYPushAudioToDeviceListener() {
        @Override
        public void pushAudioCommonToDevice(XYAlbums xyAlbums, List<XYAudioEntity> list, int position) {
            Log.v("PushTAG", "pushAudioCommonToDevice() " + GsonHelper.toJson(xyAlbums) + "   " + list.size() + "   " + position);
            ResultActivity.startActivity(PushModeActivity.this, "position = " + position, xyAlbums, list);
        }
    };

    @Override
    public void onDestroy() {
        // The anonymous listener holds a reference to this activity, so removing it here drops the
        // manager's path to a destroyed activity.
        super.onDestroy();
        // 移除
        XYPushAudioToDeviceManager.getInstance().removeListener(xyPushAudioToDeviceListener);
        // 释放回收
        JaltalorPlatform.release();
    }

    // 播放入口点击时弹出提示
    public static class MyEntrance implements PlayerEntrance {
        @Override
        public boolean onPlayerEntranceClick(Activity activity) {
            Toast.makeText(activity, "点击了我", Toast.LENGTH_SHORT).show();
            // 消耗掉事件
            return true;
        }
    }
}
