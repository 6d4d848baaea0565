/*
 * Tracks the connection state of Bluetooth profile 4 from one shared instance and reports it to a
 * single OnConnectionListener. The constructor registers a receiver for the input-profile
 * connection broadcast and, if Bluetooth is on, asks for a profile proxy; mListener stores that
 * proxy when it arrives and then reports the adapter's current state. Every report, whether from
 * the proxy arriving or from a broadcast, goes through both callConnectState and
 * callBackHfpConnectState. Each of these two methods refreshes mConnectDevice from the proxy,
 * translates the state into callBackState and notifies the listener through its own callback. The
 * fields mBluetoothProfile, mConnectDevice and callBackState are shared by both paths and by the
 * public accessors, and connect and disConnect act on the stored proxy.
 */
package com.galtario.managedevice.hid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.galtario.managedevice.hid.utils.LogManager;

import java.lang.reflect.Method;
import java.util.List;

public class BluetoothChatHidService {
    private static final String TAG = "BluetoothChatHidService";

    /**
     * Profile id passed to getProfileProxy, closeProfileProxy and getProfileConnectionState.
     */
    public static final int INPUT_DEVICE = 4;
    private static BluetoothChatHidService bluetoothChatHidService;
    /**
     * Static, and replaced on every getInstance call by the application context of the latest
     * caller; receiver registration and proxy requests use it.
     */
    private static Context mContext;
    private BluetoothDevice mConnectDevice;

    private BluetoothAdapter mBtAdapter;
    private BluetoothProfile mBluetoothProfile;
    private OnConnectionListener onConnectionListener;
    /**
     * Holds the last translated state, written by both reporting paths. Until the first report it
     * holds the raw STATE_DISCONNECTED value rather than a translated code, so isHidConnect starts
     * out false.
     */
    private int callBackState = BluetoothProfile.STATE_DISCONNECTED;

    private BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i(TAG, "mConnectListener onServiceConnected" + profile);
            // Proxies for any other profile are ignored.
            if (profile == INPUT_DEVICE) {
                try {
                    // Must be assigned before callConnectState, which otherwise requests yet
                    // another proxy. A proxy from an earlier request is closed first.
                    if (mBluetoothProfile != null && mBluetoothProfile != proxy) {
                        mBtAdapter.closeProfileProxy(INPUT_DEVICE, mBluetoothProfile);
                    }
                    mBluetoothProfile = proxy;
                    Log.i(TAG, "getHIDConnectState  我进来了");
                    // When Bluetooth is off, only an error is logged and callConnectState is
                    // skipped; getHfpConnectState below still runs and reports state 0.
                    if (mBtAdapter.isEnabled()) {
                        int state = mBtAdapter.getProfileConnectionState(INPUT_DEVICE);
                        callConnectState(state);
                        Log.i(TAG, "getHIDConnectState  当前hid状态为 =  " + state);

                    } else {
                        Log.e(TAG, "蓝牙未开启，查询蓝牙hid状态失败");
                    }
                    // Reports a second time through the other path, so the listener gets both
                    // onConnectStateChange and onConnectionStateChanged for the same proxy
                    // connection.
                    getHfpConnectState();
                } catch (Exception e) {
                    // Any exception from the adapter, the proxy or the listener is logged and
                    // swallowed.
                    Log.e(TAG, "出现异常 = " + e.getMessage());
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.i(TAG, "onServiceDisconnected:" + profile);
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
                    // A broadcast without the state extra is treated as disconnected, which both
                    // paths translate to 26.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    // The device extra is only logged; the reported device comes from the proxy's
                    // connected list instead.
                    Log.e(TAG, "state=" + state + ",device=" + intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                    callConnectState(state);
                    callBackHfpConnectState(state);

                }
            }
        }
    };

    public interface OnConnectionListener {
        void onConnectionStateChanged(BluetoothDevice device, int state);

        void onConnectStateChange(BluetoothDevice device, int state);

        void onBluetoothDeviceList(List<BluetoothDevice> mConnectDevices, int state);
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }

    /**
     * With Bluetooth off no proxy is requested here; a later callConnectState or
     * callBackHfpConnectState requests one.
     */
    private void initBluetooth() {

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBtAdapter.isEnabled()) {
            return;
        }
        mBtAdapter.getProfileProxy(mContext, mListener, INPUT_DEVICE);

    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");

        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Translates the state and calls onConnectStateChange. For example, STATE_CONNECTED becomes
     * 24, while an unlisted value such as STATE_DISCONNECTING (3) is passed through unchanged as
     * 3.
     */
    private void callConnectState(int state) {
        if (mBluetoothProfile == null) {
            // getProfileProxy answers asynchronously through mListener, so the proxy is still null
            // right after this call and the device-list step below is skipped for this report.
            mBtAdapter.getProfileProxy(mContext, mListener, INPUT_DEVICE);
        }
        if (mBluetoothProfile != null) {
            List<BluetoothDevice> mlist = mBluetoothProfile.getConnectedDevices();
            if (mlist != null && mlist.size() > 0) {
                for (int i = 0; i < mlist.size(); i++) {
                    Log.i(TAG, "connect device=" + mlist.get(i));

                }
                // Keeps only the first connected device. If the list is null or empty,
                // mConnectDevice keeps its earlier value, so a disconnect report may still carry
                // the last device.
                mConnectDevice = mlist.get(0);
                if (onConnectionListener != null) {
                    // The full list is passed on only when more than one device is connected,
                    // always with the constant 2 as its state.
                    if (mlist.size() > 1) {
                        onConnectionListener.onBluetoothDeviceList(mlist, 2);
                    }
                }
            }
        }

        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            callBackState = 26;
        } else if (state == BluetoothProfile.STATE_CONNECTING) {
            callBackState = 25;
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            callBackState = 24;
        } else {
            callBackState = state;
            Log.i(TAG, "1 connect state=其他状态 " + state);
        }
        if (onConnectionListener != null) {
            onConnectionListener.onConnectStateChange(mConnectDevice, callBackState);
        }
        Log.i(TAG, "connect state=" + callBackState + " mConnectDevice = " + mConnectDevice);

    }

    /**
     * A null context throws. The first call builds the instance, which registers the receiver and
     * may request a proxy; later calls only swap the stored context.
     */
    public static BluetoothChatHidService getInstance(Context context) {
        if (context == null)
            throw new RuntimeException("The context is null!");
        mContext = context.getApplicationContext();
        if (bluetoothChatHidService == null) {
            bluetoothChatHidService = new BluetoothChatHidService();
        }

        return bluetoothChatHidService;
    }

    private BluetoothChatHidService() {
        initReceiver();
        initBluetooth();
    }

    /**
     * Follows the same steps as callConnectState but reports through onConnectionStateChanged.
     * With no listener set, nothing is refreshed and the previous callBackState is returned.
     */
    private int callBackHfpConnectState(int state) {
        if (onConnectionListener != null) {
            if (mBluetoothProfile == null) {
                mBtAdapter.getProfileProxy(mContext, mListener, INPUT_DEVICE);
            }
            if (mBluetoothProfile != null) {
                List<BluetoothDevice> mlist = mBluetoothProfile.getConnectedDevices();
                if (mlist != null && mlist.size() > 0) {
                    for (int i = 0; i < mlist.size(); i++) {
                        Log.i(TAG, "connect device=" + mlist.get(i));

                    }
                    mConnectDevice = mlist.get(0);
                    if (mlist.size() > 1) {
                        onConnectionListener.onBluetoothDeviceList(mlist, 2);
                    }
                }
            }

            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                callBackState = 26;
            } else if (state == BluetoothProfile.STATE_CONNECTING) {
                callBackState = 25;
            } else if (state == BluetoothProfile.STATE_CONNECTED) {
                callBackState = 24;
            } else {
                callBackState = state;
                Log.i(TAG, "connect state=其他状态 " + state);
            }
            if (onConnectionListener != null) {
                onConnectionListener.onConnectionStateChanged(mConnectDevice, callBackState);
            }
            Log.i(TAG, "connect state=" + callBackState + " mConnectDevice = " + mConnectDevice);
        }
        return callBackState;
    }


    /**
     * The connect method is looked up by reflection on each call. If no proxy is bound yet, the
     * call throws inside the try and the error is only logged.
     */
    public void connect(BluetoothDevice device) {
        Log.i(TAG, "connect device:" + device);
        try {
            Method method = mBluetoothProfile.getClass().getMethod("connect", BluetoothDevice.class);
            method.invoke(mBluetoothProfile, device);
        } catch (Exception e) {
            Log.e(TAG, "connect device:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * True only once a proxy is bound and the last translated state was 24, that is,
     * STATE_CONNECTED.
     */
    public boolean isHidConnect() {
        return mBluetoothProfile != null && callBackState == 24;
    }

    public void disConnect(BluetoothDevice device) {
        Log.i(TAG, "disConnect device:" + device);
        // A null device is ignored without any log beyond the line above.
        if (device != null) {
            try {
                Method method = mBluetoothProfile.getClass().getMethod("disconnect", BluetoothDevice.class);
                method.invoke(mBluetoothProfile, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BluetoothDevice getDevice() {
        return mConnectDevice;
    }


    public int getHfpConnectState() {
        // Stays 0 (STATE_DISCONNECTED) when Bluetooth is off, so callBackHfpConnectState then
        // reports 26.
        int state = 0;
        if (mBtAdapter.isEnabled()) {
            state = mBtAdapter.getProfileConnectionState(INPUT_DEVICE);
            LogManager.i(TAG, "getHIDConnectState  当前hfp状态为 =  " + state);
        } else {
            LogManager.e(TAG, "蓝牙未开启，查询蓝牙hid状态失败");
        }
        return callBackHfpConnectState(state);
    }
}
