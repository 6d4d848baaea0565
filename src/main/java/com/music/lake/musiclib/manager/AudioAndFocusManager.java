/*
 * Wraps the system AudioManager to request or give up audio focus on the music stream. One
 * listener is shared by every request and by the abandon call, so abandoning releases whatever
 * focus any of the three request methods obtained. Each request returns true only when the system
 * grants focus at once.
 */
package com.music.lake.musiclib.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the system for the music stream's audio focus: lasting for playback, transient (voice
 * prompts) or transient with ducking (other apps turn down).
 */
public class AudioAndFocusManager {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public AudioAndFocusManager(Context context) {
        this(context, null);
    }

    public AudioAndFocusManager(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        // Taking the service from the application context ties it to the app's lifetime rather
        // than to the caller's.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // A null listener is replaced by a no-op, so request and abandon always pass the same
        // non-null object.
        focusChangeListener = listener != null ? listener : focusChange -> { };
    }

    public boolean requestAudioFocus() {
        return request(AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean requestAudioFocusGainTransient() {
        return request(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public boolean requestAudioFocusGainTransientDuck() {
        return request(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    public void abandonAudioFocusGainTransient() {
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    private boolean request(int durationHint) {
        return audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, durationHint)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
