// Stand-in for the Baidu Navi SDK's entry point (vendor host SDK and renderer, not available). One
// process-wide engine: init answers on the main looper; route planning measures the straight-line
// distance between the nodes and answers on the caller's handler; the guide (on resume) reports
// remaining distance in a few steps with a voice announcement each, then arrival, and ends when
// the host quits it.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class BaiduNaviManagerFactory {
    private static final Engine ENGINE = new Engine();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    public static IBNProfessionalNaviSettingManager getProfessionalNaviSettingManager() {
        return ENGINE;
    }

    private static final class Engine implements IBaiduNaviManager, IBNRoutePlanManager, IBNRouteGuideManager,
            IBNTTSManager, IBNProfessionalNaviSettingManager {
        private static final long PLAN_MS = 300;
        private static final long STEP_MS = 1000;
        private static final int STEPS = 3;
        private static final double METRES_PER_SECOND = 10;

        private final Handler main = new Handler(Looper.getMainLooper());
        private final Object guideToken = new Object();
        private boolean inited;
        private List<BNRoutePlanNode> route;
        private int routeMetres;
        private boolean guiding;
        private OnNavigationListener navigationListener;
        private OnRouteGuideEventListener eventListener;
        private IOnTTSPlayStateChangedListener ttsListener;
        private Handler ttsHandler;

        @Override
        public void init(Context context, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
            // In this stub init always reports auth result 0 and success and never fails, and the
            // context and paths go unused. The Baidu Navi SDK's init, by contrast, checks the
            // app's authorisation and can fail.
            main.post(() -> {
                listener.initStart();
                listener.onAuthResult(0, "");
                inited = true;
                listener.initSuccess();
            });
        }

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void uninit() {
            inited = false;
        }

        @Override
        public void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            List<BNRoutePlanNode> planned = nodes == null ? new ArrayList<>() : new ArrayList<>(nodes);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            boolean valid = inited && planned.size() >= 2;
            for (BNRoutePlanNode node : planned) {
                valid &= node != null && (node.getLatitude() != 0 || node.getLongitude() != 0);
            }
            if (!valid) {
                handler.sendEmptyMessageDelayed(MSG_NAVI_ROUTE_PLAN_FAILED, PLAN_MS);
                return;
            }
            int metres = 0;
            for (int i = 1; i < planned.size(); i++) metres += distance(planned.get(i - 1), planned.get(i));
            route = planned;
            routeMetres = metres;
            Bundle info = new Bundle();
            info.putInt("distance", metres);
            info.putInt("duration", (int) (metres / METRES_PER_SECOND));
            handler.sendMessageDelayed(handler.obtainMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS, info), PLAN_MS);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI, info), PLAN_MS);
        }

        private static int distance(BNRoutePlanNode a, BNRoutePlanNode b) {
            double lat1 = Math.toRadians(a.getLatitude());
            double lat2 = Math.toRadians(b.getLatitude());
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            // This is the haversine formula on a 6371 km sphere, rounded to whole metres; for
            // example, 0.01° of latitude gives about 1112 m. The Baidu Navi SDK instead reports
            // the length of the road route it plans.
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener, View customView, Bundle config) {
            navigationListener = listener;
            TextView view = new TextView(activity);
            if (route != null) {
                view.setText(route.get(0).getName() + " → " + end().getName() + "  " + routeMetres + "m");
            }
            return view;
        }

        private BNRoutePlanNode end() {
            return route.get(route.size() - 1);
        }

        @Override
        public void onResume() {
            if (guiding || route == null || navigationListener == null) return;
            guiding = true;
            for (int step = 1; step <= STEPS; step++) {
                int remaining = routeMetres * (STEPS - step) / STEPS;
                main.postAtTime(() -> guideStep(remaining), guideToken,
                        android.os.SystemClock.uptimeMillis() + step * STEP_MS);
            }
        }

        private void guideStep(int remaining) {
            String name = end().getName();
            Bundle bundle = new Bundle();
            bundle.putString("road_name", name);
            String speech = remaining > 0 ? "距离" + name + "还有" + remaining + "米" : "已到达" + name + "附近，本次导航结束";
            announce(speech);
            if (eventListener != null) {
                eventListener.onGuideEvent(EVENT_REMAIN_INFO, remaining, (int) (remaining / METRES_PER_SECOND), bundle);
            }
            if (remaining == 0) {
                if (eventListener != null) eventListener.onGuideEvent(EVENT_ARRIVE, 0, 0, bundle);
                if (navigationListener != null) navigationListener.notifyOtherAction(ACTION_ARRIVE, 0, 0, end());
            }
        }

        private void announce(String text) {
            String speechId = "navi_" + text.hashCode();
            if (ttsListener != null) ttsListener.onPlayStart();
            if (ttsHandler != null) ttsHandler.obtainMessage(MSG_TTS_PLAY_START, text).sendToTarget();
            if (ttsListener != null) ttsListener.onPlayEnd(speechId);
            if (ttsHandler != null) ttsHandler.obtainMessage(MSG_TTS_PLAY_END, text).sendToTarget();
        }

        private void endGuide() {
            main.removeCallbacksAndMessages(guideToken);
            boolean wasGuiding = guiding;
            guiding = false;
            route = null;
            OnNavigationListener listener = navigationListener;
            if (wasGuiding && listener != null) main.post(listener::onNaviGuideEnd);
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
            endGuide();
        }

        @Override
        public void onBackPressed(boolean isLandscape, boolean isQuitDirectly) {
            endGuide();
        }

        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode endNode) {
            if (route == null) return;
            route.set(route.size() - 1, endNode);
            routeMetres = 0;
            for (int i = 1; i < route.size(); i++) routeMetres += distance(route.get(i - 1), route.get(i));
        }

        @Override
        public void onDestroy(boolean isNaviEnd) {
            main.removeCallbacksAndMessages(guideToken);
            guiding = false;
            navigationListener = null;
        }

        @Override
        public void setRouteGuideEventListener(OnRouteGuideEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        /**
         * Does nothing in this stub, and announce plays no sound, only firing the start and end
         * callbacks back to back. The Baidu Navi SDK, by contrast, starts its speech engine for
         * the app id and speaks the guidance.
         */
        @Override
        public void initTTS(Context context, String appId) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            ttsListener = listener;
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
            ttsHandler = handler;
        }

        @Override
        public void setShowMainAuxiliaryOrBridge(boolean show) {
        }
    }
}
