// Stand-in for the content platform SDK (outside SDK, served by no registry): a running query; answers arrive on the main thread unless cancelled.
package com.jaltalor.platform.sdk;

import android.os.Handler;
import android.os.Looper;

import com.jaltalor.platform.core.CoreManager;

public class XmlyRequest {
    private volatile boolean cancelled;

    public XmlyRequest() {
        CoreManager.track(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public void post(final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    answer.run();
                }
            }
        });
    }
}
