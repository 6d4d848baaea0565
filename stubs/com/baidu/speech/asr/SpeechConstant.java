// Stand-in for the Baidu speech SDK's command, callback and parameter names.
package com.baidu.speech.asr;

public final class SpeechConstant {
    public static final String ASR_START = "asr.start";
    public static final String ASR_STOP = "asr.stop";
    public static final String ASR_CANCEL = "asr.cancel";
    public static final String ASR_KWS_LOAD_ENGINE = "asr.kws.load";
    public static final String ASR_KWS_UNLOAD_ENGINE = "asr.kws.unload";
    public static final String WAKEUP_START = "wp.start";
    public static final String WAKEUP_STOP = "wp.stop";

    public static final String CALLBACK_EVENT_ASR_READY = "asr.ready";
    public static final String CALLBACK_EVENT_ASR_FINISH = "asr.finish";
    public static final String CALLBACK_EVENT_ASR_EXIT = "asr.exit";
    public static final String CALLBACK_EVENT_ASR_LOADED = "asr.loaded";
    public static final String CALLBACK_EVENT_ASR_UNLOADED = "asr.unloaded";
    public static final String CALLBACK_EVENT_WAKEUP_STARTED = "wp.enter";
    public static final String CALLBACK_EVENT_WAKEUP_SUCCESS = "wp.data";
    public static final String CALLBACK_EVENT_WAKEUP_ERROR = "wp.error";
    public static final String CALLBACK_EVENT_WAKEUP_STOPED = "wp.exit";

    public static final String APP_ID = "appid";
    public static final String APP_KEY = "key";
    public static final String SECRET = "secret";
    public static final String WP_WORDS_FILE = "kws-file";
    public static final String DECODER = "decoder";
    public static final String IN_FILE = "infile";
    public static final String ACCEPT_AUDIO_VOLUME = "accept-audio-volume";

    private SpeechConstant() {
    }
}
