/*
 * Tests the Bluetooth connect screen and BleManager under Robolectric, using fake voice remotes
 * that advertise, accept GATT links, record commands and report HID state, plus a shared
 * replacement backend. Each test resets the Bluetooth, HID, voice and database singletons. Tests
 * that need a working radio call bluetoothOn first; the one that skips it sees the Bluetooth-off
 * dialog. Scanning, timeouts and animations are driven by advancing fake time on the main looper,
 * while waitFor also sleeps in real time so background callbacks can land.
 */
package com.galtario.managedevice.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.db.DbCore;
import com.galtario.base.db.MusicDB;
import com.galtario.btnanim.customViews.CircularProgressButton;
import com.galtario.btnanim.presentation.State;
import com.galtario.managedevice.R;
import com.galtario.managedevice.ble.BleManager;
import com.galtario.managedevice.hid.BluetoothChatHidService;
import com.galtario.managedevice.utils.PlayLocalVoiceUtils;
import com.galtario.userinfo.PersonalActivity;
import com.talvenor.app.bluetooth.smartvoice.car.RouterTestSupport;
import com.talvenor.stubs.device.HostAudio;
import com.talvenor.stubs.device.VoiceRemote;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectActivityTest {

    /**
     * Compared as a plain class-name string against the started intent's component.
     */
    private static final String VOICE_CHAT = "com.galtario.managedevice.activities.VoiceChatActivity";
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    @Before
    public void phone() throws Exception {
        // The app's singletons outlive a Robolectric test; each test is a fresh start of the app.
        RouterTestSupport.useCurrentApplication();
        clear(BleManager.class, "mInstance");
        clear(BluetoothChatHidService.class, "bluetoothChatHidService");
        clear(PlayLocalVoiceUtils.class, "mInstance");
        clear(MusicDB.class, "daoMaster");
        clear(MusicDB.class, "daoSession");
        app = RuntimeEnvironment.getApplication();
        HostAudio.install();
    }

    /** Bluetooth and location on, the screen's permissions granted. */
    private void bluetoothOn() {
        // Turns on the adapter and location services and grants permissions. The connect test
        // asserts no dialog is shown once these are set.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void bluetoothOffShowsDialogWhoseConfirmOpensBluetoothSettings() {
        // Without bluetoothOn the adapter is off, so a dialog is up right after setup. Confirming
        // requests the Bluetooth settings screen through startActivityForResult and dismisses the
        // dialog.
        Activity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.blue_tooth_tip_title),
                ((TextView) dialog.findViewById(R.id.permission_dialog_title)).getText().toString());
        dialog.findViewById(R.id.permission_dialog_confirm).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectFindsRemoteSavesItAndOpensVoiceChat() {
        bluetoothOn();
        // Two remotes advertise, the other one first, so connecting to whichever result arrives
        // first would pick the wrong device.
        VoiceRemote remote = new VoiceRemote().install();
        VoiceRemote other = new VoiceRemote("5D:11:C9:B0:02:07", "Headset").install();
        other.advertise();
        remote.advertise();
        List<Integer> prompts = new ArrayList<>();
        // Records each prompt id the local voice player reports as finished.
        PlayLocalVoiceUtils.getInstance(app).setPlayLocalVoiceCompletionListener(prompts::add);
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tv_connect_device).performClick();
        waitFor(remote::isGattConnected);
        // Waits until both the GATT link and a saved device row exist. The row is keyed by MAC,
        // carries the default name and version 1.0, and is the only row; the chat screen then
        // opens, the connect prompt plays once and the button ends in DONE.
        waitFor(() -> !DbCore.getDaoSession().getDeviceBeanDao().loadAll().isEmpty());

        assertFalse("the other device (no C9:B0:01) is not connected", other.isGattConnected());
        assertFalse(activity.getMBleManager().isScanning());
        DeviceBean saved = DbCore.getDaoSession().getDeviceBeanDao().load(remote.getMac());
        assertEquals(VoiceRemote.DEFAULT_NAME, saved.getDeviceName());
        assertEquals("1.0", saved.getDeviceVersion());
        assertEquals(1, DbCore.getDaoSession().getDeviceBeanDao().loadAll().size());
        Intent next = waitForStartedActivity();
        assertEquals(VOICE_CHAT, next.getComponent().getClassName());
        assertEquals(List.of(PlayLocalVoiceUtils.VOICE_CONNECT), prompts);
        assertEquals(State.DONE, ((CircularProgressButton) activity.findViewById(R.id.tv_connect_device)).getState());
    }

    @Test
    public void noRemoteInRangeStopsScanAfterTenSecondsAndRunsTips() {
        bluetoothOn();
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        TextView connect = activity.findViewById(R.id.tv_connect_device);
        ViewPager tips = activity.findViewById(R.id.vp_scan_failed_tips);
        connect.performClick();
        // Scanning starts asynchronously, so the test waits for it before checking the button
        // text.
        waitFor(() -> activity.getMBleManager().isScanning());
        assertEquals(app.getString(R.string.connecting_device), connect.getText().toString());

        // Ten seconds of fake time end the scan. Two more show tip page 1 with the distance hint,
        // three more bring page 0 back, and by then the central button has moved up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(activity.getMBleManager().isScanning());
        assertEquals(app.getString(R.string.connect_device), connect.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, tips.getCurrentItem());
        assertEquals(app.getString(R.string.device_need_distance),
                ((TextView) activity.findViewById(R.id.tv_scan_failed_text_tip)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, tips.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btn_animate_central).getTranslationY() < 0);
    }

    @Test
    public void leavingTheScreenStopsTheTips() {
        bluetoothOn();
        ActivityController<BluetoothConnectActivity> screen = Robolectric.buildActivity(BluetoothConnectActivity.class).setup();
        ViewPager tips = screen.get().findViewById(R.id.vp_scan_failed_tips);
        screen.get().findViewById(R.id.tv_connect_device).performClick();
        waitFor(() -> screen.get().getMBleManager().isScanning());
        // Twelve fake seconds cover the 10 s scan plus 2 s into the tips, so the pager is cycling
        // when the activity is destroyed. The shown page must then stay the same over 3 more
        // seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        screen.pause().stop().destroy();
        int shown = tips.getCurrentItem();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, tips.getCurrentItem());
    }

    @Test
    public void scanTimeoutMovesTheViewsThatFollowTheRisingButton() {
        bluetoothOn();
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        View icon = activity.findViewById(R.id.iv_user_icon);
        View tips = (View) activity.findViewById(R.id.vp_scan_failed_tips).getParent();
        View connect = activity.findViewById(R.id.tv_connect_device);
        connect.performClick();
        waitFor(() -> activity.getMBleManager().isScanning());
        // Y of the connect button before the timeout, kept to show that it rose.
        float connectY = connect.getY();

        // After 11 s the scan has timed out: the user icon has moved up and shrunk, the tips
        // container's translationY matches the central button's Y within half a pixel, and the
        // connect button sits higher.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(icon.getTranslationY() < 0);
        assertTrue(icon.getScaleX() < 1);
        assertEquals(activity.findViewById(R.id.btn_animate_central).getY(), tips.getTranslationY(), 0.5f);
        assertTrue(connect.getY() < connectY);
    }

    @Test
    public void versionReplyUpdatesSavedDevice() {
        bluetoothOn();
        VoiceRemote remote = new VoiceRemote().install();
        remote.advertise();
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        activity.findViewById(R.id.tv_connect_device).performClick();
        // Waits for the saved row and for notification setup before asking for the version.
        waitFor(() -> DbCore.getDaoSession().getDeviceBeanDao().load(remote.getMac()) != null);
        BleManager bleManager = BleManager.getInstance(app);
        waitFor(bleManager::isNotificationSetup);

        // The first command the remote received is compared as hex. The default reply stores
        // 2.2.3; after setFirmwareVersion(7) a new request stores 2.0.7, and the saved name is
        // left as it was.
        bleManager.getCurrentVersion();
        waitFor(() -> "2.2.3".equals(DbCore.getDaoSession().getDeviceBeanDao().load(remote.getMac()).getDeviceVersion()));
        assertEquals("5444444801082100", com.galtario.managedevice.utils.HexString.bytesToHex(remote.getCommands().get(0)));

        remote.setFirmwareVersion(7);
        bleManager.getCurrentVersion();
        waitFor(() -> "2.0.7".equals(DbCore.getDaoSession().getDeviceBeanDao().load(remote.getMac()).getDeviceVersion()));
        assertEquals(VoiceRemote.DEFAULT_NAME, DbCore.getDaoSession().getDeviceBeanDao().load(remote.getMac()).getDeviceName());
    }

    @Test
    public void userIconOpensPersonalCentre() throws Exception {
        bluetoothOn();
        Activity activity = Robolectric.buildActivity(BluetoothConnectActivity.class).setup().get();
        activity.findViewById(R.id.iv_user_icon).performClick();
        assertEquals(PersonalActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidLinkStatesMapAndHidConnectBringsBleUp() {
        bluetoothOn();
        VoiceRemote remote = new VoiceRemote().install();
        BleManager bleManager = BleManager.getInstance(app);
        // HFP state values are compared as bare numbers: 26 before any link and after HID
        // disconnects, 25 while connecting, 24 when connected. A connected HID link also brings up
        // GATT and notifications, with this remote as the current device.
        assertEquals(26, bleManager.getHfpConnectState());

        remote.setHidState(BluetoothProfile.STATE_CONNECTING);
        shadowOf(getMainLooper()).idle();
        assertEquals(25, bleManager.getHfpConnectState());

        remote.setHidState(BluetoothProfile.STATE_CONNECTED);
        waitFor(remote::isGattConnected);
        assertEquals(24, bleManager.getHfpConnectState());
        waitFor(bleManager::isNotificationSetup);
        assertEquals(remote.getMac(), bleManager.getCurrentBleDevice().getMacAddress());

        remote.setHidState(BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();
        assertEquals(26, bleManager.getHfpConnectState());
    }

    @Test
    public void scanEndEndsTheRssiPollOfAnLeDeviceConnectedBefore() {
        bluetoothOn();
        VoiceRemote remote = new VoiceRemote().install();
        // The remote is an LE device already listed as GATT-connected by the Bluetooth manager.
        // Starting a scan links to it, and stopping the scan must drop that link again.
        shadowOf(remote.getDevice()).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, remote.getDevice());
        BleManager bleManager = BleManager.getInstance(app);
        bleManager.startScan();
        waitFor(remote::isGattConnected);
        bleManager.stopScan();
        waitFor(() -> !remote.isGattConnected());
    }

    @Test
    public void disconnectWhileConnectingDropsTheLink() throws Exception {
        bluetoothOn();
        VoiceRemote remote = new VoiceRemote().install();
        BleManager bleManager = BleManager.getInstance(app);
        // Disconnect is called right after connect, before any callback has run. The 40 rounds of
        // 50 ms fake time plus a 20 ms sleep (2 s fake, at least 0.8 s real) give a late connect
        // result time to land before the check.
        bleManager.connectBleDevice(remote.getMac(), false);
        bleManager.disConnectBle();
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Points the manager at this MAC so isConnected reports on this remote.
        bleManager.setCurrentBleDevice(remote.getMac());
        assertFalse(bleManager.isConnected());
    }

    /**
     * Idles 50 ms of fake time before each check, so a condition the looper alone can satisfy
     * passes on the first round. Otherwise it sleeps 20 ms of real time and fails after 30 s of
     * real time.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    private Intent waitForStartedActivity() {
        // A one-slot array lets the lambda hand back the intent it took. Each round pops one
        // started activity from the application's record, so intents started earlier are returned
        // first.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        return next[0];
    }

    /**
     * Sets a static field to null by reflection, so the next getInstance builds a new object.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
