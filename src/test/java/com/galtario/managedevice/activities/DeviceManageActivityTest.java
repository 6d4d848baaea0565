/*
 * Robolectric tests that drive the device-management screens against a simulated voice remote
 * (VoiceRemote) and ReplacementServer, plus a few MusicDB persistence checks. Each test starts by
 * resetting static singletons through reflection, then reaches a connected state through the start
 * screen before it exercises listing, switching, updating or deleting remotes. The helpers share
 * two lists: screens holds every controller set up through show, and startedScreens keeps the
 * intents drained from the shadow application. waitFor stands in for the phone by advancing the
 * main looper and destroying finished screens, and openChat replays CLEAR_TOP, so later assertions
 * can count live chats and their listeners.
 */
package com.galtario.managedevice.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.player.bean.MusicBean;
import com.galtario.base.db.DbCore;
import com.galtario.base.db.LishOpenHelper;
import com.galtario.base.db.MusicDB;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.R;
import com.galtario.managedevice.aiui.AIUIAdminInstance;
import com.galtario.managedevice.aiui.AIUITTSManager;
import com.galtario.managedevice.ble.BleManager;
import com.galtario.managedevice.ble.OTAManager;
import com.galtario.managedevice.ble.listener.IOTAUpdateListener;
import com.galtario.managedevice.hid.BluetoothChatHidService;
import com.galtario.managedevice.manager.OtaUpdateInfoManager;
import com.galtario.managedevice.utils.PlayLocalVoiceUtils;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.talvenor.stubs.device.HostAudio;
import com.talvenor.stubs.device.VoiceRemote;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.AppRoutes;
import replacement.server.ReplacementServer;
import replacement.server.Users;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {

    /**
     * Account phone number, created once per class in server() and reused by every test.
     */
    private static final String PHONE = "13900000009";
    /**
     * Address of the second remote; the switch tests advertise it and the delete test saves it
     * straight into the database.
     */
    private static final String OTHER_MAC = "C9:B0:01:3A:5C:02";
    private Application app;
    private VoiceRemote remote;
    /**
     * Every controller set up through show, in creation order; openChat treats this order as the
     * back stack, and waitFor walks it to destroy finished screens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Reading the shadow's started-activity queue consumes it, so each drained intent is kept
     * here; openChat and runConnectScreen take the last chat intent from this list.
     */
    private final List<Intent> startedScreens = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // The server is shared across test classes, so the account is only created when it is
        // missing.
        ReplacementServer.shared();
        if (!Users.exists(PHONE)) Users.create(PHONE, "abc123");
    }

    @Before
    public void phone() throws Exception {
        com.talvenor.app.bluetooth.smartvoice.car.RouterTestSupport.useCurrentApplication();
        // Nulling each mInstance makes the next getInstance build a new singleton on this test's
        // application, so connections and listeners from an earlier test do not carry over.
        for (Class<?> owner : new Class<?>[]{BleManager.class, PlayLocalVoiceUtils.class, OTAManager.class, OtaUpdateInfoManager.class}) {
            clear(owner, "mInstance");
        }
        clear(BluetoothChatHidService.class, "bluetoothChatHidService");
        // With both statics null, MusicDB opens its database again for this test's application.
        clear(MusicDB.class, "daoMaster");
        clear(MusicDB.class, "daoSession");
        AIUIAdminInstance.INSTANCE.setAIUIAgentInstance(null);
        clear(AIUITTSManager.class, "mInstance");
        app = RuntimeEnvironment.getApplication();
        HostAudio.install();
        // Bluetooth on, location on and these permissions granted model a phone that is ready to
        // scan and connect.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // Server calls made by the app carry a token the server issued for PHONE.
        UserInfoManager.INSTANCE.setUserToken(Users.issueToken(PHONE));
        // The default remote advertises from the start, so the start screen has a device to
        // connect to.
        remote = new VoiceRemote().install();
        remote.advertise();
        // The server offers the remote's own firmware, so no update shows until a test publishes one.
        AppRoutes.publishFirmware("LS01", "2.2.3", 500);
    }

    /**
     * The user connects on the start screen, which opens the voice chat and is gone, so it does not
     * join later reconnects. The chat asks the remote's version.
     */
    private void connectFromStartScreen() {
        // Only the connect tap is simulated; the start screen finishes by itself and waitFor
        // destroys it, which the condition checks along with exactly one chat intent.
        BluetoothConnectActivity start = show(Robolectric.buildActivity(BluetoothConnectActivity.class)).get();
        start.findViewById(R.id.tv_connect_device).performClick();
        waitFor(() -> chatsOpened() == 1 && start.isDestroyed());
        openChat();
        // The chat asks for the version over BLE and stores it in the database; 2.2.3 is the
        // firmware the remote reports.
        waitFor(() -> "2.2.3".equals(saved(VoiceRemote.DEFAULT_MAC).getDeviceVersion()));
    }

    /**
     * Opens the chat the app started last, as Android does with its flags: a CLEAR_TOP chat takes
     * the place of the chat below it and of every screen above that one, which go once it is up.
     */
    private VoiceChatActivity openChat() {
        // reduce((a, b) -> b) keeps the last matching intent; get() throws if no chat was ever
        // started.
        Intent intent = startedScreens.stream().filter(i -> VoiceChatActivity.class.getName().equals(i.getComponent().getClassName())).reduce((a, b) -> b).get();
        // The chat is only created once BleManager has its notifications set up.
        waitFor(() -> BleManager.getInstance(app).isNotificationSetup());
        // below starts past the end, meaning nothing is cleared; the loop leaves it at the last
        // live chat. With screens [start (destroyed), chat, manage], below is 1 and both chat and
        // manage are cleared.
        int below = screens.size();
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).get() instanceof VoiceChatActivity && !screens.get(i).get().isDestroyed()) below = i;
        }
        // Copied before show appends the new chat, so the new chat never clears itself.
        List<ActivityController<?>> cleared = new ArrayList<>(screens.subList(below, screens.size()));
        VoiceChatActivity chat = show(Robolectric.buildActivity(VoiceChatActivity.class, intent)).get();
        // Without CLEAR_TOP the older screens are left as they are.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<?> screen : cleared) {
                if (!screen.get().isDestroyed()) {
                    // finish marks the screen finished and the lifecycle calls then destroy it, as
                    // Android would.
                    screen.get().finish();
                    screen.pause().stop().destroy();
                }
            }
        }
        return chat;
    }

    /**
     * Exactly one chat is alive; it answers the voice key of the given remote, and no chat that has
     * gone still listens to BleManager.
     */
    private void assertOneChatAnswers(VoiceRemote on) throws Exception {
        // Chats that were finished but not yet destroyed still count as live here.
        List<Activity> live = new ArrayList<>();
        for (ActivityController<?> screen : screens) {
            if (screen.get() instanceof VoiceChatActivity && !screen.get().isDestroyed()) live.add(screen.get());
        }
        assertEquals(1, live.size());
        // Both listener lists are private to BleManager and read by reflection; a destroyed chat
        // that stayed registered fails the check.
        for (String field : new String[]{"mConnectionStateListeners", "mInteractiveListeners"}) {
            Field listeners = BleManager.class.getDeclaredField(field);
            listeners.setAccessible(true);
            for (Object listener : (List<?>) listeners.get(BleManager.getInstance(app))) {
                assertTrue(!(listener instanceof VoiceChatActivity) || listener == live.get(0));
            }
        }
        // The speech-start event from the remote must reach the one live chat and show its voice
        // animation.
        on.sendSpeechStart();
        waitFor(() -> live.get(0).findViewById(R.id.iv_voice_anim).getVisibility() == View.VISIBLE);
    }

    /** Sets a screen up. As on a phone, waitFor closes it once the app finishes it (Robolectric does not). */
    private <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        // Recorded before setup so that waitFor can destroy the screen once the app finishes it.
        screens.add(screen);
        return screen.setup();
    }

    /** How many times the app has opened the voice chat screen so far. */
    private int chatsOpened() {
        // Drains the queue on every call, so the count covers every chat started since the test
        // began, not only live ones.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) startedScreens.add(next);
        int chats = 0;
        for (Intent intent : startedScreens) {
            if (VoiceChatActivity.class.getName().equals(intent.getComponent().getClassName())) chats++;
        }
        return chats;
    }

    private ActivityController<DeviceManageActivity> openManageScreen() {
        ActivityController<DeviceManageActivity> screen = show(Robolectric.buildActivity(DeviceManageActivity.class));
        // Lets work the screen posted during setup run before the test reads its views.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** The connect screen the manage screen opened. */
    private Intent nextConnectScreen() {
        Intent next;
        // Intents before the connect screen are kept too; assertNotNull fails if the queue runs
        // dry first.
        do {
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            startedScreens.add(next);
        } while (!BluetoothConnectActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /**
     * Runs the connect screen the manage screen opened: it connects the chosen remote, opens the
     * voice chat once and is gone, and the phone stays with that remote, over BLE and HID. The new
     * chat takes the place of the old one and of the screens above it.
     */
    private void runConnectScreen(ActivityController<DeviceManageActivity> manage, Intent started, String mac) {
        // The manage screen is paused and stopped as if the connect screen covered it; the update
        // test passes null because the manage screen has already finished.
        if (manage != null) manage.pause().stop();
        // The connect screen must be told to connect, as type 1, and to which address.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(mac, started.getStringExtra("mac"));
        int chats = chatsOpened();
        Activity connect = show(Robolectric.buildActivity(BluetoothConnectActivity.class, started)).get();
        // Passes once the connect screen has finished and been destroyed by waitFor, and exactly
        // one chat has been added.
        waitFor(() -> connect.isDestroyed() && chatsOpened() == chats + 1);
        // Five more seconds of looper time, then the count is checked again, so a second chat
        // started late fails the test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(chats + 1, chatsOpened());
        Intent chat = startedScreens.stream().filter(i -> VoiceChatActivity.class.getName().equals(i.getComponent().getClassName())).reduce((a, b) -> b).get();
        assertTrue("the new chat takes the place of the one below", (chat.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The phone must be linked to the same address over both BLE and HID.
        assertTrue(BleManager.getInstance(app).isConnected());
        assertEquals(mac, BleManager.getInstance(app).getCurrentBleDevice().getMacAddress());
        assertTrue(BluetoothChatHidService.getInstance(app).isHidConnect());
        assertEquals(mac, BluetoothChatHidService.getInstance(app).getDevice().getAddress());
        assertNotNull(saved(mac));
        // Creates the new chat, which clears the older chat and the screens above it because its
        // intent has CLEAR_TOP.
        openChat();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsSavedDeviceWithVersionAndOtherRemotesWhileScanning() {
        connectFromStartScreen();
        ActivityController<DeviceManageActivity> screen = openManageScreen();
        DeviceManageActivity activity = screen.get();
        // The manage screen scans while it is in front.
        assertTrue(BleManager.getInstance(app).isScanning());
        new VoiceRemote(OTHER_MAC, "LS01").install().advertise();
        // Of the two extra remotes, only one is expected in the other-device list; the one named
        // "Headset" is not listed.
        new VoiceRemote("5D:11:C9:B0:02:07", "Headset").install().advertise();
        shadowOf(getMainLooper()).idle();

        View mine = row(activity, R.id.rv_my_device, 0);
        assertEquals(1, adapterSize(activity, R.id.rv_my_device));
        assertEquals(VoiceRemote.DEFAULT_NAME, text(mine, R.id.tv_my_device_name));
        assertEquals(app.getString(R.string.my_device_connected), text(mine, R.id.tv_my_device_connect_state));
        assertEquals(app.getString(R.string.my_device_version, "2.2.3"), text(mine, R.id.tv_my_device_version));
        // The update button stays hidden because setUp published the same 2.2.3 the remote
        // reports.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_my_device_update).getVisibility());
        assertEquals(1, adapterSize(activity, R.id.rv_other_device));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_other_device_title).getVisibility());

        // Leaving the screen must stop the scan.
        screen.pause().stop();
        assertFalse(BleManager.getInstance(app).isScanning());
    }

    @Test
    public void tappingAnotherRemoteDisconnectsThenConnectsItAndReloads() throws Exception {
        connectFromStartScreen();
        ActivityController<DeviceManageActivity> screen = openManageScreen();
        DeviceManageActivity activity = screen.get();
        VoiceRemote other = new VoiceRemote(OTHER_MAC, "LS01").install();
        other.advertise();
        shadowOf(getMainLooper()).idle();

        // Tapping an unsaved remote while another is connected first asks to disconnect the
        // current one; the left button confirms.
        row(activity, R.id.rv_other_device, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.whether_to_disconnect_current_device), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_universal_dialog_left_btn).performClick();
        waitFor(() -> !remote.isGattConnected());

        // After the old link drops, the manage screen opens the connect screen for OTHER_MAC.
        runConnectScreen(screen, nextConnectScreen(), OTHER_MAC);
        assertTrue(other.isGattConnected());
        // The manage screen sat above the old chat, so the CLEAR_TOP chat cleared it.
        assertTrue(activity.isDestroyed());
        assertOneChatAnswers(other);
        activity = openManageScreen().get();
        // Both remotes are now saved, and the other-device list is hidden.
        assertEquals(2, adapterSize(activity, R.id.rv_my_device));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_other_device).getVisibility());

        // Rows follow the database's loadAll order, so position finds the row of OTHER_MAC.
        row(activity, R.id.rv_my_device, position(OTHER_MAC)).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.are_you_ready_disconnect_this_device), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_universal_dialog_left_btn).performClick();
        waitFor(() -> !other.isGattConnected());
        // Disconnecting a saved device from its row must not open the connect screen again.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(BluetoothConnectActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void updateDownloadsAndFlashesFirmwareThenReconnects() throws Exception {
        // Publishing 2.2.4 offers an update; setUpdateVersion(24) has the remote report the new
        // firmware once flashed.
        AppRoutes.publishFirmware("LS01", "2.2.4", 3000);
        remote.setUpdateVersion(24);
        connectFromStartScreen();
        // The update info must be fetched before the manage screen draws its rows.
        waitFor(() -> OtaUpdateInfoManager.getInstance(app).getCurrentOtaUpdateBean("LS01") != null);
        ActivityController<DeviceManageActivity> screen = openManageScreen();
        DeviceManageActivity activity = screen.get();
        View mine = row(activity, R.id.rv_my_device, 0);
        assertEquals(app.getString(R.string.my_device_update_version, "2.2.3", "2.2.4"), text(mine, R.id.tv_my_device_version));
        List<Integer> progress = recordProgress(p -> {
        });

        mine.findViewById(R.id.ll_my_device_update).performClick();
        // While the update runs, back is refused and a toast explains why.
        activity.onBackPressed();
        assertFalse("back is blocked while updating", activity.isFinishing());
        assertEquals(app.getString(R.string.ota_updating_tip), ShadowToast.getTextOfLatestToast());

        // The screen finishes by itself once the update is done.
        waitFor(activity::isFinishing);
        // Progress is reported for the download and then for the transfer, so 100 appears twice.
        assertEquals("download and transfer both reach 100", 2, Collections.frequency(progress, 100));
        // After flashing, the remote drops the link and the app reconnects through the connect
        // screen.
        waitFor(() -> !remote.isGattConnected());
        runConnectScreen(null, nextConnectScreen(), VoiceRemote.DEFAULT_MAC);
        waitFor(() -> "2.2.4".equals(saved(VoiceRemote.DEFAULT_MAC).getDeviceVersion()));
        assertOneChatAnswers(remote);
    }

    /** Starts an update that the low-battery remote refuses until the retry dialog shows. */
    private DeviceManageActivity refusedUpdateUntilRetryDialog() {
        // The remote refuses the update while its battery is low.
        AppRoutes.publishFirmware("LS01", "2.2.4", 500);
        remote.setUpdateVersion(24);
        remote.setLowBattery(true);
        connectFromStartScreen();
        waitFor(() -> OtaUpdateInfoManager.getInstance(app).getCurrentOtaUpdateBean("LS01") != null);
        DeviceManageActivity activity = openManageScreen().get();

        row(activity, R.id.rv_my_device, 0).findViewById(R.id.ll_my_device_update).performClick();
        // Polls until a dialog is showing, which happens only after the refused attempts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void refusedUpdateRetriesThreeTimesThenOffersRetryDialog() {
        DeviceManageActivity activity = refusedUpdateUntilRetryDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ota_update_failed_please_retry), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // Four start frames are expected before the dialog appears.
        assertEquals(4, startFrames());

        remote.setLowBattery(false);
        // The left button retries; with the battery no longer low, this fifth start succeeds and
        // the screen finishes.
        dialog.findViewById(R.id.tv_universal_dialog_left_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(5, startFrames());
    }

    @Test
    public void linkDropDuringUpdateUpdatesAgainOnReconnect() {
        AppRoutes.publishFirmware("LS01", "2.2.4", 3000);
        remote.setUpdateVersion(24);
        connectFromStartScreen();
        waitFor(() -> OtaUpdateInfoManager.getInstance(app).getCurrentOtaUpdateBean("LS01") != null);
        DeviceManageActivity activity = openManageScreen().get();
        // A one-element array lets the progress callback record that the drop has happened.
        boolean[] dropped = {false};
        recordProgress(p -> {
            // The link drops once, halfway through the update.
            if (p == 50 && !dropped[0]) {
                dropped[0] = true;
                remote.disconnectGatt();
            }
        });
        row(activity, R.id.rv_my_device, 0).findViewById(R.id.ll_my_device_update).performClick();
        waitFor(activity::isFinishing);
        // Even though the link dropped mid-update, the screen finishes and opens a reconnect for
        // the remote.
        assertEquals(VoiceRemote.DEFAULT_MAC, nextConnectScreen().getStringExtra("mac"));
    }

    @Test
    public void cancellingTheRetryDialogEndsTheUpdate() {
        DeviceManageActivity activity = refusedUpdateUntilRetryDialog();
        // The right button cancels, which hides the progress bar and lets back finish the screen
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_universal_dialog_right_btn).performClick();
        assertEquals(View.GONE, row(activity, R.id.rv_my_device, 0).findViewById(R.id.pb_update_progress).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteSelectedDevicesRemovesThemFromDatabaseAndScanList() {
        connectFromStartScreen();
        // Saves a second remote directly, so the list has two rows without a second connection.
        DbCore.getDaoSession().getDeviceBeanDao().insertOrReplace(new DeviceBean(OTHER_MAC, "LS01", "2.0.7", false, false, 0));
        DeviceManageActivity activity = openManageScreen().get();
        assertEquals(2, adapterSize(activity, R.id.rv_my_device));

        activity.findViewById(R.id.btn_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Built outside show, so waitFor does not close this screen; the test checks isFinishing
        // instead.
        DeleteDeviceActivity delete = Robolectric.buildActivity(DeleteDeviceActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        row(delete, R.id.rv_delete_device, 0).performClick();
        assertEquals(app.getString(R.string.delete_selected_count, 1), text(delete.getWindow().getDecorView(), R.id.tv_title));
        // btn_left takes the selection from one row to both, as the title count shows.
        delete.findViewById(R.id.btn_left).performClick();
        assertEquals(app.getString(R.string.delete_selected_count, 2), text(delete.getWindow().getDecorView(), R.id.tv_title));
        delete.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_universal_dialog_left_btn).performClick();

        // The delete empties the table and removes the connected remote from the scan results.
        assertTrue(DbCore.getDaoSession().getDeviceBeanDao().loadAll().isEmpty());
        for (ScanResult result : BleManager.getInstance(app).getScanResults()) {
            assertFalse(VoiceRemote.DEFAULT_MAC.equals(result.getBleDevice().getMacAddress()));
        }
        // The delete screen finishes only after a short delay, so 400 ms of looper time pass
        // first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(delete.isFinishing());
        // The result is delivered by hand with receiveResult; the manage screen must then hide
        // both lists.
        shadowOf(activity).receiveResult(started, shadowOf(delete).getResultCode(), null);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_my_device).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_other_device).getVisibility());
    }

    /**
     * Only progress is recorded; then runs after each value is added, so a callback that drops the
     * link at 50 still leaves 50 in the list.
     */
    private List<Integer> recordProgress(IntConsumer then) {
        List<Integer> progress = new ArrayList<>();
        OTAManager.getInstance().setIOTAUpdateListener(new IOTAUpdateListener() {
            public void otaUpdateStart() {
            }

            public void otaUpdateFinish() {
            }

            public void otaUpdateProgress(int p) {
                progress.add(p);
                then.accept(p);
            }

            public void otaUpdateFailed(int failedType) {
            }
        });
        return progress;
    }

    /**
     * Counts the commands sent to the remote whose byte at index 6 is 0x30; the length check keeps
     * shorter commands from being indexed.
     */
    private int startFrames() {
        int count = 0;
        for (byte[] command : remote.getCommands()) {
            if (command.length > 6 && command[6] == 0x30) count++;
        }
        return count;
    }

    /**
     * Gives the index in loadAll order, which the row lookup relies on; fails the test if the
     * address is not saved.
     */
    private static int position(String mac) {
        List<DeviceBean> beans = DbCore.getDaoSession().getDeviceBeanDao().loadAll();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getMac().equals(mac)) return i;
        }
        throw new AssertionError(mac + " not saved");
    }

    /**
     * Looks the device up by its address key; the result is null when the address is not saved,
     * which runConnectScreen asserts against.
     */
    private static DeviceBean saved(String mac) {
        return DbCore.getDaoSession().getDeviceBeanDao().load(mac);
    }

    private static int adapterSize(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static RecyclerView layout(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // 480 px wide exactly and at most 800 px tall; rows that fall below that height get no
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static View row(Activity activity, int id, int position) {
        // Idling first lets pending adapter updates land before rows are looked up.
        shadowOf(getMainLooper()).idle();
        RecyclerView.ViewHolder holder = layout(activity, id).findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits on the phone, which closes every screen the app has finished. */
    private void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds, each advancing the looper by 50 ms and sleeping 20 ms of real time for
        // background threads, so about 15 s of looper time before the test fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            for (ActivityController<?> screen : screens) {
                // Robolectric leaves finished activities alive, so each round destroys them as a
                // phone would.
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.pause().stop().destroy();
            }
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

    /**
     * Stores a music row with the given id and token in the current MusicDB session.
     */
    private static MusicBean music(long id, String token) {
        MusicBean bean = new MusicBean();
        bean.setHashCodeId(id);
        bean.setToken(token);
        MusicDB.getDaoSession().getMusicBeanDao().insert(bean);
        return bean;
    }

    @Test
    public void schemaUpgradeKeepsTheMusicRows() {
        music(1, "mine");
        // Upgrading the schema from version 1 to 2 on the open database must keep the one stored
        // row.
        new LishOpenHelper(app, "music.db").onUpgrade(MusicDB.getDaoMaster().getDatabase(), 1, 2);
        assertEquals(1, MusicDB.getDaoSession().getMusicBeanDao().count());
    }

    @Test
    public void aMusicListKeepsItsRowsAfterTheNextLookup() {
        music(1, "mine");
        music(2, "other");
        // The list for "mine" must still hold its own row after the lookup for "other".
        List<MusicBean> mine = MusicDB.getMusicHistoryList("mine");
        MusicDB.getMusicHistoryList("other");
        assertEquals("mine", mine.get(0).getToken());
    }

    @Test
    public void initOpensTheNamedDatabase() throws Exception {
        // Opening a database under another name must create that file on first use.
        MusicDB.init(app, "other.db");
        try {
            MusicDB.getDaoMaster();
            assertTrue(app.getDatabasePath("other.db").exists());
        } finally {
            // Returns MusicDB to its default database and clears the statics, so later tests open
            // it again.
            MusicDB.init(app);
            clear(MusicDB.class, "daoMaster");
            clear(MusicDB.class, "daoSession");
        }
    }

    /**
     * Passing null as the target only works for static fields, which is every field cleared here.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
