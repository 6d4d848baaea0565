/*
 * Writes each callback of the wake-up listener interface to the Android log and does nothing else.
 */
package com.galtario.managedevice.baidu.wakeup;

import android.util.Log;

/**
 * Logs every wake-up callback; subclasses add their own handling.
 */
public class SimpleWakeupListener implements IWakeupListener {

    private static final String TAG = "SimpleWakeupListener";

    @Override
    public void onError(int errorCode, String errorMessge, WakeUpResult result) {
        // A null result logs an empty raw JSON instead of failing.
        Log.i(TAG, "唤醒错误：" + errorCode + ";错误消息：" + errorMessge + "; 原始返回" + (result == null ? "" : result.getOrigalJson()));
    }

    @Override
    public void onSuccess(String word, WakeUpResult result) {
        Log.i(TAG, "唤醒成功，唤醒词：" + word);
    }

    @Override
    public void onStop() {
        Log.i(TAG, "唤醒词识别结束：");
    }

    @Override
    public void onASrAudio(byte[] buffer, int offset, int length) {
        // Only the buffer's full length is logged, 0 for null; offset and length are not used.
        Log.i(TAG, "audio data： " + (buffer == null ? 0 : buffer.length));
    }
}
