// Stand-in for the MiGu music SDK's MusicInfoProvider. The MiGu service is not reachable from this
// host, so every query answers onFailed.
package com.sitech.migurun.net;

import android.content.Context;

import com.sitech.migurun.bean.MusicInfo;
import com.sitech.migurun.interfaces.MiGuCallback;

public class MusicInfoProvider {

    public MusicInfoProvider(Context context) {
    }

    public void queryMusicByID(Context context, String musicId, MiGuCallback<MusicInfo> callback) {
        callback.onFailed("MiGu service not available for " + musicId);
    }
}
