// Stand-in for the iFlytek AIUI SDK's constants: the numbers the app's listener and AIUITTSManager use.
package com.iflytek.aiui;

public interface AIUIConstant {
    int CMD_WRITE = 2;
    int CMD_STOP_WRITE = 3;
    int CMD_WAKEUP = 7;
    int CMD_TTS = 27;

    int EVENT_RESULT = 1;
    int EVENT_ERROR = 2;
    int EVENT_WAKEUP = 4;
    int EVENT_SLEEP = 5;
    int EVENT_VAD = 6;
    int EVENT_CONNECTED_TO_SERVER = 13;
    int EVENT_TTS = 15;

    int VAD_BOS = 0;
    int VAD_EOS = 2;
    int VAD_BOS_TIMEOUT = 3;

    int START = 1;
    int CANCEL = 4;

    int TTS_SPEAK_BEGIN = 1;
    int TTS_SPEAK_INTERRUPTED = 3;
    int TTS_SPEAK_PROGRESS = 4;
    int TTS_SPEAK_COMPLETED = 5;

    String KEY_UID = "uid";
}
