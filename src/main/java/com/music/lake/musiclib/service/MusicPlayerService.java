package com.music.lake.musiclib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.music.lake.musiclib.MusicPlayerManager;

/**
 * Keeps the app's process bound while music plays; the playback itself runs in
 * MusicPlayerManager. When the task is removed the playback stops.
 */
public class MusicPlayerService extends Service {

    public class PlayerBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    private final IBinder binder = new PlayerBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (MusicPlayerManager.getInstance().isPlaying()) MusicPlayerManager.getInstance().pausePlay();
        super.onTaskRemoved(rootIntent);
    }
}
