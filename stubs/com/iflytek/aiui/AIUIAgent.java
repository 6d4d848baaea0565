// Stand-in for the iFlytek AIUI SDK's agent, the client of the AIUI cloud speech service (vendor
// library and service not available). It answers commands the way the service does, with events
// posted to the main looper: connected with a uid on create, wake-up, VAD on audio writes, a
// result worked out from written text by Understanding, and TTS begin/progress/complete.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AIUIAgent {
    private static final int SAMPLE_RATE = 16000;
    private static final int SPEECH_LEVEL = 1000;
    private static final int EOS_SILENT_SAMPLES = SAMPLE_RATE;
    private static final int BOS_TIMEOUT_SAMPLES = SAMPLE_RATE * 5;
    private static final long NO_DATA_END_MS = 1500;
    private static final long NO_AUDIO_AFTER_WAKEUP_MS = 5000;
    private static final long TTS_MS_PER_CHAR = 150;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AIUIListener listener;
    private boolean destroyed;
    private int sid;

    private boolean listening;
    private boolean speechBegun;
    private int silentSamples;
    private final Runnable noDataEnd = this::endSpeech;

    private boolean speaking;
    private final Object ttsToken = new Object();

    private AIUIAgent(Context context, AIUIListener listener) {
        this.listener = listener;
        String uid = "d" + UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
        Bundle data = new Bundle();
        data.putString(AIUIConstant.KEY_UID, uid);
        post(AIUIConstant.EVENT_CONNECTED_TO_SERVER, 0, 0, "", data);
    }

    /**
     * Here params is ignored, while the SDK reads the agent's JSON configuration from it.
     */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(context, listener);
    }

    /**
     * Commands other than wake-up, write, stop-write and TTS are ignored here, while the SDK acts
     * on more command types.
     */
    public void sendMessage(AIUIMessage message) {
        if (destroyed || message == null) return;
        String params = message.params == null ? "" : message.params;
        switch (message.msgType) {
            case AIUIConstant.CMD_WAKEUP:
                listening = true;
                speechBegun = false;
                silentSamples = 0;
                handler.removeCallbacks(noDataEnd);
                handler.postDelayed(noDataEnd, NO_AUDIO_AFTER_WAKEUP_MS);
                post(AIUIConstant.EVENT_WAKEUP, 0, 0, "", null);
                break;
            case AIUIConstant.CMD_WRITE:
                if (params.contains("data_type=text")) {
                    String text = message.data == null ? "" : new String(message.data, StandardCharsets.UTF_8);
                    postResult(Understanding.understand(text));
                } else if (params.contains("data_type=audio") && message.data != null) {
                    writeAudio(message.data);
                }
                break;
            case AIUIConstant.CMD_STOP_WRITE:
                if (listening) endSpeech();
                break;
            case AIUIConstant.CMD_TTS:
                if (message.arg1 == AIUIConstant.START) {
                    speak(message.data == null ? "" : new String(message.data, StandardCharsets.UTF_8));
                } else if (message.arg1 == AIUIConstant.CANCEL) {
                    cancelSpeech();
                }
                break;
            default:
                break;
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Audio is only measured by the amplitude of 16-bit little-endian samples here; nothing is
     * recognised, while the service turns the speech into text.
     */
    private void writeAudio(byte[] audio) {
        if (!listening) return;
        handler.removeCallbacks(noDataEnd);
        for (int i = 0; i + 1 < audio.length; i += 2) {
            int sample = (short) ((audio[i] & 0xff) | (audio[i + 1] << 8));
            if (Math.abs(sample) >= SPEECH_LEVEL) {
                silentSamples = 0;
                if (!speechBegun) {
                    speechBegun = true;
                    post(AIUIConstant.EVENT_VAD, AIUIConstant.VAD_BOS, 0, "", null);
                }
            } else {
                silentSamples++;
            }
        }
        if ((speechBegun && silentSamples >= EOS_SILENT_SAMPLES)
                || (!speechBegun && silentSamples >= BOS_TIMEOUT_SAMPLES)) {
            endSpeech();
        } else {
            handler.postDelayed(noDataEnd, NO_DATA_END_MS);
        }
    }

    private void endSpeech() {
        if (!listening) return;
        listening = false;
        handler.removeCallbacks(noDataEnd);
        if (speechBegun) {
            post(AIUIConstant.EVENT_VAD, AIUIConstant.VAD_EOS, 0, "", null);
            // No words are recovered from audio here, so spoken input always yields the result for
            // empty text.
            postResult(Understanding.understand(""));
        } else {
            post(AIUIConstant.EVENT_VAD, AIUIConstant.VAD_BOS_TIMEOUT, 0, "", null);
        }
    }

    /**
     * No sound is played here, only timed events: 150 ms a character with a 300 ms floor, so 10
     * characters complete after 1500 ms.
     */
    private void speak(String text) {
        cancelSpeech();
        speaking = true;
        long duration = Math.max(300, text.length() * TTS_MS_PER_CHAR);
        long now = android.os.SystemClock.uptimeMillis();
        postAt(AIUIConstant.EVENT_TTS, AIUIConstant.TTS_SPEAK_BEGIN, 0, now);
        postAt(AIUIConstant.EVENT_TTS, AIUIConstant.TTS_SPEAK_PROGRESS, 50, now + duration / 2);
        postAt(AIUIConstant.EVENT_TTS, AIUIConstant.TTS_SPEAK_PROGRESS, 100, now + duration);
        handler.postAtTime(() -> {
            speaking = false;
            deliver(new AIUIEvent(AIUIConstant.EVENT_TTS, AIUIConstant.TTS_SPEAK_COMPLETED, 0, "", null));
        }, ttsToken, now + duration);
    }

    private void cancelSpeech() {
        handler.removeCallbacksAndMessages(ttsToken);
        if (speaking) {
            speaking = false;
            post(AIUIConstant.EVENT_TTS, AIUIConstant.TTS_SPEAK_INTERRUPTED, 0, "", null);
        }
    }

    private void postResult(JSONObject intent) {
        String cntId = "0";
        Bundle data = new Bundle();
        data.putString("sid", "sid" + (++sid));
        String info;
        try {
            data.putByteArray(cntId, new JSONObject().put("intent", intent).toString().getBytes(StandardCharsets.UTF_8));
            JSONObject content = new JSONObject().put("cnt_id", cntId).put("dte", "utf8").put("dtf", "json");
            JSONObject item = new JSONObject()
                    .put("params", new JSONObject().put("sub", "nlp"))
                    .put("content", new JSONArray().put(content));
            info = new JSONObject().put("data", new JSONArray().put(item)).toString();
        } catch (JSONException e) {
            post(AIUIConstant.EVENT_ERROR, 0, 0, e.getMessage(), null);
            return;
        }
        post(AIUIConstant.EVENT_RESULT, 0, 0, info, data);
    }

    private void postAt(int type, int arg1, int arg2, long at) {
        handler.postAtTime(() -> deliver(new AIUIEvent(type, arg1, arg2, "", null)), ttsToken, at);
    }

    private void post(int type, int arg1, int arg2, String info, Bundle data) {
        AIUIEvent event = new AIUIEvent(type, arg1, arg2, info, data);
        handler.post(() -> deliver(event));
    }

    private void deliver(AIUIEvent event) {
        if (!destroyed && listener != null) listener.onEvent(event);
    }
}
