// Stand-in for the Baidu TTS SDK's synthesizer (vendor engine, not available). It makes no sound:
// speak() reports synthesis and playback start, progress and finish to the listener on the main
// looper, taking a time that grows with the text; stop() cancels what is pending.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final long MS_PER_CHAR = 150;
    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private int utterances;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    /**
     * Parameters are only stored here and change nothing that is reported, while the SDK applies
     * them to the voice.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    public int speak(String text) {
        return speak(text, String.valueOf(utterances));
    }

    /**
     * No audio is made here, so onSynthesizeDataArrived is never called, while the SDK passes
     * synthesized audio to it.
     */
    public int speak(String text, String utteranceId) {
        if (!initialized) return -1;
        utterances++;
        long now = SystemClock.uptimeMillis();
        long duration = Math.max(300, (text == null ? 0 : text.length()) * MS_PER_CHAR);
        at(now, () -> {
            listener.onSynthesizeStart(utteranceId);
            listener.onSynthesizeFinish(utteranceId);
            listener.onSpeechStart(utteranceId);
        });
        at(now + duration / 2, () -> listener.onSpeechProgressChanged(utteranceId, 50));
        at(now + duration, () -> {
            listener.onSpeechProgressChanged(utteranceId, 100);
            listener.onSpeechFinish(utteranceId);
        });
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(token);
        return 0;
    }

    public int release() {
        stop();
        initialized = false;
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
        return 0;
    }

    private void at(long time, Runnable step) {
        handler.postAtTime(() -> {
            if (listener != null) step.run();
        }, token, time);
    }
}
