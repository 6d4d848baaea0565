package com.galtario.managedevice.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation over the Baidu navigation engine: initialises the engine and plans a route to a
 * destination; the planner's answers go to the handler given by initHandle.
 * Only the members the collected-address page uses so far.
 */
public class NavigationManager {

    private static NavigationManager mInstance;
    private final Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NavigationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static NavigationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NavigationManager(context);
        }
        return mInstance;
    }

    public void initNavigation() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(mContext,
                mContext.getFilesDir().getAbsolutePath(), "navi", new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFailed(int errCode) {
                    }
                });
    }

    public void initHandle(Handler handler) {
        mHandler = handler;
    }

    /**
     * Plans a route to the named destination.
     */
    public void startNavigation(Activity activity, String destination) {
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(new BNRoutePlanNode.Builder().name(destination).build());
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodes,
                IBNRoutePlanManager.ROUTE_PLAN_PREFERENCE_DEFAULT, null, mHandler);
    }
}
