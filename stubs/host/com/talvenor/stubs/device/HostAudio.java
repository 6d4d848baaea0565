// Stands in for the phone's audio output under Robolectric: every MediaPlayer source plays
// silently for a fixed time, so prepare, start and onCompletion happen as on a device instead of
// Robolectric refusing sources nobody described.
package com.talvenor.stubs.device;

import org.robolectric.shadows.ShadowMediaPlayer;

public final class HostAudio {

    public static final int DURATION_MS = 300;

    private HostAudio() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
    }
}
