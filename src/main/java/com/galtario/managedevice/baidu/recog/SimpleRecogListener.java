package com.galtario.managedevice.baidu.recog;

import android.os.Handler;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.asr.SpeechConstant;
import com.galtario.managedevice.baidu.wakeup.IStatus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the Baidu recognizer's callbacks into {@link IStatus} messages on the given handler;
 * a final result carries the best text as obj.
 */
public class SimpleRecogListener implements EventListener, IStatus {

    private static final String TAG = "SimpleRecogListener";

    private final Handler handler;

    public SimpleRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        Log.i(TAG, "name:" + name + "; params:" + params);
        if (SpeechConstant.CALLBACK_EVENT_ASR_READY.equals(name)) {
            handler.sendEmptyMessage(STATUS_RECOG_REARY);
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_FINISH.equals(name)) {
            JSONObject json = parse(params);
            if (json.optInt("error") != 0) {
                handler.sendMessage(handler.obtainMessage(STATUS_RECOG_ERROR, json.optInt("error"), json.optInt("sub_error"), json.optString("desc")));
            } else {
                JSONArray results = json.optJSONArray("results_recognition");
                String best = results != null && results.length() > 0 ? results.optString(0) : "";
                handler.sendMessage(handler.obtainMessage(STATUS_RECOG_ASR_ONLINE_RESULT, best));
                handler.sendEmptyMessage(STATUS_RECOG_FINISH);
            }
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_EXIT.equals(name)) {
            handler.sendEmptyMessage(STATUS_RECOG_EXIT);
        }
    }

    private static JSONObject parse(String params) {
        try {
            return new JSONObject(params == null ? "{}" : params);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
