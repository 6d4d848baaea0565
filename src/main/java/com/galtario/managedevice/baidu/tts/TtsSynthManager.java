package com.galtario.managedevice.baidu.tts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.galtario.managedevice.baidu.wakeup.IStatus;

/**
 * Baidu speech synthesis, used by navigation prompts; a finished utterance posts
 * {@link IStatus#STATUS_SPEECH_FINISH} to the handler.
 */
public class TtsSynthManager implements SpeechSynthesizerListener, IStatus {

    private static final String TAG = "TtsSynthManager";
    private static TtsSynthManager mInstance;

    private final SpeechSynthesizer mSpeechSynthesizer;
    private Handler mHandler;

    private TtsSynthManager(Context context, Handler handler) {
        mHandler = handler;
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context.getApplicationContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        mSpeechSynthesizer.setAppId("YOUR_BAIDU_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        int result = mSpeechSynthesizer.initTts(TtsMode.ONLINE);
        Log.i(TAG, "initTts " + result);
    }

    public static synchronized TtsSynthManager getInstance(Context context, Handler handler) {
        if (mInstance == null) {
            mInstance = new TtsSynthManager(context, handler);
        } else {
            mInstance.mHandler = handler;
        }
        return mInstance;
    }

    public int speak(String text) {
        return mSpeechSynthesizer.speak(text);
    }

    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public static synchronized void release() {
        if (mInstance != null) {
            mInstance.mSpeechSynthesizer.release();
            mInstance = null;
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Log.i(TAG, "onSpeechStart " + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(STATUS_SPEECH_FINISH);
        }
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        Log.e(TAG, "onError " + utteranceId + " " + (error == null ? "" : error.description));
    }
}
