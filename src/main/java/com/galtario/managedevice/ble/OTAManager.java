package com.galtario.managedevice.ble;

import com.polidea.rxandroidble2.RxBleConnection;

/**
 * Firmware updates over the BLE link. BleManager hands over each new connection, so an update goes
 * through the same link as voice and control.
 */
public class OTAManager {

    private static volatile OTAManager mInstance;
    private RxBleConnection mRxBleConnection;

    public static OTAManager getInstance() {
        if (mInstance == null) {
            synchronized (OTAManager.class) {
                if (mInstance == null) {
                    mInstance = new OTAManager();
                }
            }
        }
        return mInstance;
    }

    private OTAManager() {
    }

    public void setRxBleConnection(RxBleConnection rxBleConnection) {
        mRxBleConnection = rxBleConnection;
    }
}
