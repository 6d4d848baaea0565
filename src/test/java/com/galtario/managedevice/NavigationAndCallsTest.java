package com.galtario.managedevice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.galtario.base.manager.CollectionManager;
import com.galtario.base.manager.listener.CollectionAdapterListener;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.activities.NavigationGuideActivity;
import com.galtario.managedevice.aiui.LocalContractUtil;
import com.galtario.managedevice.baidu.wakeup.IStatus;
import com.galtario.managedevice.bean.ContactsBean;
import com.galtario.managedevice.dialog.ChooseAddressTagDialog;
import com.galtario.managedevice.manager.ContactsManager;
import com.galtario.managedevice.manager.NavigationManager;
import com.talvenor.stubs.device.HostContacts;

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
    private final List<Integer> statuses = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    @Before
    public void phone() throws Exception {
        clear(NavigationManager.class);
        clear(ContactsManager.class);
        clear(CollectionManager.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        Users.create(phone, "abc123");
        UserInfoManager.INSTANCE.setUserToken(Users.issueToken(phone));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.057868);
        here.setLatitude(22.543099);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        contacts = HostContacts.install().add("妈妈", "138 0013 8000").add("张三", "13900000001")
                .add("张三", "13900000002").add("张三丰", "13700000003");
    }

    @Test
    public void routeToPlaceOpensGuideThatEndsOnArrival() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager navigation = NavigationManager.getInstance(host);
        navigation.initNavigation();
        navigation.initHandle(new Handler(Looper.getMainLooper(), msg -> statuses.add(msg.what)));
        shadowOf(getMainLooper()).idle();
        assertEquals("114.057868,22.543099", navigation.getCurrentAddress());

        navigation.startNavigation(host, "深圳北站", "114.029,22.609");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(NavigationGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("深圳北站", ((BNRoutePlanNode) guide.getSerializableExtra("routePlanNode")).getName());
        assertTrue(statuses.contains(IStatus.STATUS_NAVIGATION_ROUTE_SUCCESS));
        assertTrue(statuses.contains(IStatus.STATUS_NAVIGATION_ROUTE_PLANT_TO_NAVI));

        ActivityController<NavigationGuideActivity> screen = Robolectric.buildActivity(NavigationGuideActivity.class, guide).setup();
        assertFalse(screen.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void placeNameTheGeocoderDoesNotKnowIsNoAddress() {
        NavigationManager navigation = NavigationManager.getInstance(app);
        navigation.initHandle(new Handler(Looper.getMainLooper(), msg -> statuses.add(msg.what)));
        navigation.startNavigation(Robolectric.buildActivity(Activity.class).setup().get(), "某个没有的地方");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(IStatus.STATUS_NAVIGATION_NO_ADDRESS), statuses);
    }

    @Test
    public void contactsMatchByExactNameBeforePartOfName() {
        ContactsManager manager = ContactsManager.getInstance(app);
        List<ContactsBean> mother = manager.findContacts("妈妈");
        assertEquals(1, mother.size());
        assertEquals("13800138000", mother.get(0).getPhone().get(0));
        assertEquals(2, manager.findContacts("张三").size());
        assertEquals("张三丰", manager.findContacts("三丰").get(0).getName());
        assertTrue(manager.findContacts("李四").isEmpty());
    }

    @Test
    public void firstTagIsTypedThenChosenAndTheRouteUncollected() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> collected = new ArrayList<>();
        CollectionManager.getInstance().setCollectionListener(new CollectionAdapterListener() {
            @Override
            public void onAddressCollectSuccess(int bizType, String tag, String collectId) {
                collected.add(bizType + ":" + collectId);
            }

            @Override
            public void onMusicCollectSuccess(int bizType, String id) {
            }

            @Override
            public void onAddressCollectCancelSuccess(int bizType, String id) {
                collected.remove(bizType + ":" + id);
            }
        });

        ChooseAddressTagDialog dialog = new ChooseAddressTagDialog(host);
        dialog.showDialog("114.057868,22.543099", "深圳北站", 3);
        RecyclerView tags = tags();
        assertEquals(1, tags.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(host.getString(R.string.please_input_address_tag), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isDialogShow());
        EditText input = tags.getChildAt(0).findViewById(R.id.et_tag);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("公司");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isDialogShow());
        await(() -> collected.size() == 1);
        assertEquals("公司", CollectionManager.getInstance().getAddressTags().get(0).getTag());

        ChooseAddressTagDialog again = new ChooseAddressTagDialog(host);
        again.showDialog("114.057868,22.543099", "世界之窗", 5);
        assertEquals(2, tags().getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        await(() -> collected.size() == 2);
        assertTrue(collected.get(1).startsWith("5:"));

        CollectionManager.getInstance().deleteAddress(collected.get(1).substring(2), 5);
        await(() -> collected.size() == 1);
    }

    @Test
    public void contactNamesReachTheBackend() throws Exception {
        LocalContractUtil.INSTANCE.tryUploadContacts(app);
        await(() -> !AppRoutes.contactsOf(phone).isEmpty());
        assertEquals("[\"妈妈\",\"张三\",\"张三丰\"]", AppRoutes.contactsOf(phone).get(0).get("usernames").toString());
    }

    private static RecyclerView tags() {
        RecyclerView tags = ShadowDialog.getLatestDialog().findViewById(R.id.rv_address_tag);
        tags.measure(0, 0);
        tags.layout(0, 0, 600, 800);
        return tags;
    }

    private static void clear(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
