/*
 * Turns a spoken destination into a Baidu route plan and opens the guide screen. startNavigation
 * looks up the name with the geocoder and then, on the main looper, builds route nodes from the
 * newest last-known position and the destination. It hands those nodes to the route planner, whose
 * messages arrive in mRoutePlanHandler. The activity and end node stay in fields between the plan
 * request and the MSG_NAVI_ROUTE_PLAN_TO_NAVI message, so a second request made before that
 * message replaces them. Every status goes through sendStatus, which drops it until initHandle has
 * set a handler.
 */
package com.galtario.managedevice.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.activities.NavigationGuideActivity;
import com.galtario.managedevice.baidu.wakeup.IStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Voice navigation: the Baidu navigation engine and the phone's current position.
 * Engine state goes to the handler given by initHandle as {@link IStatus} navigation codes.
 */
public class NavigationManager implements IStatus {

    private static final String TAG = "MyNavigation";
    private static volatile NavigationManager mInstance;

    private final Context mContext;
    private final Geocoder mGeocoder;
    private Handler mHandler;
    /**
     * The activity that asked for the latest plan; it is cleared once the plan reaches the to-navi
     * step, so the manager stops referencing it.
     */
    private Activity mActivity;
    /**
     * End node of the latest plan, handed to the guide screen as the "routePlanNode" extra.
     */
    private BNRoutePlanNode mEndNode;

    /**
     * Answers of the route planner: each is passed on as its navigation status, and a planned
     * route opens the guide screen from the activity that asked for it.
     */
    private final Handler mRoutePlanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                    sendStatus(STATUS_NAVIGATION_ROUTE_PLANT);
                    break;
                case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                    sendStatus(STATUS_NAVIGATION_ROUTE_SUCCESS);
                    break;
                case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                    sendStatus(STATUS_NAVIGATION_ROUTE_FAIL);
                    break;
                case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                    // A finishing activity does not start the guide screen, but the to-navi status
                    // is still sent and the field is still cleared.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        Intent intent = new Intent(mActivity, NavigationGuideActivity.class);
                        intent.putExtra("routePlanNode", mEndNode);
                        mActivity.startActivity(intent);
                    }
                    mActivity = null;
                    sendStatus(STATUS_NAVIGATION_ROUTE_PLANT_TO_NAVI);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the application context is kept, because the static instance outlives any single
     * activity.
     */
    private NavigationManager(Context context) {
        mContext = context.getApplicationContext();
        mGeocoder = new Geocoder(mContext);
    }

    public static NavigationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NavigationManager.class) {
                if (mInstance == null) {
                    mInstance = new NavigationManager(context);
                }
            }
        }
        return mInstance;
    }

    public void initHandle(Handler handler) {
        mHandler = handler;
    }

    public void initNavigation() {
        // Returns at once when the engine already reports itself initialised, so a second call
        // does not run init again.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }
        // Of the engine's init callbacks, only initFailed reaches the handler, as
        // STATUS_NAVIGATION_ROUTE_FAIL; the others only log.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(mContext, mContext.getFilesDir().getAbsolutePath(), "navi",
                new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        LogUtil.i(TAG, "onAuthResult " + status + " " + msg);
                    }

                    @Override
                    public void initStart() {
                        LogUtil.i(TAG, "initStart");
                    }

                    @Override
                    public void initSuccess() {
                        LogUtil.i(TAG, "initSuccess");
                    }

                    @Override
                    public void initFailed(int errCode) {
                        LogUtil.i(TAG, "initFailed " + errCode);
                        sendStatus(STATUS_NAVIGATION_ROUTE_FAIL);
                    }
                });
    }

    /**
     * The address of the phone's last known position by the geocoder's reverse lookup, else that
     * position as "longitude,latitude", or "" when none is known. It waits for the geocoder, so
     * callers run it off the UI thread.
     */
    public String getCurrentAddress() {
        Location location = lastLocation();
        if (location == null) return "";
        try {
            // Asks for at most one match. A thrown IOException or IllegalArgumentException, a null
            // or empty list, or an address without a first line all fall through to the
            // coordinates.
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String address = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
            if (address != null) return address;
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.i(TAG, "getCurrentAddress " + e.getMessage());
        }
        // Longitude comes first with six decimals in the US locale: longitude 116.4 and latitude
        // 39.9 give "116.400000,39.900000", the same form startNavigation parses.
        return String.format(Locale.US, "%.6f,%.6f", location.getLongitude(), location.getLatitude());
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest time wins; with no
            // fix, or without location permission, the result is null.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LogUtil.i(TAG, "getCurrentAddress " + e.getMessage());
        }
        return best;
    }

    /**
     * Plans a route from the current position to the named destination, found by the phone's
     * geocoder off the UI thread; without a match the handler given by initHandle hears
     * STATUS_NAVIGATION_NO_ADDRESS.
     */
    public void startNavigation(Activity activity, String destination) {
        // From Android 13 the geocoder's callback form is used; before that the blocking call runs
        // on a new thread. Both paths post the result to mRoutePlanHandler, so planning always
        // continues on the main looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mGeocoder.getFromLocationName(destination, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    mRoutePlanHandler.post(() -> startNavigation(activity, destination, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    // An error is handled as no match, so the handler hears
                    // STATUS_NAVIGATION_NO_ADDRESS.
                    onGeocode(null);
                }
            });
            return;
        }
        new Thread(() -> {
            List<Address> addresses = null;
            try {
                addresses = mGeocoder.getFromLocationName(destination, 1);
            } catch (IOException | IllegalArgumentException e) {
                LogUtil.i(TAG, "startNavigation " + e.getMessage());
            }
            // This final copy is needed because the lambda cannot capture the reassigned addresses
            // variable.
            List<Address> found = addresses;
            mRoutePlanHandler.post(() -> startNavigation(activity, destination, found));
        }).start();
    }

    private void startNavigation(Activity activity, String destination, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            sendStatus(STATUS_NAVIGATION_NO_ADDRESS);
            return;
        }
        Address address = addresses.get(0);
        // The first match is turned into the same "longitude,latitude" text that the public
        // overload parses.
        startNavigation(activity, destination, String.format(Locale.US, "%.6f,%.6f", address.getLongitude(), address.getLatitude()));
    }

    /**
     * Plans a route from the current position to the destination at location ("longitude,latitude");
     * the guide screen opens once the route is planned.
     */
    public void startNavigation(Activity activity, String destination, String location) {
        // A null location, or text that does not split into exactly two parts, is reported as no
        // address: "116.4,39.9" gives two parts, while "116.4" gives one.
        String[] lngLat = location == null ? new String[0] : location.split(",");
        if (lngLat.length != 2) {
            sendStatus(STATUS_NAVIGATION_NO_ADDRESS);
            return;
        }
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        Location start = lastLocation();
        // Without a known position, the node list holds only the end node.
        if (start != null) {
            nodes.add(new BNRoutePlanNode.Builder().name(String.format(Locale.US, "%.6f,%.6f", start.getLongitude(), start.getLatitude()))
                    .latitude(start.getLatitude()).longitude(start.getLongitude()).build());
        }
        // The text holds longitude first, so index 1 is the latitude and index 0 the longitude.
        mEndNode = new BNRoutePlanNode.Builder().name(destination)
                .latitude(Double.parseDouble(lngLat[1].trim())).longitude(Double.parseDouble(lngLat[0].trim())).build();
        nodes.add(mEndNode);
        mActivity = activity;
        // STATUS_NAVIGATION_ROUTE goes out before the planner is called; the planner's later
        // answers come back through mRoutePlanHandler.
        sendStatus(STATUS_NAVIGATION_ROUTE);
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodes, IBNRoutePlanManager.ROUTE_PLAN_PREFERENCE_DEFAULT,
                null, mRoutePlanHandler);
    }

    private void sendStatus(int status) {
        if (mHandler != null) {
            // Only the status code is sent, as the message's what field.
            mHandler.sendEmptyMessage(status);
        }
    }
}
