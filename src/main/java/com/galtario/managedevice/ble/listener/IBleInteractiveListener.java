package com.galtario.managedevice.ble.listener;

/**
 * Changes of the device list and of the notification set-up on the connected device.
 */
public interface IBleInteractiveListener {
    void onDeviceListChanged();

    void onNotificationHasBeenSetUp();
}
