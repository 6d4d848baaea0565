// Stand-in for the content platform SDK (outside SDK, served by no registry): receives the audio a user pushes to the device.
package com.jaltalor.platform.sdk;

import com.jaltalor.platform.sdk.entity.XYAlbums;
import com.jaltalor.platform.sdk.entity.XYAudioEntity;

import java.util.List;

public interface XYPushAudioToDeviceListener {
    void pushAudioCommonToDevice(XYAlbums albums, List<XYAudioEntity> xyAudioEntities, int position);
}
