// Stand-in for the Baidu Navi SDK's guide voice. It plays nothing; each guide announcement is
// reported to the listener and, as MSG_TTS_PLAY_START/END with the text as obj, to the handler.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;

public interface IBNTTSManager {
    int MSG_TTS_PLAY_START = 1;
    int MSG_TTS_PLAY_END = 2;

    void initTTS(Context context, String appId);

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);

    void setOnTTSStateChangedHandler(Handler handler);

    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
