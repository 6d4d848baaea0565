package com.galtario.managedevice.baidu.wakeup;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Baidu wake-word engine ("wp") reporting to an {@link IWakeupListener}.
 */
public class MyWakeup {

    private static final String TAG = "MyWakeup";

    private final EventManager wp;
    private final EventListener eventListener;

    public MyWakeup(Context context, IWakeupListener listener) {
        wp = EventManagerFactory.create(context, "wp");
        eventListener = (name, params, data, offset, length) -> {
            Log.i(TAG, "wakeup name:" + name + "; params:" + params);
            if (SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS.equals(name)) {
                WakeUpResult result = WakeUpResult.parseJson(params);
                if (result.hasError()) {
                    listener.onError(result.getErrorCode(), result.getDesc(), result);
                } else {
                    listener.onSuccess(result.getWord(), result);
                }
            } else if (SpeechConstant.CALLBACK_EVENT_WAKEUP_ERROR.equals(name)) {
                WakeUpResult result = WakeUpResult.parseJson(params);
                listener.onError(result.getErrorCode(), result.getDesc(), result);
            } else if (SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED.equals(name)) {
                listener.onStop();
            } else if ("wp.audio".equals(name)) {
                listener.onASrAudio(data, offset, length);
            }
        };
        wp.registerListener(eventListener);
    }

    public void start() {
        Map<String, Object> params = new HashMap<>();
        params.put(SpeechConstant.WP_WORDS_FILE, "assets:///WakeUp.bin");
        start(params);
    }

    public void start(Map<String, Object> params) {
        wp.send(SpeechConstant.WAKEUP_START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        wp.send(SpeechConstant.WAKEUP_STOP, null, null, 0, 0);
    }

    public void release() {
        stop();
        wp.unregisterListener(eventListener);
    }
}
