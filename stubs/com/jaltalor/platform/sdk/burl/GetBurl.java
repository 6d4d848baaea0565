// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the audio address callback and device types.
package com.jaltalor.platform.sdk.burl;

import com.jaltalor.platform.sdk.XmlyAudioUrl;

import java.util.List;

public interface GetBurl {
    interface BatchAudioUrlCallback {
        void onBatchAudioUrlSuccess(List<XmlyAudioUrl> audioUrls);

        void onBatchAudioUrlFailure(Exception e);
    }

    enum PlayDeviceType {
        Phone(1);

        private final int value;

        PlayDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
