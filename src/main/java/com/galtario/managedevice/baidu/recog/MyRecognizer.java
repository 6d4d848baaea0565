package com.galtario.managedevice.baidu.recog;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.Map;

/**
 * Baidu recognizer ("asr"): start/stop/cancel, optional offline engine, callbacks to the listener.
 */
public class MyRecognizer {

    private final EventManager asr;
    private final EventListener eventListener;
    private boolean isOfflineEngineLoaded;

    public MyRecognizer(Context context, EventListener eventListener) {
        this.eventListener = eventListener;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(eventListener);
    }

    public void loadOfflineEngine(Map<String, Object> params) {
        asr.send(SpeechConstant.ASR_KWS_LOAD_ENGINE, new JSONObject(params).toString(), null, 0, 0);
        isOfflineEngineLoaded = true;
    }

    public void start(Map<String, Object> params) {
        asr.send(SpeechConstant.ASR_START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
    }

    public void cancel() {
        asr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
    }

    public void release() {
        cancel();
        if (isOfflineEngineLoaded) {
            asr.send(SpeechConstant.ASR_KWS_UNLOAD_ENGINE, null, null, 0, 0);
            isOfflineEngineLoaded = false;
        }
        asr.unregisterListener(eventListener);
    }
}
