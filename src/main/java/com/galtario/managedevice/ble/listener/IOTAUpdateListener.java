package com.galtario.managedevice.ble.listener;

/**
 * Progress of a firmware update. failedType 1 means the download failed, 2 the update itself.
 */
public interface IOTAUpdateListener {
    void otaUpdateStart();

    void otaUpdateFinish();

    void otaUpdateProgress(int progress);

    void otaUpdateFailed(int failedType);
}
