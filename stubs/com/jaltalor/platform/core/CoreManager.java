// Stand-in for the content platform SDK (outside SDK, served by no registry): the SDK core; a fresh start drops the session's state, release cancels the open requests.
package com.jaltalor.platform.core;

import android.app.Application;

import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.ArrayList;
import java.util.List;

public class CoreManager {
    private static final List<XmlyRequest> REQUESTS = new ArrayList<>();

    public static void init(Application application) {
        LocalPlayer.releaseAll();
        ContentStore.resetUserState();
    }

    public static synchronized void track(XmlyRequest request) {
        REQUESTS.add(request);
    }

    public static void release() {
        List<XmlyRequest> open;
        synchronized (CoreManager.class) {
            open = new ArrayList<>(REQUESTS);
            REQUESTS.clear();
        }
        for (XmlyRequest request : open) {
            request.cancel();
        }
    }
}
