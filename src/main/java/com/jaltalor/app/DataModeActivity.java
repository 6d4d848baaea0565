/*
 * Hosts the platform's music fragment in Data mode and wires platform callbacks to this demo app.
 * Opening an album detail starts AlbumDetailTestActivity, tapping the play entrance shows a toast,
 * and audio pushed to a device opens ResultActivity with the album, the audio list and the
 * position. onDestroy unregisters the push listener and releases the platform.
 */
package com.jaltalor.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.utils.GsonHelper;
import com.jaltalor.app.utils.Logger;
import com.jaltalor.app.utils.PermissionUtil;
import com.jaltalor.app.utils.StatusBarUtils;
import com.jaltalor.platform.JaltalorPlatform;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XYPushAudioToDeviceListener;
import com.jaltalor.platform.sdk.XYPushAudioToDeviceManager;
import com.jaltalor.platform.sdk.XmlyResource;
import com.jaltalor.platform.sdk.entity.XYAlbums;
import com.jaltalor.platform.sdk.entity.XYAudioEntity;
import com.jaltalor.platform.sdk.fragment.JaltalorMusicFragment;
import com.galtario.base.utils.ActivityHook;

import java.util.List;

public class DataModeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setFullScreen(this);
        // 设置黑色状态栏的字体与图标
        StatusBarUtils.StatusBarLightMode(this, true);

        // The SDK mode is set on JaltalorPlatform, not on this activity, so whichever activity opened
        // last decides the mode. It is set before the fragment is created below.
        JaltalorPlatform.setSDKMode(JaltalorPlatform.SDKMode.Data);

        // The fragment is made with its plain constructor, unlike the page-config instance used in
        // Normal mode.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_root, new JaltalorMusicFragment()).commit();
        // Permissions are requested after the fragment transaction is committed.
        PermissionUtil.requestPermissions(this, JaltalorPlatform.NEED_PERMISSION);
        // The album detail callback receives the calling activity and the album, and forwards both
        // to AlbumDetailTestActivity's launch helper.
        JaltalorPlatform.setAlbumDetailCallback(new XmlyResource.AlbumDetailCallback() {
            @Override
            public void onAlbumDetailPageStart(Activity activity, AlbumCore albumCore) {
                Logger.v("PushTAG onAlbumDetailPageStart()", activity, GsonHelper.toJson(albumCore));
                AlbumDetailTestActivity.startActivity(activity, albumCore);

            }
        });
        JaltalorPlatform.setOnPlayEntranceClick(new XmlyResource.OnPlayEntranceClick() {
            @Override
            public void onPlayEntranceClick(Activity activity) {
                Toast.makeText(activity, "Data 型播放器入口", Toast.LENGTH_SHORT).show();
            }
        });
        // The listener field is set when the activity is constructed, so it is non-null here; the
        // same instance must be passed to removeListener later.
        XYPushAudioToDeviceManager.getInstance().addListener(xyPushAudioToDeviceListener);
    }

    /**
     * Kept in a field so that onDestroy removes exactly the listener added in onCreate.
     */
    private XYPushAudioToDeviceListener xyPushAudioToDeviceListener = new XYPushAudioToDeviceListener() {
        //推送一列表音频
        //albums参数代表 该音频所属的专辑
        //xyAudioEntities表示该专辑下的音频列表
        //position表示音频列表中当前音频位置
        @Override
        public void pushAudioCommonToDevice(XYAlbums albums, List<XYAudioEntity> xyAudioEntities, int position) {
            Log.v("PushTAG", "pushAudioCommonToDevice() " + GsonHelper.toJson(albums) + "   " + xyAudioEntities.size() + "   " + position);
            // The position goes into the label text, so a position of 2 shows as "position = 2".
            ResultActivity.startActivity(DataModeActivity.this, "position = " + position, albums, xyAudioEntities);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before JaltalorPlatform.release() runs.
        XYPushAudioToDeviceManager.getInstance().removeListener(xyPushAudioToDeviceListener);

        // 退出SDK 请在单独进程中运行的Activity
        // 的onDestroy方法中调用此方法
        JaltalorPlatform.release();
    }
}
