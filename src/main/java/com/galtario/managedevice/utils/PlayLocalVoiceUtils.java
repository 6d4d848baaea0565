/*
 * A process-wide singleton that plays one bundled prompt at a time through MediaPlayer.
 * playLocalVoice stops whatever is playing, creates a player for the chosen raw resource and
 * starts it. The player's completion callback clears the shared mMediaPlayer field, releases the
 * player and reports which prompt ended. playLocalVoice and stop both change that field under the
 * instance lock.
 */
package com.galtario.managedevice.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.R;

/**
 * Plays the prompts bundled with the app. Prompt 0 asks the user to speak, prompt 1 says the
 * remote is connected; the listener hears which one has finished.
 */
public class PlayLocalVoiceUtils {

    public static final int VOICE_START = 0;
    public static final int VOICE_CONNECT = 1;

    private static final String TAG = "PlayLocalVoiceUtils";
    private static volatile PlayLocalVoiceUtils mInstance;
    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private OnPlayLocalVoiceCompletionListener mListener;

    public interface OnPlayLocalVoiceCompletionListener {
        void onCompleted(int which);
    }

    public static PlayLocalVoiceUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PlayLocalVoiceUtils.class) {
                if (mInstance == null) {
                    // Only the first caller's context is used, and only as its application
                    // context, so the singleton never holds an Activity.
                    mInstance = new PlayLocalVoiceUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private PlayLocalVoiceUtils(Context context) {
        mContext = context;
    }

    public void setPlayLocalVoiceCompletionListener(OnPlayLocalVoiceCompletionListener listener) {
        mListener = listener;
    }

    public void playConnectVoice() {
        playLocalVoice(VOICE_CONNECT);
    }

    public void playStartAsrVoice() {
        playLocalVoice(VOICE_START);
    }

    /**
     * A prompt still playing is cut off by the next one and reports no completion.
     */
    public synchronized void playLocalVoice(final int which) {
        stop();
        // Any value other than VOICE_START selects the connect prompt, so 7 plays voice_connect.
        // create returns null when the resource cannot be prepared.
        MediaPlayer player = MediaPlayer.create(mContext, which == VOICE_START ? R.raw.voice_start : R.raw.voice_connect);
        if (player == null) {
            LogUtil.i(TAG, "cannot play prompt " + which);
            return;
        }
        mMediaPlayer = player;
        player.setOnCompletionListener(mp -> {
            synchronized (PlayLocalVoiceUtils.this) {
                // The field is cleared only while it still names this player, so a newer prompt
                // started in the meantime stays tracked.
                if (mMediaPlayer == mp) {
                    mMediaPlayer = null;
                }
            }
            mp.release();
            if (mListener != null) {
                mListener.onCompleted(which);
            }
        });
        player.start();
    }

    public synchronized void stop() {
        if (mMediaPlayer != null) {
            // playLocalVoice calls this first, so at most one prompt player is alive at a time.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
