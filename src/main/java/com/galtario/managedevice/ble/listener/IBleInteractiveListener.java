package com.galtario.managedevice.ble.listener;

/**
 * Changes of the device list and of the notification set-up on the connected device, and the end
 * of a recording's decoding.
 */
public interface IBleInteractiveListener {
    void onDeviceListChanged();

    void onNotificationHasBeenSetUp();

    void onDecodeFinish(String decodePath);
}
