// Stand-in for the Baidu Navi SDK's route planner. The answer arrives as messages on the handler
// given: START, then SUCCESS (obj: Bundle "distance" in metres, "duration" in seconds) and
// TO_NAVI, or FAILED (engine not initialised, fewer than two nodes, or a node without position).
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

    int ROUTE_PLAN_PREFERENCE_DEFAULT = 1;

    void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);
}
