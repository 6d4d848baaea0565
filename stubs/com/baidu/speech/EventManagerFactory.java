// Stand-in for the Baidu speech SDK's engine factory. The engines have no microphone or model
// here: they answer each command with the matching lifecycle callback on the main looper
// (start -> ready/started, stop -> finish with "no speech" + exit, load -> loaded), and never
// hear a wake word or a phrase.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManagerFactory {
    private EventManagerFactory() {
    }

    /**
     * Both context and name are ignored here, so "asr" and "wp" get the same kind of engine, which
     * answers both command sets; the SDK builds the engine the name asks for.
     */
    public static EventManager create(Context context, String name) {
        return new Engine();
    }

    private static final class Engine implements EventManager {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            switch (name) {
                case SpeechConstant.ASR_START:
                    running = true;
                    post(SpeechConstant.CALLBACK_EVENT_ASR_READY, "{}");
                    break;
                case SpeechConstant.ASR_STOP:
                    if (running) {
                        post(SpeechConstant.CALLBACK_EVENT_ASR_FINISH,
                                "{\"error\":7,\"sub_error\":7001,\"desc\":\"No speech\",\"results_recognition\":[]}");
                    }
                    // fall through
                case SpeechConstant.ASR_CANCEL:
                    if (running) post(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, "{}");
                    running = false;
                    break;
                case SpeechConstant.ASR_KWS_LOAD_ENGINE:
                    post(SpeechConstant.CALLBACK_EVENT_ASR_LOADED, "{}");
                    break;
                case SpeechConstant.ASR_KWS_UNLOAD_ENGINE:
                    post(SpeechConstant.CALLBACK_EVENT_ASR_UNLOADED, "{}");
                    break;
                case SpeechConstant.WAKEUP_START:
                    running = true;
                    post(SpeechConstant.CALLBACK_EVENT_WAKEUP_STARTED, "{}");
                    break;
                case SpeechConstant.WAKEUP_STOP:
                    if (running) post(SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED, "{}");
                    running = false;
                    break;
                default:
                    break;
            }
        }

        private void post(String event, String params) {
            handler.post(() -> {
                for (EventListener listener : listeners) listener.onEvent(event, params, null, 0, 0);
            });
        }
    }
}
