package com.galtario.managedevice.ble;

import com.blankj.utilcode.util.Utils;
import com.galtario.managedevice.log.LogcatManager;
import com.polidea.rxandroidble2.RxBleConnection;

import java.io.File;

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

    /**
     * Prepares the folder firmware packages are downloaded to (the log cache's "ota").
     */
    public void setOtaPath() {
        File dir = new File(LogcatManager.getInstance(Utils.getApp()).getCacheDir(), "ota");
        dir.mkdirs();
    }

    public void setRxBleConnection(RxBleConnection rxBleConnection) {
        mRxBleConnection = rxBleConnection;
    }
}
