/*
 * Relays wake-up callbacks to a Handler as bare messages, after the superclass handling runs: an
 * error posts its own error code as the message what, and a success posts STATUS_WAKEUP_SUCCESS.
 */
package com.galtario.managedevice.baidu.wakeup;

import android.os.Handler;
import android.util.Log;

public class RecogWakeupListener extends SimpleWakeupListener implements IStatus{

    private static final String TAG = "RecogWakeupListener";

    private Handler handler;


    public RecogWakeupListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int errorCode, String errorMessge, WakeUpResult result) {
        super.onError(errorCode,errorMessge,result);

        Log.i(TAG, "onError "+errorCode);
        // Error codes and IStatus constants share one what space, so the receiver tells them apart
        // only by value.
        handler.sendMessage(handler.obtainMessage(errorCode));

    }

    @Override
    public void onSuccess(String word, WakeUpResult result) {
        super.onSuccess(word,result);
        handler.sendMessage(handler.obtainMessage(STATUS_WAKEUP_SUCCESS));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
