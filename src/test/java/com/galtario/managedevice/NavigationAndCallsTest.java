/*
 * Runs the navigation, contacts, route-collection and contacts-upload paths of the app under
 * Robolectric, against a shared replacement backend and a fake contacts provider. Before each
 * test, cached managers are reset and a freshly created user's token is set on UserInfoManager.
 * Location permissions are granted and a fixed GPS fix is installed, so managers built in one test
 * are not reused by the next. Chat tests drive VoiceChatActivity through its RecyclerView rows,
 * waiting with await. await mixes real sleeps for background work with fake time on the main
 * looper, and row views are read only after a forced layout pass.
 */
package com.galtario.managedevice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.galtario.base.baserecycleadapter.base.MultiItemTypeAdapter;
import com.galtario.base.db.MusicDB;
import com.galtario.base.manager.CollectionManager;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.activities.NavigationGuideActivity;
import com.galtario.managedevice.activities.VoiceChatActivity;
import com.galtario.managedevice.aiui.AIUIAdminInstance;
import com.galtario.managedevice.aiui.AIUITTSManager;
import com.galtario.managedevice.aiui.LocalContractUtil;
import com.galtario.managedevice.baidu.wakeup.IStatus;
import com.galtario.managedevice.bean.ChatMessageBean;
import com.galtario.managedevice.bean.ContactsBean;
import com.galtario.managedevice.ble.BleManager;
import com.galtario.managedevice.hid.BluetoothChatHidService;
import com.galtario.managedevice.manager.ContactsManager;
import com.galtario.managedevice.manager.NavigationManager;
import com.galtario.managedevice.utils.PlayLocalVoiceUtils;
import com.galtario.userinfo.PersonalActivity;
import com.galtario.userinfo.activities.CollectActivity;
import com.galtario.userinfo.fragments.MyCollectAddressFragment;
import com.talvenor.stubs.device.HostAudio;
import com.talvenor.stubs.device.HostContacts;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import org.robolectric.shadows.ShadowToast;

import replacement.server.AppRoutes;
import replacement.server.ReplacementServer;
import replacement.server.Users;

/** Voice navigation and calls: route planning and guide, contacts by name, route collection, contacts upload. */
@RunWith(RobolectricTestRunner.class)
public class NavigationAndCallsTest {

    private Application app;
    private String phone;
    private HostContacts contacts;
    /**
     * Holds the what code of each message the navigation manager posts to the handler a test
     * installs. JUnit builds a new instance per test method, so each test starts with an empty
     * list.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Obtains the shared replacement server once, before any test in the class runs.
        ReplacementServer.shared();
    }

    @Before
    public void phone() throws Exception {
        // Resets the static mInstance of these managers so getInstance builds a new one for this
        // test's application and state.
        clear(NavigationManager.class);
        clear(ContactsManager.class);
        clear(CollectionManager.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // Builds an 11-digit number from the clock. For example, nanoTime % 100_000_000 = 4567 is
        // padded to 00004567, giving 13700004567, so repeated runs rarely reuse a user.
        phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        // Registers the phone with a password and installs a token for it, so the app's requests
        // are made as this user.
        Users.create(phone, "abc123");
        UserInfoManager.INSTANCE.setUserToken(Users.issueToken(phone));
        // A fixed GPS fix. getCurrentAddress is expected to return it as longitude then latitude,
        // 114.057868,22.543099.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.057868);
        here.setLatitude(22.543099);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the last known GPS location is set, so a read of the last
        // known location returns this fix without waiting for an update.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Four contacts: one with spaces in its number, two sharing a name, and one whose name
        // contains that shared name. The contacts and upload tests rely on each of these cases.
        contacts = HostContacts.install().add("妈妈", "138 0013 8000").add("张三", "13900000001")
                .add("张三", "13900000002").add("张三丰", "13700000003");
    }

    @Test
    public void routeToPlaceOpensGuideThatEndsOnArrival() {
        // A plain host activity gives startNavigation something to start the guide from, and its
        // shadow records that start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager navigation = NavigationManager.getInstance(host);
        navigation.initNavigation();
        // Messages go to the main looper, so statuses only fill as the looper is idled.
        navigation.initHandle(new Handler(Looper.getMainLooper(), msg -> statuses.add(msg.what)));
        shadowOf(getMainLooper()).idle();
        assertEquals("114.057868,22.543099", navigation.getCurrentAddress());

        // The destination is given both by name and by a longitude,latitude string. The 400 ms of
        // fake time let route planning and its messages come through before the started intent is
        // read.
        navigation.startNavigation(host, "深圳北站", "114.029,22.609");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(NavigationGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("深圳北站", ((BNRoutePlanNode) guide.getSerializableExtra("routePlanNode")).getName());
        assertTrue(statuses.contains(IStatus.STATUS_NAVIGATION_ROUTE_SUCCESS));
        assertTrue(statuses.contains(IStatus.STATUS_NAVIGATION_ROUTE_PLANT_TO_NAVI));

        // The guide is built from the exact intent the manager sent, so it reads the same
        // routePlanNode. It is open after setup and finishing after 4 s of fake time.
        ActivityController<NavigationGuideActivity> screen = Robolectric.buildActivity(NavigationGuideActivity.class, guide).setup();
        assertFalse(screen.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void placeNameTheGeocoderDoesNotKnowIsNoAddress() {
        NavigationManager navigation = NavigationManager.getInstance(app);
        // No initNavigation call here. The assertion compares the whole list, so an unknown place
        // must post exactly one message, NO_ADDRESS, and no route status.
        navigation.initHandle(new Handler(Looper.getMainLooper(), msg -> statuses.add(msg.what)));
        navigation.startNavigation(Robolectric.buildActivity(Activity.class).setup().get(), "某个没有的地方");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(IStatus.STATUS_NAVIGATION_NO_ADDRESS), statuses);
    }

    @Test
    public void contactsMatchByExactNameBeforePartOfName() {
        // Numbers come back with spaces removed: 138 0013 8000 gives 13800138000. A query equal to
        // a contact's name returns only exact matches, two for the shared name and not the longer
        // name containing it. A part of a name falls back to contacts containing it, and no match
        // gives an empty list.
        ContactsManager manager = ContactsManager.getInstance(app);
        List<ContactsBean> mother = manager.findContacts("妈妈");
        assertEquals(1, mother.size());
        assertEquals("13800138000", mother.get(0).getPhone().get(0));
        assertEquals(2, manager.findContacts("张三").size());
        assertEquals("张三丰", manager.findContacts("三丰").get(0).getName());
        assertTrue(manager.findContacts("李四").isEmpty());
    }

    @Test
    public void routeCollectedFromTheChatKeepsItsTagAndIsKnownWhenShownAgain() throws Exception {
        ActivityController<VoiceChatActivity> controller = openChat();
        VoiceChatActivity chat = controller.get();
        Address street = new Address(Locale.CHINA);
        street.setAddressLine(0, "广东省深圳市福田区福华一路");
        // The manager's geocoder is private, so reflection reaches it. Its shadow is told to
        // answer any reverse lookup with this one street line, which the route card then shows as
        // the current location.
        Field geocoder = NavigationManager.class.getDeclaredField("mGeocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(NavigationManager.getInstance(app))).setFromLocation(List.of(street));

        // Tapping the voice navigation sample on the first row starts a search. The wait ends once
        // more than three rows exist and the last has type 6, the row whose nested rv_nav_list
        // place() reads.
        chatRow(chat, 0).findViewById(R.id.tv_nav_voice).performClick();
        await(() -> chatRows(chat).size() > 3 && chatRows(chat).get(chatRows(chat).size() - 1).getType() == 6);
        int placesAt = chatRows(chat).size() - 1;
        assertEquals("深圳市罗湖区", text(place(chat, placesAt, 0), R.id.tv_nav_city));
        assertEquals("深圳市福田区", text(place(chat, placesAt, 1), R.id.tv_nav_city));

        View card = showRoute(chat, placesAt, 0);
        assertEquals("广东省深圳市福田区福华一路", text(card, R.id.tv_now_location));
        assertEquals("深圳北站", text(card, R.id.tv_destination_location));
        // Collecting opens the tag dialog, and on a first collection its tag list holds a single
        // row.
        card.findViewById(R.id.tv_navigation_collect).performClick();
        assertEquals(1, tags().getAdapter().getItemCount());
        // Confirming with no tag typed keeps the dialog up and toasts a prompt, and the row's
        // et_tag field is then visible for input.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(chat.getString(R.string.please_input_address_tag), ShadowToast.getTextOfLatestToast());
        EditText input = tags().getChildAt(0).findViewById(R.id.et_tag);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("公司");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Taken after the dialog closes so the check stays on this card even if more rows are
        // added. The card shows the tag and is selected only once the save has come back.
        int first = chatRows(chat).size() - 1;
        await(() -> "公司".equals(text(chatRow(chat, first), R.id.tv_navigation_collect)));
        assertTrue(chatRow(chat, first).findViewById(R.id.tv_navigation_collect).isSelected());

        // For the second place's card the dialog lists two tag rows, and confirming without typing
        // still leaves the card tagged 公司.
        showRoute(chat, placesAt, 1).findViewById(R.id.tv_navigation_collect).performClick();
        assertEquals(2, tags().getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        int second = chatRows(chat).size() - 1;
        await(() -> "公司".equals(text(chatRow(chat, second), R.id.tv_navigation_collect)));

        // Opens the collected-address list from the personal centre. The loop drains every started
        // intent and keeps the last one, which is used to build CollectActivity.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.rl_collect_address).performClick();
        Intent tab = null;
        for (Intent next; (next = shadowOf(personal).getNextStartedActivity()) != null; ) tab = next;
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, tab).setup().get();
        RecyclerView addresses = null;
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectAddressFragment) addresses = f.requireView().findViewById(R.id.rv_my_collect_music);
        }
        // Copied to a local that is never reassigned, so the lambda below may capture it.
        RecyclerView list = addresses;
        await(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = laidOut(list).getLayoutManager().findViewByPosition(i);
            assertEquals(i == 0 ? "深圳北站停车场" : "深圳北站", text(row, R.id.tv_address_des));
            assertEquals("公司", text(row, R.id.tv_address_tag));
        }

        // mCollectedAddress is the collection manager's private cache. The test waits for it to
        // hold both saves before the first place is shown again and expected to come up already
        // tagged and selected.
        Field cache = CollectionManager.class.getDeclaredField("mCollectedAddress");
        cache.setAccessible(true);
        await(() -> ((List<?>) get(cache)).size() == 2);
        View again = showRoute(chat, placesAt, 0);
        assertEquals("公司", text(again, R.id.tv_navigation_collect));
        assertTrue(again.findViewById(R.id.tv_navigation_collect).isSelected());
        // Tapping a collected card uncollects it: the collect view loses its selection and its
        // text becomes empty.
        again.findViewById(R.id.tv_navigation_collect).performClick();
        int shown = chatRows(chat).size() - 1;
        await(() -> !chatRow(chat, shown).findViewById(R.id.tv_navigation_collect).isSelected());
        assertEquals("", text(chatRow(chat, shown), R.id.tv_navigation_collect));
        // Ends the chat activity's lifecycle before the next test resets the singletons it used.
        controller.pause().stop().destroy();
    }

    @Test
    public void routeShownAgainFollowsCollectAndUncollect() throws Exception {
        ActivityController<VoiceChatActivity> controller = openChat();
        VoiceChatActivity chat = controller.get();
        chatRow(chat, 0).findViewById(R.id.tv_nav_voice).performClick();
        await(() -> chatRows(chat).size() > 3 && chatRows(chat).get(chatRows(chat).size() - 1).getType() == 6);
        int placesAt = chatRows(chat).size() - 1;
        // Same search and first-place collection as the test above, but the tag is typed before
        // the first confirm.
        showRoute(chat, placesAt, 0).findViewById(R.id.tv_navigation_collect).performClick();
        ((EditText) tags().getChildAt(0).findViewById(R.id.et_tag)).setText("公司");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        int first = chatRows(chat).size() - 1;
        await(() -> chatRow(chat, first).findViewById(R.id.tv_navigation_collect).isSelected());
        Field cache = CollectionManager.class.getDeclaredField("mCollectedAddress");
        cache.setAccessible(true);
        // Waits for the cache to hold this one address, so the uncollect below has something to
        // remove.
        await(() -> ((List<?>) get(cache)).size() == 1);

        View again = showRoute(chat, placesAt, 0);
        assertEquals("公司", text(again, R.id.tv_navigation_collect));
        // Uncollecting toasts 取消收藏 and empties the cache. A fresh card for the same place then
        // comes up unselected.
        again.findViewById(R.id.tv_navigation_collect).performClick();
        int shown = chatRows(chat).size() - 1;
        await(() -> !chatRow(chat, shown).findViewById(R.id.tv_navigation_collect).isSelected());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        await(() -> ((List<?>) get(cache)).isEmpty());
        assertFalse(showRoute(chat, placesAt, 0).findViewById(R.id.tv_navigation_collect).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void whereAmIShowsThePhonesAddressWithoutAnEarlierPlace() throws Exception {
        ActivityController<VoiceChatActivity> controller = openChat();
        VoiceChatActivity chat = controller.get();
        chatRow(chat, 0).findViewById(R.id.tv_nav_voice).performClick();
        await(() -> chatRows(chat).size() > 3 && chatRows(chat).get(chatRows(chat).size() - 1).getType() == 6);
        // A place is shown first, so a destination has appeared in the chat before the question is
        // asked.
        showRoute(chat, chatRows(chat).size() - 1, 1);
        int before = chatRows(chat).size();
        // The question goes through the speech manager as text, and the answer is a new type-4
        // route card.
        AIUITTSManager.Companion.with().sendTextData("我在哪");
        await(() -> chatRows(chat).size() > before && chatRows(chat).get(chatRows(chat).size() - 1).getType() == 4);
        View card = chatRow(chat, chatRows(chat).size() - 1);
        // With no street stubbed on the geocoder here, the current location reads as the
        // coordinate pair of the fixed fix. The destination is empty even though a place was shown
        // before.
        assertEquals("114.057868,22.543099", text(card, R.id.tv_now_location));
        assertEquals("", text(card, R.id.tv_destination_location));
        controller.pause().stop().destroy();
    }

    @Test
    public void contactNamesReachTheBackend() throws Exception {
        // The test polls the backend's record for this phone until the upload lands. The usernames
        // array holds each name once, in contact order, so four contacts give three names.
        LocalContractUtil.INSTANCE.tryUploadContacts(app);
        await(() -> !AppRoutes.contactsOf(phone).isEmpty());
        assertEquals("[\"妈妈\",\"张三\",\"张三丰\"]", AppRoutes.contactsOf(phone).get(0).get("usernames").toString());
    }

    /** The voice chat as the connect screen opens it, once the speech service has answered. */
    private ActivityController<VoiceChatActivity> openChat() throws Exception {
        // Resets the static instances the chat screen's Bluetooth, HID, voice, database and speech
        // parts keep, so the activity builds them afresh for this test.
        clear(BleManager.class);
        clear(BluetoothChatHidService.class, "bluetoothChatHidService");
        clear(PlayLocalVoiceUtils.class);
        clear(MusicDB.class, "daoMaster");
        clear(MusicDB.class, "daoSession");
        AIUIAdminInstance.INSTANCE.setAIUIAgentInstance(null);
        clear(AIUITTSManager.class);
        com.blankj.utilcode.util.Utils.init(app);
        // Installs the fake host audio, then switches Bluetooth on and grants audio, phone and
        // storage permissions, all before the screen is created.
        HostAudio.install();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter.getDefaultAdapter().enable();
        ActivityController<VoiceChatActivity> chat = Robolectric.buildActivity(VoiceChatActivity.class,
                new Intent().setClassName(app, VoiceChatActivity.class.getName())).setup();
        await(() -> !chat.get().getMAIUIuid().isEmpty());
        return chat;
    }

    /**
     * Reads the chat's messages from the adapter's data list, so rows count even when no view is
     * bound. The cast requires the adapter to be a MultiItemTypeAdapter of ChatMessageBean.
     */
    private static List<ChatMessageBean> chatRows(VoiceChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.rv_voice_chat);
        return ((MultiItemTypeAdapter<ChatMessageBean>) list.getAdapter()).getDatas();
    }

    /**
     * Scrolls to the row and idles the looper so a view holder is bound at that position. Without
     * this, findViewHolderForAdapterPosition can return null and reading itemView would throw.
     */
    private static View chatRow(VoiceChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rv_voice_chat);
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns one place's view inside the nested list of the row at placesAt, after that nested
     * list has had a layout pass.
     */
    private static View place(VoiceChatActivity chat, int placesAt, int position) {
        RecyclerView places = chatRow(chat, placesAt).findViewById(R.id.rv_nav_list);
        return laidOut(places).getLayoutManager().findViewByPosition(position);
    }

    /** Taps a place of the list, and returns the route card the chat then shows. */
    private static View showRoute(VoiceChatActivity chat, int placesAt, int position) throws InterruptedException {
        // Counted before the click, so only a card added afterwards ends the wait. The returned
        // card is the last row, of type 4.
        int before = chatRows(chat).size();
        place(chat, placesAt, position).performClick();
        await(() -> chatRows(chat).size() > before && chatRows(chat).get(chatRows(chat).size() - 1).getType() == 4);
        return chatRow(chat, chatRows(chat).size() - 1);
    }

    /**
     * Forces a measure and layout at exactly 480 by 800 pixels so the layout manager creates child
     * views; findViewByPosition returns null for a position that has none.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Requires the view with this id to be a TextView; an id missing from the row gives a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the field from the CollectionManager singleton. The checked exception becomes an
     * AssertionError so the call fits inside a BooleanSupplier.
     */
    private static Object get(Field field) {
        try {
            return field.get(CollectionManager.getInstance());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Measures the tag list of the latest dialog with spec 0, which is UNSPECIFIED with size 0,
     * then lays it out at 600 by 800 so getChildAt has rows to return.
     */
    private static RecyclerView tags() {
        RecyclerView tags = ShadowDialog.getLatestDialog().findViewById(R.id.rv_address_tag);
        tags.measure(0, 0);
        tags.layout(0, 0, 600, 800);
        return tags;
    }

    private static void clear(Class<?> type) throws Exception {
        clear(type, "mInstance");
    }

    /**
     * Sets a static field to null by reflection. A missing name throws NoSuchFieldException, and a
     * non-static field throws NullPointerException, since the target passed is null.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Checks done before each wait. Each round sleeps 20 ms of real time for background threads
     * and runs 100 ms of fake time on the main looper, failing after 30 s of real time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
