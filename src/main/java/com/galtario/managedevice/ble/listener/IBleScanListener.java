package com.galtario.managedevice.ble.listener;

import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;

/**
 * Scan events from BleManager, delivered on the main thread.
 */
public interface IBleScanListener {
    void onScanResult(ScanResult scanResult);

    void onScanFailed(BleScanException bleScanException);

    void onScanFinish();
}
