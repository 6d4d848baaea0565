// Stands in for the car voice remote, a Bluetooth device (BLE voice/control link plus a classic HID
// link, MAC containing C9:B0:01). It plays the remote's side at Android's Bluetooth layer as
// Robolectric shadows it, so the app's real RxAndroidBle and HID code runs against it: it shows up
// in LE scans with its name, accepts GATT connections, offers the control (001120a3-...) and audio
// (001120a1-...) characteristics, answers the firmware version request, sends the speech-start
// command and audio frames, takes a firmware update (start 0x30 with size and CRC32, data 0x31,
// end 0x32, answered with a status byte; after a good package it restarts and reports the new
// version), and is a device of the HID profile (4), whose one proxy on the phone knows every remote
// installed. Needs Robolectric, so it lives in the test sources only.
package com.talvenor.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class VoiceRemote {

    public static final String DEFAULT_MAC = "C9:B0:01:3A:5C:01";
    public static final String DEFAULT_NAME = "LS01";
    public static final int HID_PROFILE = 4;
    public static final String HID_STATE_CHANGED = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
    /** The app looks the characteristics up by UUID only; this service UUID is the stand-in's own. */
    public static final UUID SERVICE = UUID.fromString("00112000-2233-4455-6677-889912345678");
    public static final UUID CONTROL = UUID.fromString("001120a3-2233-4455-6677-889912345678");
    public static final UUID AUDIO = UUID.fromString("001120a1-2233-4455-6677-889912345678");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] VERSION_REQUEST = {0x54, 0x44, 0x44, 0x48, 0x01, 0x08, 0x21};

    private final String mac;
    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> commands = new CopyOnWriteArrayList<>();
    /** The phone's HID profile proxy, one for all the remotes next to the phone. */
    private static HidProxy hid;
    private int hidState = BluetoothProfile.STATE_DISCONNECTED;
    private int firmwareVersion = 23;
    private int updateVersion = 23;
    private boolean lowBattery;
    private ByteArrayOutputStream image;
    private ByteBuffer imageCheck;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic audio;

    public VoiceRemote() {
        this(DEFAULT_MAC, DEFAULT_NAME);
    }

    public VoiceRemote(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** Switches the remote on next to the phone: it accepts GATT connections and the phone's HID profile knows it. */
    public VoiceRemote install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        if (hid == null || hid.adapter != adapter) {
            hid = new HidProxy(adapter);
            shadowOf(adapter).setProfileProxy(HID_PROFILE, hid);
        }
        hid.remotes.addIfAbsent(this);
        return this;
    }

    /** Starts advertising: running LE scans see it now, later scans at once. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -48, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The version number the firmware reports in byte 8 of its version reply (23 means 2.2.3). */
    public void setFirmwareVersion(int version) {
        firmwareVersion = version;
    }

    /** The version number of the firmware in the package the phone will send (23 means 2.2.3). */
    public void setUpdateVersion(int version) {
        updateVersion = version;
    }

    /** A remote low on battery refuses firmware updates. */
    public void setLowBattery(boolean low) {
        lowBattery = low;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isGattConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Everything the app wrote to the control characteristic, oldest first. */
    public List<byte[]> getCommands() {
        return new ArrayList<>(commands);
    }

    /** The user pressed the voice key: control notification 23 01 00. */
    public void sendSpeechStart() {
        notify(control, new byte[]{0x23, 0x01, 0x00});
    }

    /**
     * One audio frame as the remote sends it: two 20-byte notifications, the first starting with
     * 0x18. Every other byte is one encoded sample; 0 is silence.
     */
    public void sendAudioFrame(int sample) {
        byte[] frame = new byte[40];
        Arrays.fill(frame, (byte) sample);
        frame[0] = 0x18;
        sendAudioPackets(Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 40));
    }

    public void sendAudioPackets(byte[]... packets) {
        for (byte[] packet : packets) {
            notify(audio, packet);
        }
    }

    /** The remote drops the BLE link (switched off, out of range). */
    public void disconnectGatt() {
        main.post(() -> shadowOf(gatt).notifyDisconnection(mac));
    }

    /** The phone's Bluetooth stack reports a new HID link state for the remote (BluetoothProfile.STATE_*). */
    public void setHidState(int state) {
        int previous = hidState;
        hidState = state;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(HID_PROFILE, state);
        Intent intent = new Intent(HID_STATE_CHANGED);
        intent.putExtra(BluetoothProfile.EXTRA_STATE, state);
        intent.putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link());
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control = characteristic(BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, CONTROL);
        audio = characteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY, AUDIO);
        service.addCharacteristic(control);
        service.addCharacteristic(audio);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(control);
        shadowGatt.allowCharacteristicNotification(audio);
        main.post(() -> shadowGatt.notifyConnection(mac));
    }

    private static BluetoothGattCharacteristic characteristic(int properties, UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!isGattConnected()) {
            throw new IllegalStateException("the remote has no GATT connection");
        }
        characteristic.setValue(value);
        appCallback.onCharacteristicChanged(gatt, characteristic, value);
    }

    private void onCommand(byte[] value) {
        commands.add(value);
        if (value.length >= VERSION_REQUEST.length
                && Arrays.equals(Arrays.copyOf(value, VERSION_REQUEST.length), VERSION_REQUEST)) {
            notify(control, new byte[]{0x54, 0x44, 0x44, 0x48, 0x01, 0x09, 0x21, 0x00, (byte) firmwareVersion});
        } else if (value.length >= 8 && Arrays.equals(Arrays.copyOf(value, 5), Arrays.copyOf(VERSION_REQUEST, 5))) {
            onUpdateCommand(value[6], ByteBuffer.wrap(value, 7, value.length - 7));
        }
    }

    private void onUpdateCommand(byte command, ByteBuffer body) {
        if (command == 0x30) {
            image = lowBattery ? null : new ByteArrayOutputStream();
            imageCheck = body.slice();
            notify(control, new byte[]{0x54, 0x44, 0x44, 0x48, 0x01, 0x09, 0x30, 0x00, (byte) (lowBattery ? 1 : 0)});
        } else if (command == 0x31 && image != null) {
            body.getShort();
            image.write(body.array(), body.position(), body.remaining());
        } else if (command == 0x32) {
            boolean good = image != null && imageCheck.getInt(1) == image.size();
            if (good) {
                CRC32 crc = new CRC32();
                crc.update(image.toByteArray());
                good = imageCheck.getInt(5) == (int) crc.getValue();
            }
            image = null;
            notify(control, new byte[]{0x54, 0x44, 0x44, 0x48, 0x01, 0x09, 0x32, 0x00, (byte) (good ? 0 : 1)});
            if (good) {
                // Restarts with the new firmware: the link drops and the remote advertises again.
                firmwareVersion = updateVersion;
                main.postDelayed(() -> shadowOf(gatt).notifyDisconnection(mac), 500);
            }
        }
    }

    /** The remote's end of the GATT link: sees what the app writes, passes the rest on. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            appCallback.onCharacteristicWrite(g, c, status);
            if (CONTROL.equals(c.getUuid()) && value != null) {
                onCommand(value);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            appCallback.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            appCallback.onMtuChanged(g, mtu, status);
        }
    }

    /** The HID profile proxy of the phone's Bluetooth stack, holding the HID link state of each remote. */
    public static class HidProxy implements BluetoothProfile {
        private final BluetoothAdapter adapter;
        private final CopyOnWriteArrayList<VoiceRemote> remotes = new CopyOnWriteArrayList<>();

        HidProxy(BluetoothAdapter adapter) {
            this.adapter = adapter;
        }

        private VoiceRemote remote(BluetoothDevice d) {
            for (VoiceRemote remote : remotes) {
                if (remote.mac.equals(d.getAddress())) {
                    return remote;
                }
            }
            return null;
        }

        /** Called by apps through reflection, as on a device: the remote accepts the HID link. */
        public boolean connect(BluetoothDevice d) {
            VoiceRemote remote = remote(d);
            if (remote == null) {
                return false;
            }
            remote.main.post(() -> remote.setHidState(STATE_CONNECTING));
            remote.main.post(() -> remote.setHidState(STATE_CONNECTED));
            return true;
        }

        public boolean disconnect(BluetoothDevice d) {
            VoiceRemote remote = remote(d);
            if (remote == null || remote.hidState == STATE_DISCONNECTED) {
                return false;
            }
            remote.main.post(() -> remote.setHidState(STATE_DISCONNECTED));
            return true;
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            return getDevicesMatchingConnectionStates(new int[]{STATE_CONNECTED});
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            List<BluetoothDevice> devices = new ArrayList<>();
            for (VoiceRemote remote : remotes) {
                for (int s : states) {
                    if (s == remote.hidState) {
                        devices.add(remote.device);
                    }
                }
            }
            return devices;
        }

        @Override
        public int getConnectionState(BluetoothDevice d) {
            VoiceRemote remote = remote(d);
            return remote == null ? STATE_DISCONNECTED : remote.hidState;
        }

        @Override
        public void onServiceConnected(IBinder service) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public BluetoothAdapter getAdapter() {
            return adapter;
        }
    }
}
