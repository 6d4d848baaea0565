package com.galtario.managedevice.utils;

import android.content.Context;

/**
 * The music library's audio focus helper, used by the voice screen and the focus service.
 */
public class AudioAndFocusManager extends com.music.lake.musiclib.manager.AudioAndFocusManager {

    public AudioAndFocusManager(Context context) {
        super(context);
    }
}
