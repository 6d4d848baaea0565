// Stand-in for the content platform SDK (outside SDK, served by no registry): the local audio player (no audio engine here); the last played track is kept as the play cache.
package com.jaltalor.platform.player.audio.core.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyTrack;

public class LocalPlayer {
    private static LocalPlayer instance;
    private final SharedPreferences cache;
    private XmlyTrack current;
    private boolean playing;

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
            instance.playing = false;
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
        playing = true;
        cache.edit().putString("trackId", track.getId()).apply();
    }

    public boolean isPlaying() {
        return playing;
    }
}
