// Stand-in for the content platform SDK (outside SDK, served by no registry): the local audio player: plays a track's audio from the
// content server through MediaPlayer; a track of a paid album the signed-in user has not bought is not played. The last played track
// is kept as the play cache.
package com.jaltalor.platform.player.audio.core.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyTrack;
import com.jaltalor.platform.utils.Logger;

import java.io.IOException;

public class LocalPlayer {
    private static LocalPlayer instance;
    private final SharedPreferences cache;
    private XmlyTrack current;
    private MediaPlayer media;

    private LocalPlayer(Context context) {
        cache = context.getSharedPreferences("jaltalor_play_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LocalPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            if (instance.media != null) {
                instance.media.release();
            }
            instance = null;
        }
    }

    public XmlyTrack getCurrentPlayable() {
        return current;
    }

    public boolean loadPlayCache() {
        String trackId = cache.getString("trackId", null);
        XmlyTrack track = trackId == null ? null : ContentStore.get().track(trackId);
        if (track == null) {
            return false;
        }
        current = track;
        return true;
    }

    public void play(XmlyTrack track) {
        current = track;
        if (media != null) {
            media.release();
            media = null;
        }
        String url = ContentStore.get().audioUrl(track.getId(), false, null);
        if (url == null) {
            Logger.print("LocalPlayer: " + track.getId() + " is paid and not bought");
            return;
        }
        cache.edit().putString("trackId", track.getId()).apply();
        media = new MediaPlayer();
        media.setOnPreparedListener(MediaPlayer::start);
        try {
            media.setDataSource(url);
        } catch (IOException e) {
            Logger.print("LocalPlayer cannot open " + url + ": " + e);
            return;
        }
        media.prepareAsync();
    }

    public boolean isPlaying() {
        return media != null && media.isPlaying();
    }
}
