/*
 * Opens `LockScreenActivity` when the screen turns off, but only if no call is ringing or active,
 * a user token exists, and music is playing. The checks run in that order and the first failing
 * one returns without starting anything. Broadcasts with any other action are only logged.
 */
package com.galtario.base.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.galtario.base.utils.UserInfoManager;
import com.music.lake.musiclib.MusicPlayerManager;

/**
 * 锁屏广播接收器
 *
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Every received action is logged before filtering, including ones that are then ignored.
        Log.i("LockScreenReceiver", "我走了"+intent.getAction());

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//锁屏
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState() || TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState()) {
                //如果打电话就不开窗口了
                return;
            }
            if (TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserToken())){
                //没有登录
                return;
            }
            if (!MusicPlayerManager.getInstance().isPlaying()){
                //没有播放歌曲
                return;
            }
            // `EXCLUDE_FROM_RECENTS` keeps the lock screen out of the recent-apps list.
            Intent lockintent = new Intent(context, LockScreenActivity.class);
            // 在Receiver中启动Activity需要NEW_TASK
            lockintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(lockintent);
        }

    }

}
