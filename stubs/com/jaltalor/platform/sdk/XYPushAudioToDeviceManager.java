// Stand-in for the content platform SDK (outside SDK, served by no registry): hands pushed audio to the host's listeners.
package com.jaltalor.platform.sdk;

import com.jaltalor.platform.sdk.entity.XYAlbums;
import com.jaltalor.platform.sdk.entity.XYAudioEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XYPushAudioToDeviceManager {
    private static final XYPushAudioToDeviceManager INSTANCE = new XYPushAudioToDeviceManager();
    private final List<XYPushAudioToDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public static XYPushAudioToDeviceManager getInstance() {
        return INSTANCE;
    }

    public void addListener(XYPushAudioToDeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(XYPushAudioToDeviceListener listener) {
        listeners.remove(listener);
    }

    public void push(XYAlbums album, List<XYAudioEntity> audios, int position) {
        for (XYPushAudioToDeviceListener listener : listeners) {
            listener.pushAudioCommonToDevice(album, audios, position);
        }
    }
}
