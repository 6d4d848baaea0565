package com.galtario.base.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtario.base.bean.EventBean;
import com.galtario.base.player.bean.MetaChangedEvent;
import com.music.lake.musiclib.MusicPlayerManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the music player's broadcasts into EventBus events: a track change into
 * MetaChangedEvent with the playing track, a new play list into EventBean.UpdateMusicList.
 */
public class MPBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MusicPlayerManager.META_CHANGED.equals(action)) {
            EventBus.getDefault().post(new MetaChangedEvent(MusicPlayerManager.getInstance().getNowPlayingMusic()));
        } else if (MusicPlayerManager.PLAY_QUEUE_CHANGE.equals(action)) {
            EventBus.getDefault().post(new EventBean.UpdateMusicList());
        }
    }
}
