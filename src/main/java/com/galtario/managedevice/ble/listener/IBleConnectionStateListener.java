package com.galtario.managedevice.ble.listener;

/**
 * Connection state of the current BLE device as BleManager reports it.
 */
public interface IBleConnectionStateListener {
    void onConnecting();

    void onConnected();

    void onDisConnecting();

    void onDisConnected();

    void onConnectFailed(Throwable throwable);

    void onConnectFinally();
}
