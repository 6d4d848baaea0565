package com.galtario.managedevice.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.baidu.wakeup.IStatus;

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
    private Handler mHandler;

    private NavigationManager(Context context) {
        mContext = context.getApplicationContext();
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
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }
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
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(STATUS_NAVIGATION_ROUTE_FAIL);
                        }
                    }
                });
    }

    /**
     * The last known position of the phone as "longitude,latitude", or "" when none is known.
     */
    @SuppressLint("MissingPermission")
    public String getCurrentAddress() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LogUtil.i(TAG, "getCurrentAddress " + e.getMessage());
        }
        return best == null ? "" : String.format(Locale.US, "%.6f,%.6f", best.getLongitude(), best.getLatitude());
    }

    /**
     * Plans a route to the named destination; the planner answers on the handler given by initHandle.
     */
    public void startNavigation(Activity activity, String destination) {
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(new BNRoutePlanNode.Builder().name(destination).build());
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodes, IBNRoutePlanManager.ROUTE_PLAN_PREFERENCE_DEFAULT,
                null, mHandler != null ? mHandler : new Handler(Looper.getMainLooper()));
    }
}
