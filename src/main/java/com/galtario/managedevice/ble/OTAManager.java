/*
 * Fetches a firmware package and streams it to the remote over the BLE control characteristic,
 * reporting each stage to registered listeners. startDownloadAndUpdate looks up the offered
 * package, downloads it and hands the file to startOtaUpdate, which reads it whole, listens to
 * control notifications and sends the start frame. onReply drives the rest: an accepted start
 * triggers sendPackage, whose completion writes the end frame, and the end reply finishes or fails
 * the update. A connection must be set with setRxBleConnection before a transfer, and reset
 * disposes the two subscriptions that keep a transfer running.
 */
package com.galtario.managedevice.ble;

import com.blankj.utilcode.util.Utils;
import com.galtario.base.basenet.listener.DownloadListener;
import com.galtario.base.basenet.network.DownloadUtil;
import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.bean.OtaUpdateBean;
import com.galtario.managedevice.ble.listener.IOTAUpdateListener;
import com.galtario.managedevice.log.LogcatManager;
import com.galtario.managedevice.manager.OtaUpdateInfoManager;
import com.polidea.rxandroidble2.RxBleConnection;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Firmware updates over the BLE link. BleManager hands over each new connection, so an update goes
 * through the same link as voice and control.
 * <p>
 * The package is written to the control characteristic in the remote's command frame
 * ("TDDH", 0x01, frame length, command, ...): start (0x30) with the package size and CRC32, the
 * package in numbered data frames (0x31) of at most 20 bytes, and end (0x32). The remote answers
 * start and end on the same characteristic with a status byte (0 = accepted) and restarts with the
 * new firmware after a good end.
 */
public class OTAManager {

    private static final String TAG = "OTAManager";
    private static final String MODEL = "LS01";
    /**
     * Characteristic that carries every frame both ways; the remote's replies come as
     * notifications on it.
     */
    private static final UUID CONTROL = UUID.fromString("001120a3-2233-4455-6677-889912345678");
    private static final byte[] HEADER = {0x54, 0x44, 0x44, 0x48, 0x01};
    private static final byte CMD_START = 0x30;
    private static final byte CMD_DATA = 0x31;
    private static final byte CMD_END = 0x32;
    /**
     * Largest frame written at once; after DATA_OFFSET it leaves 11 package bytes per data frame.
     */
    private static final int FRAME = 20;
    /**
     * Bytes before the package slice in a data frame: 5 header, 1 length, 1 command and 2 for the
     * frame index.
     */
    private static final int DATA_OFFSET = 9;

    private static volatile OTAManager mInstance;
    private RxBleConnection mRxBleConnection;
    private final List<IOTAUpdateListener> mListeners = new ArrayList<>();
    private String mOtaPath;
    private String mZipPath;
    private byte[] mPackage;
    /**
     * Held for the whole transfer, since the end reply also arrives through this notification
     * subscription.
     */
    private Disposable mReplyDisposable;
    private Disposable mDataDisposable;
    /**
     * -1 lets the first value, even 0, reach listeners, because progress() only passes changes.
     */
    private int mLastProgress = -1;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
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

    public void setIOTAUpdateListener(IOTAUpdateListener listener) {
        // Duplicates are found by equals, so a listener registered twice is still called once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeIOTAUpdateListener(IOTAUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Prepares the folder firmware packages are downloaded to (the log cache's "ota").
     */
    public void setOtaPath() {
        File dir = new File(LogcatManager.getInstance(Utils.getApp()).getCacheDir(), "ota");
        // The result of mkdirs is not checked; an existing folder is simply reused.
        dir.mkdirs();
        mOtaPath = dir.getPath();
    }

    /**
     * Downloads the firmware the backend offers for the remote's model, then sends it to the remote.
     */
    public void startDownloadAndUpdate() {
        OtaUpdateBean.DataBean updateInfo = OtaUpdateInfoManager
                .getInstance(Utils.getApp()).getCurrentOtaUpdateBean(MODEL);
        // No offered package counts as a download failure (type 1), and listeners get no start
        // call.
        if (updateInfo == null) {
            failed(1);
            return;
        }
        // Lets a download start even when setOtaPath was never called.
        if (mOtaPath == null) {
            setOtaPath();
        }
        // Example: model LS01 and version 3 give <ota folder>/LS01_3_ota.zip, so each version gets
        // its own file.
        String path = mOtaPath + File.separator + updateInfo.getModel() + "_" + updateInfo.getVersionCode() + "_ota.zip";
        LogUtil.i(TAG, "download " + updateInfo.getOtaUrl() + " ---> " + path);
        for (IOTAUpdateListener listener : listeners()) {
            listener.otaUpdateStart();
        }
        // Download and transfer report through the same progress channel; resetting to -1 makes 0
        // reportable again.
        mLastProgress = -1;
        DownloadUtil.getInstance().downloadFile(updateInfo.getOtaUrl(), path, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                progress(progress);
            }

            @Override
            public void onFinish(File file) {
                // Listeners hear otaUpdateStart a second time here, as the transfer begins.
                startOtaUpdate(file.getPath());
            }

            @Override
            public void onFailed(String errMsg) {
                LogUtil.i(TAG, "download failed: " + errMsg);
                failed(1);
            }
        });
    }

    public void startOtaUpdate(String zipPath) {
        mZipPath = zipPath;
        startOtaUpdate();
    }

    /**
     * Sends the package downloaded last to the remote.
     */
    public void startOtaUpdate() {
        // Without a link or a package path the update fails as type 2; resetSelf clears the path.
        if (mRxBleConnection == null || mZipPath == null) {
            failed(2);
            return;
        }
        try {
            // The file goes to the remote byte for byte and stays in memory while the data frames
            // are cut from it.
            mPackage = Files.readAllBytes(new File(mZipPath).toPath());
        } catch (IOException e) {
            LogUtil.i(TAG, "package unreadable: " + e.getMessage());
            failed(2);
            return;
        }
        for (IOTAUpdateListener listener : listeners()) {
            listener.otaUpdateStart();
        }
        mLastProgress = -1;
        // The start payload is 9 bytes: a zero byte, then the package length and its CRC32, both
        // big-endian as ByteBuffer writes by default; the int cast keeps all 32 CRC bits. A
        // 100-byte package gives a 16-byte start frame.
        CRC32 crc = new CRC32();
        crc.update(mPackage);
        byte[] start = ByteBuffer.allocate(9).put((byte) 0).putInt(mPackage.length).putInt((int) crc.getValue()).array();
        // Kept local so this transfer's frames go to the link it began on. The start write is
        // turned into an empty observable, so only notification bytes reach onReply, while a
        // failed write still ends in onLinkError.
        RxBleConnection connection = mRxBleConnection;
        // The answers are listened to before the start frame goes out, so none is missed.
        mReplyDisposable = connection.setupNotification(CONTROL)
                .flatMap(notifications -> Observable.merge(notifications,
                        connection.writeCharacteristic(CONTROL, frame(CMD_START, start)).ignoreElement().<byte[]>toObservable()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReply, this::onLinkError);
    }

    private void onReply(byte[] reply) {
        // Only notifications of at least 9 bytes that begin with the header count; others on this
        // characteristic are skipped. Byte 6 holds the command and byte 8 the status.
        if (reply.length < 9 || !Arrays.equals(Arrays.copyOf(reply, HEADER.length), HEADER)) {
            return;
        }
        boolean accepted = reply[8] == 0;
        // Replies to any other command, data frames included, are ignored.
        if (reply[6] == CMD_START) {
            if (accepted) {
                sendPackage();
            } else {
                LogUtil.i(TAG, "remote refused the update");
                reset();
                failed(2);
            }
        } else if (reply[6] == CMD_END) {
            // reset runs first so the notification subscription ends whatever the status is.
            reset();
            if (accepted) {
                for (IOTAUpdateListener listener : listeners()) {
                    listener.otaUpdateFinish();
                }
            } else {
                LogUtil.i(TAG, "remote rejected the package");
                failed(2);
            }
        }
    }

    private void sendPackage() {
        RxBleConnection connection = mRxBleConnection;
        // Example: with 11 bytes per frame a 100-byte package needs (100 + 10) / 11 = 10 frames,
        // the last one carrying 1 byte.
        int size = FRAME - DATA_OFFSET;
        int count = (mPackage.length + size - 1) / size;
        // concatMap writes each frame only after the previous write completes, keeping them in
        // order; the index goes out as two bytes, high byte first. Each written frame reports (i +
        // 1) * 100 / count, for example 10 after the first of 10, and completion writes the end
        // frame with a zero payload, whose answer comes back through the still-open reply
        // subscription.
        mDataDisposable = Observable.range(0, count)
                .concatMap(i -> connection.writeCharacteristic(CONTROL, frame(CMD_DATA, new byte[]{(byte) (i >> 8), (byte) (int) i},
                        Arrays.copyOfRange(mPackage, i * size, Math.min(mPackage.length, (i + 1) * size))))
                        .toObservable().map(written -> i))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> progress((i + 1) * 100 / count), this::onLinkError,
                        () -> write(connection, frame(CMD_END, new byte[]{0})));
    }

    /**
     * Any link or write error stops both subscriptions and reports a type 2 failure.
     */
    private void onLinkError(Throwable throwable) {
        LogUtil.i(TAG, "update failed: " + throwable);
        reset();
        failed(2);
    }

    /**
     * One command frame: header, total length, command, then the given parts.
     */
    private static byte[] frame(byte command, byte[]... parts) {
        // The length byte counts the whole frame: 16 for start, 20 for a full data frame and 8 for
        // end.
        int length = HEADER.length + 2;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length).put(HEADER).put((byte) length).put(command);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    private void write(RxBleConnection connection, byte[] bytes) {
        // This subscription is not stored, so reset cannot cancel the write; only its error is
        // handled.
        connection.writeCharacteristic(CONTROL, bytes).subscribe(written -> {
        }, this::onLinkError);
    }

    private void progress(int progress) {
        // Repeated values reach listeners only once.
        if (progress != mLastProgress) {
            mLastProgress = progress;
            for (IOTAUpdateListener listener : listeners()) {
                listener.otaUpdateProgress(progress);
            }
        }
    }

    private void failed(int failedType) {
        for (IOTAUpdateListener listener : listeners()) {
            listener.otaUpdateFailed(failedType);
        }
    }

    private List<IOTAUpdateListener> listeners() {
        // Iterating a copy lets a listener add or remove listeners during a callback without
        // breaking the loop.
        return new ArrayList<>(mListeners);
    }

    /**
     * Stops a transfer under way.
     */
    public void reset() {
        // Disposing the data subscription stops further frames, and disposing the reply one stops
        // waiting for answers.
        if (mDataDisposable != null && !mDataDisposable.isDisposed()) {
            mDataDisposable.dispose();
        }
        if (mReplyDisposable != null && !mReplyDisposable.isDisposed()) {
            mReplyDisposable.dispose();
        }
        mDataDisposable = null;
        mReplyDisposable = null;
    }

    /**
     * Forgets the progress reported so far.
     */
    public void restState() {
        mLastProgress = -1;
    }

    /**
     * Forgets the downloaded package, so the next update downloads it again.
     */
    public void resetSelf() {
        // Afterwards startOtaUpdate() without a path fails with type 2.
        mZipPath = null;
        mPackage = null;
    }
}
