// Stand-in for the iFlytek MSC SDK's SpeechSynthesizer: the app only holds it as a field type.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context) {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    public synchronized boolean destroy() {
        instance = null;
        return true;
    }
}
