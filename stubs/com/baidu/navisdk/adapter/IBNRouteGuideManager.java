// Stand-in for the Baidu Navi SDK's route-guide screen (vendor renderer, not available): a plain
// view describing the planned route; the guide drives towards the end node in a few steps.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public interface IBNRouteGuideManager {
    /** Guide event: arg1 remaining metres, arg2 remaining seconds, bundle "road_name". */
    int EVENT_REMAIN_INFO = 1;
    /** Guide event on arrival at the end node. */
    int EVENT_ARRIVE = 2;
    /** notifyOtherAction type on arrival; obj is the end BNRoutePlanNode. */
    int ACTION_ARRIVE = 0;

    View onCreate(Activity activity, OnNavigationListener listener, View customView, Bundle config);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNaviEnd);

    void onBackPressed(boolean isLandscape, boolean isQuitDirectly);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void forceQuitNaviWithoutDialog();

    void resetEndNodeInNavi(BNRoutePlanNode endNode);

    void setRouteGuideEventListener(OnRouteGuideEventListener listener);

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface OnRouteGuideEventListener {
        void onGuideEvent(int eventType, int arg1, int arg2, Bundle bundle);
    }
}
