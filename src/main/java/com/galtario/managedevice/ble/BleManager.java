/*
 * Manages one remote Bluetooth LE device: it scans for devices, connects to one, pairs it over
 * HID, and decodes the voice stream it sends. Scan results come from the RxAndroidBle scan and
 * from devices that are already bonded or connected. They are merged by device in mScanResults and
 * pushed to the scan listeners. connectBleDevice subscribes to both the connection and its state
 * changes. onConnectionReceived then turns on notifications for the receive and control
 * characteristics, and the CONNECTED and DISCONNECTED states drive HID connect, unbonding and
 * cleanup. Voice packets are decoded only between startVoice and endVoice, on worker threads under
 * one lock, then appended to the file chosen by getPath and handed to AIUITTSManager.
 */
package com.galtario.managedevice.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.actions.voicebletest.jni.DecodeJni;
import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.db.DbCore;
import com.galtario.base.utils.LogUtil;
import com.galtario.base.utils.StringUtils;
import com.galtario.managedevice.aiui.AIUITTSManager;
import com.galtario.managedevice.ble.listener.IBleConnectionStateListener;
import com.galtario.managedevice.ble.listener.IBleInteractiveListener;
import com.galtario.managedevice.ble.listener.IBleScanListener;
import com.galtario.managedevice.hid.BluetoothChatHidService;
import com.galtario.managedevice.log.LogcatManager;
import com.galtario.managedevice.utils.DeleteFileUtils;
import com.galtario.managedevice.utils.HexString;
import com.galtario.managedevice.utils.OpusUtils;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BleManager {

    private final static String TAG = BleManager.class.getSimpleName();
    private Context mContext;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set only by onConnectionStateChange; the isConnected() method asks the library for the
     * device state and never reads this field.
     */
    private boolean isConnected;
    private RxBleDevice mBleDevice;
    private RxBleConnection mRxBleConnection;
    /**
     * Set when notifications on the receive characteristic are set up and cleared by reset;
     * isNotificationSetup needs both this and the control flag.
     */
    private boolean mNotificationReceive = false;
    private boolean mNotificationControl = false;
    private Disposable mStateDisposable;
    /**
     * Gate for onNotificationReceived: voice packets are dropped unless startVoice has run and
     * endVoice has not.
     */
    private boolean isVoice = false;
    private File mFile;
    private File mFileEncode;
    private String mPath;
    /**
     * Guards mBytesReceived, mDecode40Bytes, mInit and mBitstreamlen, which the decoding tasks
     * share across worker threads.
     */
    private Lock mLock = new ReentrantLock();
    private DecodeJni mDecodeJni = new DecodeJni();
    // UUID
    private UUID characteristicUuidControl;
    /**
     * The control and send-data characteristics share one UUID, so bleSendData writes to the
     * characteristic whose notifications onNotificationReceivedControl reads.
     */
    private UUID characteristicUuidSendData;
    private UUID characteristicUuidReceive;
    /**
     * Counts decoding tasks since startVoice; it is incremented before the lock is taken.
     */
    public int num = 0;
    /**
     * Counts decoded 16-bit samples, not bytes, and getPath resets it to zero.
     */
    private long mBytesWrite = 0;
    /**
     * True while the first 20 bytes of a packet pair sit in mBytesReceived, waiting for the second
     * half.
     */
    private boolean mDecode40Bytes = false;
    private byte[] mBytesReceived = new byte[40];
    /**
     * Frame length returned by decodeInit and passed to every Decode call until the decoder is set
     * up again.
     */
    private short mBitstreamlen = 0;
    /**
     * Cleared by initDecode so that the next decode call runs decodeInit once before decoding.
     */
    private boolean mInit = false;
    private LogcatManager mLogcatManager = null;
    /**
     * Volatile, so the double-checked lock in getInstance never sees a half-built instance.
     */
    private static volatile BleManager mInstance;
    private List<ScanResult> mScanResults = new ArrayList<>();
    /**
     * Stays 0 until startVoice sets it to 1; with 0, decode returns at once because the check
     * accepts only 1 to 5.
     */
    private short mDecodeAlgrithm = 0;
    private Disposable mScanDisposable;
    private Disposable mConnectionDisposable;
    /**
     * Holds the RSSI polls started by startScan; onScanFinally clears it, which disposes all of
     * them.
     */
    private CompositeDisposable mRssiDisposables = new CompositeDisposable();
    /**
     * scanResult and rssi hold the latest value reported by startScan, and the bonded-device
     * branch reuses rssi as it stands.
     */
    private ScanResult scanResult = null;
    private int rssi = 0;
    private List<IBleScanListener> mScanListeners = new ArrayList<>();
    private List<IBleConnectionStateListener> mConnectionStateListeners = new ArrayList<>();
    private List<IBleInteractiveListener> mInteractiveListeners = new ArrayList<>();
    private BluetoothChatHidService bluetoothChatHidService;
    private BluetoothManager bluetoothManager;
    /**
     * HID target, set by connectHid and cleared on each call to disConnectHid.
     */
    BluetoothDevice bluetoothDevice = null;
    private RxBleClient mRxBleClient;
    /**
     * Buffer that decodeAll keeps growing; it starts as null and is not cleared anywhere in this
     * class.
     */
    byte totalDatas[] = null;
    private OnNotificationReceivedListener onNotificationReceivedListener;

    public interface OnNotificationReceivedListener{
        /**
         * Called on the main thread when a control notification whose hex text contains "230100"
         * arrives.
         */
        void onNotificationStartAsr();
    }


    //扫描
    public void setIBleScanListener(IBleScanListener iBleListener) {
        // A listener already present by equals is not added again; each notify loop skips null
        // entries.
        if (!mScanListeners.contains(iBleListener)) {
            mScanListeners.add(iBleListener);
        }
    }

    public void removeIBleScanListener(IBleScanListener iBleListener) {
        // Removes the first matching entry; a listener that is not registered leaves the list
        // unchanged.
        mScanListeners.remove(iBleListener);
    }


    //连接
    public void setIBleConnectionStateListener(IBleConnectionStateListener connectionStateListener) {
        // Same no-duplicate rule as the scan listeners.
        if (!mConnectionStateListeners.contains(connectionStateListener)) {
            mConnectionStateListeners.add(connectionStateListener);
        }
    }

    public void removeIBleConnectionStateListener(IBleConnectionStateListener connectionStateListener) {
        mConnectionStateListeners.remove(connectionStateListener);
    }


    public void setIBleInteractiveListener(IBleInteractiveListener interactiveListener) {
        LogUtil.i("MyWakeup","setIBleInteractiveListener() = " + interactiveListener);
        // Same no-duplicate rule as the other listener lists.
        if (!mInteractiveListeners.contains(interactiveListener)) {
            mInteractiveListeners.add(interactiveListener);
        }
    }

    public void removeIBleInteractiveListener(IBleInteractiveListener interactiveListener) {
        mInteractiveListeners.remove(interactiveListener);
    }


    private BleManager(Context context) {
        Log.d("sinrow","BleManager1111");
        Log.i(TAG, "BleManager() ");
        // The native decoder is set up once per process, before any voice packet can arrive.
        mDecodeJni.Init();

        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        bluetoothChatHidService = BluetoothChatHidService.getInstance(mContext);
        bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mRxBleClient = RxBleClient.create(mContext);
        // RxAndroidBle hands a disconnection to every chain of the link, also to those already
        // disposed. Those copies are dropped, as the library asks, so they do not end the app.
        RxJavaPlugins.setErrorHandler(error -> {
            if (!(error instanceof UndeliverableException && error.getCause() instanceof BleException)) {
                // Any other error goes to the thread's uncaught handler, so it fails just as an
                // unhandled error would; this handler is global to RxJava and replaces any earlier
                // one.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            }
        });
        bluetoothChatHidService.setOnConnectionListener(new BluetoothChatHidService.OnConnectionListener() {

            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {
            }

            @Override
            public void onConnectStateChange(BluetoothDevice device,int state){
              // State 24 starts a direct BLE connection (autoConnect false) to the HID device's
              // address, state 26 tears down HID, and other values are ignored.
              if(state == 24){
                  connectBleDevice(device.getAddress(),false);
              }else if(state == 26){
                  disConnectHid();
              }
            }

            @Override
            public void onBluetoothDeviceList(List<BluetoothDevice> devices, int mode) {
            }

        });
    }


    /**
     * Double-checked locking. The first caller's context builds the instance, and contexts passed
     * later are ignored.
     */
    public static BleManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BleManager.class) {
                if (mInstance == null) {
                    mInstance = new BleManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }



    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns the HID service's own value, or -1 when there is no service.
     */
    public int getHfpConnectState() {
        if (bluetoothChatHidService != null) {
            return bluetoothChatHidService.getHfpConnectState();

        }
        return -1;
    }

    /**
     * Must run before getPath or deleteFileDirectory, both of which read the cache directory from
     * mLogcatManager.
     */
    public void initLogcatManager(LogcatManager logcatManager) {
        Log.i(TAG, "initLogcatManager() ");
        mLogcatManager = logcatManager;
        logcatManager.init();
    }

    /**
     * Reports devices from three sources, in order: matching bonded devices, LE devices already
     * connected over GATT, and then the live scan. A second call while a scan runs does nothing.
     */
    public void startScan() {
        Log.i(TAG, "startScan()  isScanning() " + isScanning());
        if (isScanning()) {
            return;
        }

        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        Log.d(TAG, "devices size: " + devices.size());
        Log.d(TAG, "bond size: " + bluetoothManager.getAdapter().getBondedDevices().size());
        Set<RxBleDevice> bondDevices = mRxBleClient.getBondedDevices();
        bluetoothManager.getAdapter().getBondedDevices();
        Log.d(TAG, "devices size: " + devices.size());
        for(RxBleDevice bxd:bondDevices){
            Log.d(TAG, "bond ble: " + bxd.getName()+"address =  "+bxd.getMacAddress()+"bluetoothChatHidService.isHidConnect() = "+bluetoothChatHidService.isHidConnect()+"bleType = "+bxd.getBluetoothDevice().getType());
            // A bonded device is reported only if its MAC contains this literal, it is the HID
            // service's current device, and HID is connected; it is reported once, with the
            // current rssi value.
            if (bxd.getMacAddress().contains("C9:B0:01")) {

                if (bluetoothChatHidService.getDevice() != null&&bluetoothChatHidService.getDevice().getAddress().equals(bxd.getMacAddress())&&bluetoothChatHidService.isHidConnect()) {
                    Log.d(TAG, "bond connected ble: " + bxd.getName());
                    dealRxBleDevice(scanResult = new ScanResult(bxd, rssi, System.currentTimeMillis(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null), bxd);
                }
            }

        }
        for (BluetoothDevice keyboard : devices) {
            // Only LE devices already connected over GATT are taken.
            if (keyboard.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                RxBleDevice bxd = mRxBleClient.getBleDevice(keyboard.getAddress());
                // rssi and scanResult are reset for each connected device, so the first report
                // carries RSSI 0.
                rssi = 0;
                scanResult = null;
                // Each connected LE device is reported once right away with RSSI 0, then again
                // every 2 seconds after a fresh RSSI read over its own connection, until the scan
                // ends.
                mRssiDisposables.add(bxd.establishConnection(false).observeOn(AndroidSchedulers.mainThread()).flatMap(rxBleConnection -> Observable.interval(2, TimeUnit.SECONDS).flatMapSingle(aLong -> rxBleConnection.readRssi())).subscribe(integer -> {
                    rssi = integer.intValue();
                    Log.d(TAG, "getRssi: " + rssi);
                    scanResult= new ScanResult(bxd, rssi, System.currentTimeMillis(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null);
                    dealRxBleDevice(scanResult, keyboard);
                }, throwable -> Log.d(TAG, throwable.toString())));

                Log.d(TAG, "ble already connected！" + keyboard.getName());

                scanResult = new ScanResult(bxd, rssi, System.currentTimeMillis(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null);
                dealRxBleDevice(scanResult, keyboard);
            }
         }

        // The scan has an empty filter and low-latency mode, and results arrive on the main
        // thread. doFinally clears mScanDisposable and ends the RSSI polls however the scan ends.
        mScanDisposable = mRxBleClient.scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(), new ScanFilter.Builder().build()).observeOn(AndroidSchedulers.mainThread()).doFinally(this::onScanFinally).subscribe(result -> {
            dealRxBleDevice(result, result.getBleDevice());
         }, this::onScanFailure);
    }

    /**
     * Devices with an empty name are dropped before any listener call or list update; a named
     * result goes to each non-null scan listener and is merged into mScanResults.
     */
    private void dealRxBleDevice(ScanResult result, RxBleDevice device) {
        if (!StringUtils.isEmpty(device.getName())) {
            Log.i(TAG, "scan device name:" + device.getName() + " ----- device address:" + device.getMacAddress());
            for (int i = 0; i < mScanListeners.size(); i++) {
                if (mScanListeners.get(i) != null) {
                    mScanListeners.get(i).onScanResult(result);
                }
                addScanResult(result);
            }
        }
    }


    /**
     * Same as the RxBleDevice overload but checks the platform device's name; the log line runs
     * before the name check.
     */
    private void dealRxBleDevice(ScanResult result, BluetoothDevice device) {
        Log.i(TAG, "scan device name:" + device.getName() + " ----- device address:" + device.getAddress());
        if (!(StringUtils.isEmpty(device.getName()))) {
            for (int i = 0; i < mScanListeners.size(); i++) {
                if (mScanListeners.get(i) != null) {
                    mScanListeners.get(i).onScanResult(result);
                }
                addScanResult(result);

            }
        }
    }


    /**
     * Disposing the scan runs its doFinally, so onScanFinally still clears the RSSI polls and
     * sends onScanFinish.
     */
    public void stopScan() {
        Log.i(TAG, "stopScan() ");
        if (isScanning() && mScanDisposable != null && !mScanDisposable.isDisposed()) {
            mScanDisposable.dispose();
            mScanDisposable = null;
        }
    }

    public boolean isScanning() {
        // Scanning means a scan subscription exists; stopScan, onScanFinally and onScanFailure all
        // set it back to null.
        return mScanDisposable != null;
    }

    /**
     * Runs on completion, on error and on dispose, so scan listeners get onScanFinish in every
     * case.
     */
    private void onScanFinally() {
        LogUtil.i(TAG, "Scan finish");
        mScanDisposable = null;
        mRssiDisposables.clear();
        for (int i = 0; i < mScanListeners.size(); i++) {
            if (mScanListeners.get(i) != null) {
                mScanListeners.get(i).onScanFinish();
            }
        }


    }

    /**
     * Only BleScanException reaches the listeners as onScanFailed; other errors are only logged.
     * onScanFinally still runs after this.
     */
    private void onScanFailure(Throwable throwable) {
        Log.i(TAG, "onScanFailure() ");
        mScanDisposable = null;
        if (throwable instanceof BleScanException) {
            for (int i = 0; i < mScanListeners.size(); i++) {
                if (mScanListeners.get(i) != null) {
                    mScanListeners.get(i).onScanFailed((BleScanException) throwable);
                }
            }
        }

    }


    /**
     * Keeps one entry per device, in first-seen order. Example: scanning A, B, then A again
     * replaces A's entry in slot 0 with the newer RSSI and time, and only the first two calls send
     * onDeviceListChanged.
     */
    private void addScanResult(ScanResult bleScanResult) {
        // Find BluetoothDevice within bytes
        boolean found = false;
        for (int i = 0; i < mScanResults.size(); i++) {
            ScanResult result = mScanResults.get(i);
            // Compare scanned device with existing devices
            if (result.getBleDevice().equals(bleScanResult.getBleDevice())) {
                mScanResults.set(i, bleScanResult);
                found = true;
                break;
            }
        }
        if (!found) {
            mScanResults.add(bleScanResult);
            for (int i = 0; i < mInteractiveListeners.size(); i++) {
                if (mInteractiveListeners.get(i) != null) {
                    mInteractiveListeners.get(i).onDeviceListChanged();
                }
            }
        }
    }

    public List<ScanResult> getScanResults() {
        // Returns the live list, so callers see later updates and can change it.
        return mScanResults;
    }

    public void setScanResults(List<ScanResult> sr) {
        // Replaces the list reference; later merges and deletions work on the list passed in.
        mScanResults = sr;
    }

    /**
     * Each bean removes at most one entry, the first with its MAC. Example: three beans of which
     * two match gives count 2 and one onDeviceListChanged; no match sends nothing.
     */
    public void deleteScanResults(List<DeviceBean> deviceBeans) {

        int count = 0;
        for (DeviceBean deviceBean : deviceBeans) {
            Iterator<ScanResult> iterator = mScanResults.iterator();
            while (iterator.hasNext()) {
                ScanResult scanResult = iterator.next();
                // Entries are matched by MAC address and removed. When the match is the current
                // device, its connection subscription is disposed and the device is cleared.
                if (deviceBean.getMac().equals(scanResult.getBleDevice().getMacAddress())) {
                    if (scanResult.getBleDevice().equals(mBleDevice)) {
                        if (mConnectionDisposable != null && !mConnectionDisposable.isDisposed()) {
                            mConnectionDisposable.dispose();
                            mConnectionDisposable = null;
                        }
                        mBleDevice = null;
                    }
                    iterator.remove();
                    count++;
                    break;
                }
            }
        }
        if (count > 0) {
            for (int i = 0; i < mInteractiveListeners.size(); i++) {
                if (mInteractiveListeners.get(i) != null) {
                    mInteractiveListeners.get(i).onDeviceListChanged();
                }
            }
        }
    }

    private void handleBleScanException(BleScanException bleScanException) {
        if (bleScanException.getReason() == BleScanException.UNDOCUMENTED_SCAN_THROTTLE) {
            String.format(Locale.getDefault(), "Android 7+ does not allow more scans. Try in %d seconds", TimeUnit.MILLISECONDS.toSeconds(bleScanException.getRetryDateSuggestion().getTime() - System.currentTimeMillis()));
        }
    }


    /**
     * 设置设备监听
     *
     * @param address
     */

    public void setDeviceConnectionObserve(String address) {
        // Points mBleDevice at the library's device for this address and delivers its state
        // changes on the main thread; the subscription lives until reset disposes it.
        RxBleDevice rxBleDevice = mRxBleClient.getBleDevice(address);
        this.mBleDevice = rxBleDevice;
        mStateDisposable = rxBleDevice.observeConnectionStateChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onConnectionStateChange);
    }

    /**
     * In CONNECTED the order is: flag, connection listeners, device-list listeners, then the HID
     * link. In DISCONNECTED the bond is removed, HID is torn down, and the state is reset before
     * the current device is cleared.
     */
    public void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState) {
        LogUtil.i("MyWakeup","onConnectionStateChange  newState= " + newState);
        LogUtil.i(TAG, "onConnectionStateChange  newState= " + newState);
        if (newState == RxBleConnection.RxBleConnectionState.CONNECTED) {
            isConnected = true;
            for (IBleConnectionStateListener listener : mConnectionStateListeners) {
                if (listener != null) {
                    listener.onConnected();
                }
            }

            for (IBleInteractiveListener listener : mInteractiveListeners) {
                if (listener != null) {
                    listener.onDeviceListChanged();
                }
            }
            connectHid();
        } else if (newState == RxBleConnection.RxBleConnectionState.CONNECTING) {

            for (IBleConnectionStateListener listener : mConnectionStateListeners) {
                if (listener != null) {
                    listener.onConnecting();
                }
            }

        } else if (newState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {

            isConnected = false;


            for (IBleConnectionStateListener listener : mConnectionStateListeners) {
                if (listener != null) {
                    listener.onDisConnected();
                }
            }

            for (IBleInteractiveListener listener : mInteractiveListeners) {
                if (listener != null) {
                    listener.onDeviceListChanged();
                }
            }

            try {
                // With no current device, removeBond throws, and the catch below absorbs it, so
                // the HID teardown and reset still run.
                removeBond();
            } catch (Exception e) {
                e.printStackTrace();
            }
            disConnectHid();

            reset();
            // Cleared last, because removeBond above reads mBleDevice.
            mBleDevice = null;

        } else if (newState == RxBleConnection.RxBleConnectionState.DISCONNECTING) {
            for (IBleConnectionStateListener listener : mConnectionStateListeners) {
                if (listener != null) {
                    listener.onDisConnecting();
                }
            }
        }
    }


    public boolean removeBond() throws Exception {
        // Calls the platform's removeBond by reflection and returns its boolean; a missing
        // platform device gives false.
        BluetoothDevice btDevice = mBleDevice.getBluetoothDevice();
        if (btDevice != null) {
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
            return returnValue.booleanValue();
        }
        return false;
    }


    public void connectHid() {
        // Does nothing without a current device or when HID is already connected; otherwise it
        // requests a bond, and connects HID only if that reflective call did not throw.
        if (mBleDevice == null) {
            return;
        }
        bluetoothDevice = mBleDevice.getBluetoothDevice();

        if (bluetoothDevice != null) {
            Log.i(TAG, " bluetoothDevices  isHidConnect" + bluetoothChatHidService.isHidConnect());
            if (!bluetoothChatHidService.isHidConnect()) {
                if(pair(bluetoothDevice)){
                    bluetoothChatHidService.connect(bluetoothDevice);
                }
            }
        }
    }

    public void disConnectHid() {
        // bluetoothDevice is cleared even when HID was not connected, so a later connectHid has to
        // look up the device again.
        if (bluetoothDevice != null) {
            Log.i(TAG, " bluetoothDevices  disconnected ");
            Log.i(TAG, " bluetoothDevices  isHidConnect" + bluetoothChatHidService.isHidConnect());
            if (bluetoothChatHidService.isHidConnect()) {
                bluetoothChatHidService.disConnect(bluetoothDevice);
            }
        }
        bluetoothDevice = null;
    }


    public void setCurrentBleDevice(String deviceMac) {
        // Only selects the device; it neither connects nor watches its state.
        mBleDevice = mRxBleClient.getBleDevice(deviceMac);
    }

    public RxBleDevice getCurrentBleDevice() {
        return mBleDevice;
    }


    public void connectBleDevice(String mac, boolean autoConnect) {
        // Selects the device by MAC, then follows the same rules as the overload below.
        mBleDevice = mRxBleClient.getBleDevice(mac);
        connectBleDevice(autoConnect);
    }


    public void connectBleDevice(boolean autoConnect) {
        // The UUIDs are set on each call, before the early returns, so they are ready when
        // onConnectionReceived and bleSendData use them.
        characteristicUuidControl = UUID.fromString("001120a3-2233-4455-6677-889912345678");
        characteristicUuidSendData = UUID.fromString("001120a3-2233-4455-6677-889912345678");
        characteristicUuidReceive = UUID.fromString("001120a1-2233-4455-6677-889912345678");

        // No new connection is made if the device is connected, missing, or in any state but
        // DISCONNECTED, such as CONNECTING.
        if (isConnected()) {
            Log.i(TAG, "已经连接了" + "-------------------------------------------" + autoConnect);
            return;
        }

        if (mBleDevice == null) {
            return;
        }

        if (mBleDevice.getConnectionState() != RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            return;
        }
        // Any older connection subscription is disposed first, so only one connection chain is
        // kept.
        if (mConnectionDisposable != null && !mConnectionDisposable.isDisposed()) {
            mConnectionDisposable.dispose();
            mConnectionDisposable = null;
        }
        mConnectionDisposable = mBleDevice.establishConnection(autoConnect).observeOn(AndroidSchedulers.mainThread()).doFinally(this::onConnectionFinally).subscribe(this::onConnectionReceived, this::onConnectionFailureLost);
        // setDeviceConnectionObserve looks up the device again by MAC and replaces mBleDevice with
        // it.
        setDeviceConnectionObserve(mBleDevice.getMacAddress());

    }

    public void release() {
        // BLE is torn down before HID; disConnectBle clears the current device, and disConnectHid
        // works from its own bluetoothDevice field.
        disConnectBle();
        disConnectHid();
    }


    public void disConnectBle() {
        Log.i(TAG, "disConnectBle");

        // The connection is disposed, also while it is still being set up, and the current device
        // is cleared.
        if (mConnectionDisposable != null && !mConnectionDisposable.isDisposed()) {
            mConnectionDisposable.dispose();
            mConnectionDisposable = null;
        }
        mBleDevice = null;
    }

    private void onConnectionFinally() {
        // Runs after a failure, a lost link or a dispose; it clears the subscription, so
        // connectBleDevice can start a new one.
        LogUtil.i(TAG, "onConnectionFinally -- getMessage ---> ");
        mConnectionDisposable = null;
        for (IBleConnectionStateListener listener : mConnectionStateListeners) {
            if (listener != null) {
                listener.onConnectFinally();
            }
        }
    }

    private void onConnectionFailureLost(Throwable throwable) {
        // Receives both a failed connect and a later loss of the link, since both end the
        // establishConnection stream with an error.
        LogUtil.i(TAG, "throwable -- getMessage ---> " + throwable.getMessage());
        for (IBleConnectionStateListener listener : mConnectionStateListeners) {
            if (listener != null) {
                listener.onConnectFailed(throwable);
            }
        }

    }


    private void onConnectionReceived(RxBleConnection connection) {
        mRxBleConnection = connection;
        // OTAManager gets the same connection, so its writes go through this link.
        OTAManager.getInstance().setRxBleConnection(mRxBleConnection);
        // High priority gives the voice stream shorter connection intervals.
        mRxBleConnection.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 1l, TimeUnit.MILLISECONDS).subscribe(() -> { }, throwable -> Log.d(TAG, throwable.toString()));
        LogUtil.i(TAG, "onConnectionReceived " + isConnected() + "-------------------------------------");
        // Notifications are set up only when the library reports the device as CONNECTED at this
        // moment.
        if (isConnected()) {
            // Receive notifications are handled on the io scheduler, so audio work stays off the
            // main thread.
            mRxBleConnection.setupNotification(characteristicUuidReceive).doOnNext(notificationObservable -> notificationHasBeenSetUp()).flatMap(notificationObservable -> notificationObservable)
                    .observeOn(Schedulers.io())
                    .subscribe(this::onNotificationReceived, this::onNotificationSetupFailure);

            // Control notifications are handled on the main thread, where the ASR callback and the
            // database write run.
            mRxBleConnection.setupNotification(characteristicUuidControl).doOnNext(notificationObservable -> notificationHasBeenSetUpControl()).flatMap(notificationObservable -> notificationObservable).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNotificationReceivedControl, this::onNotificationSetupFailure);
        }
    }

    public void getCurrentVersion() {
        // Sends a fixed 8-byte command; the reply arrives as a control notification and is parsed
        // in onNotificationReceivedControl.
        byte[] version = new byte[]{84, 68, 68, 72, 0x01, 0x08, 0x21, 0};
        bleSendData(version);
    }


    public void bleSendData(byte[] bytes) {
        // Does nothing without a connection; a write error is only logged, and nothing is retried.
        if (mRxBleConnection != null) {
            mRxBleConnection.writeCharacteristic(characteristicUuidSendData, bytes).observeOn(AndroidSchedulers.mainThread()).subscribe(bytes1 -> {
                Log.i(TAG, "write: " + HexString.bytesToHex(bytes1));

            }, this::onSendDataError);
        }
    }


    private void onSendDataCallBack(byte[] bytes) {
        Log.i(TAG, "onSendDataCallBack = " + Arrays.toString(bytes));
    }

    private void onSendDataError(Throwable throwable) {
        Log.i(TAG, "onSendDataError = " + throwable.getMessage());

    }


    public boolean isConnected() {
        // Reads the library's connection state instead of the field of the same name; a missing
        // device or any exception gives false.
        boolean isConnected = false;

        try {
            if (mBleDevice == null) {
                Log.i(TAG, "isConnected = " + mBleDevice);
                return isConnected;
            }

            Log.i(TAG, "isConnected = " + mBleDevice.getConnectionState());
            if (mBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED) {
                isConnected = true;
            }
        } catch (Exception e) {
            Log.i(TAG, "isConnected = " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return isConnected;
    }

    public boolean pair(BluetoothDevice bd) {
        // Calls the platform's createBond by reflection and returns true when the call does not
        // throw, whatever value createBond returns.
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(bd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }


    private void reset() {
        // Clears both notification flags and stops the state subscription; the connection
        // subscription is left alone.
        Log.i(TAG, "reset");
        mNotificationReceive = false;
        mNotificationControl = false;
        if (mStateDisposable != null && !mStateDisposable.isDisposed()) {
            mStateDisposable.dispose();
            mStateDisposable = null;
        }


    }

    private void notificationHasBeenSetUp() {
        // Each characteristic reports this to listeners on its own, so they hear
        // onNotificationHasBeenSetUp twice for each connection.
        mNotificationReceive = true;

        for (IBleInteractiveListener listener : mInteractiveListeners) {
            if (listener != null) {
                listener.onNotificationHasBeenSetUp();
            }
        }
    }


    private void notificationHasBeenSetUpControl() {
        // Same listener callback as for the receive characteristic.
        mNotificationControl = true;

        for (IBleInteractiveListener listener : mInteractiveListeners) {
            if (listener != null) {
                listener.onNotificationHasBeenSetUp();
            }
        }
    }


    public boolean isNotificationSetup() {
        // True only after both characteristics have finished notification setup for the current
        // connection.
        return mNotificationReceive && mNotificationControl;
    }


    private void onNotificationSetupFailure(Throwable throwable) {
        Log.i(TAG, "Notifications error:" + throwable);

    }

    /**
     * 音频处理
     *
     * @param bytes
     */
    private void onNotificationReceived(byte[] bytes) {
        // Each non-empty packet becomes its own task on ThreadManage; under algorithm 1, a packet
        // starting with 0x18 is stored and the next packet completes it. Example: A arrives and
        // fills bytes 0 to 19, B arrives and fills bytes 20 to 39, and the 40 bytes are decoded.
        if (isVoice && bytes.length > 0) {
            ThreadManage.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            num++;
                            // Decoding runs on worker threads, so the lock keeps the shared
                            // 40-byte buffer, the pairing flag and the decoder state from being
                            // touched by two packets at once. It is released in finally, also
                            // when a packet fails, so later packets still decode.
                            mLock.lock();
                            try {
                                // 算法1：两包各20字节拼成40字节再解码
                                if (mDecodeAlgrithm == 1) {
                                    if (mDecode40Bytes) {
                                        for (int i = 0; i < 20; i++)
                                            mBytesReceived[20 + i] = bytes[i];
                                        decode(mBytesReceived);
                                        mDecode40Bytes = false;
                                    } else {
                                        // A first half that does not start with 0x18 is dropped,
                                        // so pairing waits for the next packet that does.
                                        if (bytes[0] != 0x18) {
                                            return;
                                        }
                                        for (int i = 0; i < 20; i++)
                                            mBytesReceived[i] = bytes[i];
                                        mDecode40Bytes = true;
                                    }
                                } else {
                                    // Algorithms other than 1 decode each packet whole.
                                    decode(bytes);
                                }
                            } catch (RuntimeException e) {
                                // A packet that cannot be decoded, such as one shorter than 20
                                // bytes, is dropped, and the worker goes on with the next one.
                                e.printStackTrace();
                            } finally {
                                mLock.unlock();
                            }
                        }
                    }
            );
        }
    }

    public void setNotificationReceived(OnNotificationReceivedListener listener){
        // Only one such listener is held, and setting a new one replaces the old.
        onNotificationReceivedListener = listener;
    }

    public void removeNotificationReceived(OnNotificationReceivedListener listener){
        // Clears the slot only when the same instance asks, so an older owner cannot remove a
        // newer listener.
        if (onNotificationReceivedListener == listener) {
            onNotificationReceivedListener = null;
        }
    }

    private void onNotificationReceivedControl(byte[] bytes) {

        // The whole packet is turned into hex text and matched anywhere in it, not only at the
        // start.
        String command = HexString.bytesToHex(bytes);
        Log.i(TAG, "command = " + command);
        if(command.contains("230100")){

            if (onNotificationReceivedListener != null) {
                onNotificationReceivedListener.onNotificationStartAsr();

            }
        }

        // A version reply needs at least 9 bytes, because bytes[8] holds the version value.
        if (command.contains("54444448010921")) {
            Log.i(TAG, "版本号为" + bytes[8] + "版本名称为 = 2.0." + bytes[8]);

            byte versionValues = bytes[8];
            StringBuilder builder = new StringBuilder();

            // A value below 10 gives 2.0.N, so 7 gives 2.0.7; from 10 to 99 the digits are split,
            // so 23 gives 2.2.3; a value of 100 or more gives an empty string.
            if (versionValues < 10) {
                builder.append("2.0.");
                builder.append(versionValues);
            } else if (versionValues >= 10 && versionValues < 100) {
                int tens = versionValues / 10;
                int units = versionValues % 10;
                builder.append("2.");
                builder.append(tens);
                builder.append(".");
                builder.append(units);
            }
            // Needs a current device; the row holds its MAC, name and version string, and
            // insertOrReplace overwrites any row with the same key.
            DeviceBean deviceBean = new DeviceBean(getCurrentBleDevice().getMacAddress(), getCurrentBleDevice().getName(), builder.toString(), false,false, 0);
            DbCore.getDaoSession().getDeviceBeanDao().insertOrReplace(deviceBean);

        }

    }


    /**
     * 音频解码
     * @param data
     */
    private void decode(byte[] data) {

        // Only algorithms 1 to 5 are decoded, and any other value drops the packet.
        if (!verifyDecodeAlgrithm()) {
            return;
        }

        // The decoder is set up again once after each initDecode, which startVoice triggers.
        if (!mInit) {
            mBitstreamlen = mDecodeJni.decodeInit(mDecodeAlgrithm);
            mInit = true;
        }
        // Bytes are read as little-endian 16-bit values. Example: 40 bytes give 20 shorts; with an
        // odd length, the last byte is left out.
        short[] shortvalue = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortvalue);
        short[] ret = mDecodeJni.Decode(shortvalue, mBitstreamlen, mDecodeAlgrithm);

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < ret.length; i++) {
            String s = Integer.toHexString(ret[i] & 0xffff);
            stringBuffer.append(s);
        }

        // The same samples are appended to the file at mPath and sent as little-endian bytes to
        // AIUITTSManager.
        writeShortToFile(ret);
        byte[] audios = shortToBytes(ret);

        AIUITTSManager.Companion.with().writeRecordData(audios);
        mBytesWrite = mBytesWrite + ret.length;

    }

    /**
     * Writes each short low byte first. Example: {0x1234} gives {0x34, 0x12}, and null in gives
     * null out.
     */
    public final byte[] shortToBytes(short[] s) {
        if (s == null) {
            return null;
        } else {
            byte[] bytes = new byte[s.length * 2];
            //将short型转化为byte型
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s);
            return bytes;
        }
    }

    private byte[] shortsToBytes(short[] value) {
        // Null input, or a null result from OpusUtils, gives null.
        if (value != null) {
            byte[] tmpArray = OpusUtils.shorts2Bytes(value);
            if (tmpArray != null) {
                return tmpArray;
            }
        }
        return null;
    }

    public byte[] decodeAll(short[] sourceData) {
        // Only blocks of exactly 320 samples are accepted, and other input returns null. Each
        // accepted block is appended to totalDatas, and the whole accumulated buffer is returned.
        if (null == sourceData || sourceData.length != 320) {
            return null;
        }
        byte[] data = shortsToBytes(sourceData);
        if (data != null) {
            if (totalDatas == null) {
                totalDatas = new byte[0];
            }
            Log.d(TAG, "shorts2Bytes.lenght() = " + data.length + "------------------totalDatas.lenght() =  " + totalDatas.length);

            // 将两个byte数组的数据合并到一个新的byte数组中
            byte[] combinedData = new byte[totalDatas.length + data.length];
            System.arraycopy(totalDatas, 0, combinedData, 0, totalDatas.length);
            System.arraycopy(data, 0, combinedData, totalDatas.length, data.length);
            totalDatas = combinedData;

        }
        return totalDatas;

    }


    public static InputStream bytesToInputStream(byte[] bytes) {
        // The stream reads straight from the given array.
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Reading moves the wrapped buffer's position, so the buffer is used up as the stream is read.
     */
    public class ByteBufferBackedInputStream extends InputStream {

        private ByteBuffer buf;

        public ByteBufferBackedInputStream(ByteBuffer buf) {
            this.buf = buf;
        }

        @Override
        public int read() throws IOException {
            if (!buf.hasRemaining()) {
                return -1;
            }
            return buf.get() & 0xFF;
        }

        @Override
        public int read(byte[] bytes, int off, int len)
                throws IOException {
            if (!buf.hasRemaining()) {
                return -1;
            }

            // Reads at most the remaining bytes. Example: with 5 bytes left and len 8, 5 bytes are
            // copied and 5 is returned; an empty buffer returns -1.
            len = Math.min(len, buf.remaining());
            buf.get(bytes, off, len);
            return len;
        }
    }

    /**
     * 写入文件
     *
     * @param shortData
     */
    private void writeShortToFile(short[] shortData) {
        // asShortBuffer is a view with its own position, so buf stays at position 0 and the
        // channel writes all 2 × n bytes.
        ByteBuffer buf = ByteBuffer.allocate(shortData.length * 2);
        buf.order(ByteOrder.LITTLE_ENDIAN); // 字节顺序
        buf.asShortBuffer().put(shortData); // 写入需要写入的数据
        // 如果路径为null return
        if (mPath == null) {
            return;
        }
        // The data is appended, so each decoded packet adds to the same file until getPath picks a
        // new one.
        mFile = new File(mPath);
        try {
            // 父路径如果不存在就新建一个
            if (!mFile.getParentFile().exists()) {
                mFile.getParentFile().mkdirs();
            }
            // 文件如果不存在就新建一个
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            // The file is opened in append mode and closed on each call; an IOException is logged
            // and that packet's audio is not written.
            FileChannel channel = new FileOutputStream(mFile, true).getChannel();
            channel.write(buf);
            channel.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "error: " + e);
        }
    }


    public byte[] decodeValue(ByteBuffer buffer) {
        // Copies the bytes from the position up to the limit, and leaves the position at the
        // limit.
        byte[] value = new byte[buffer.limit() - buffer.position()];
        buffer.get(value);
        return value;
    }


    /**
     * 校验当前解码算法是否受支持
     *
     * @return
     */
    private boolean verifyDecodeAlgrithm() {
        // Accepts exactly the values 1 to 5; startVoice always chooses 1.
        boolean isValid = false;
        if (mDecodeAlgrithm == 3 || mDecodeAlgrithm == 2 ||
                mDecodeAlgrithm == 4
                || mDecodeAlgrithm == 1 || mDecodeAlgrithm == 5) {
            return true;
        }
        return isValid;
    }

    public String toHex(byte[] bs) {
        // Formats each byte as two hex digits, each followed by a comma. Example: {0x0A, -1} gives
        // "0a,ff,".
        StringBuilder sBuilder = new StringBuilder();
        for (byte b : bs) {
            sBuilder.append(String.format("%02x", b));
            sBuilder.append(",");
        }
        return sBuilder.toString();
    }

    public void startVoice() {
        Log.i(TAG, "startVoice");
        LogUtil.i("MyWakeup","onGranted");
        // State is reset before isVoice is set, so packets are accepted only after the counter,
        // the algorithm and the pairing flag start fresh.
        num = 0;
        initDecode(1);
        mDecode40Bytes = false;
        isVoice = true;
        Log.i("sinrow", "isVoice - " + isVoice);
    }

    public void endVoice() {
        // Stops new packets from being queued; tasks already queued still run and may still write
        // to the file.
        isVoice = false;
        LogUtil.i(TAG, "mPath ---> " + mPath);
        LogUtil.i("MyWakeup", "mPath ---> " + mPath +"     mBytesWrite = "+ mBytesWrite);
        Log.i("sinrow", "isVoice - " + isVoice);

    }

    public boolean isVoice() {
        return isVoice;
    }

    private void initDecode(int decodeAlgrithm) {
        // Stores the algorithm and forces decodeInit to run again on the next decode.
        mDecodeAlgrithm = (short) decodeAlgrithm;
        mInit = false;
    }


    public void getPath() {
        // The file name is the current time in milliseconds; the cache pcm folder is created one
        // level deep, and the file itself goes under the AIUI folder on external storage.
        String name = String.valueOf(System.currentTimeMillis());
        String cachePath = mLogcatManager.getCacheDir() + "/pcm";
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String currentPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "AIUI" + File.separator + name + ".pcm";
        LogUtil.i("MyWakeup", "currentPath = " + currentPath);
        mPath = currentPath;
        // The sample counter starts again with each new path.
        mBytesWrite = 0;
    }

    public boolean deleteFileDirectory() {
        boolean isDelete;
        try {

            // Deletes the cache pcm folder; any exception gives false.
            isDelete = DeleteFileUtils.deleteDirectory(mLogcatManager.getCacheDir() + File.separator + "pcm", true);
        } catch (Exception e) {
            e.printStackTrace();
            isDelete = false;
        }
        return isDelete;
    }

    public boolean deleteFile() {
        boolean isDelete;
        LogUtil.i("MyWakeup", "deleteCurrentPath = " + mPath);

        // Deletes the file at mPath, the file that decode last appended to.
        isDelete = DeleteFileUtils.deleteFile(mPath);
        return isDelete;
    }

    public String getPaths() {
        // Returns the path that getPath last chose, or null if it has not run.
        LogUtil.i("MyWakeup", "getPaths = " + mPath);

        return mPath;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void cacelDevicePair(){
    }

    /**
     * Has an empty body, so it requests no permission.
     */
    public static void verifyStoragePermissions(Activity activity) {

    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void removePairDevice() {

    }

}
