// Stand-in for the Baidu Navi SDK's navigation listener types (the app reads DayNightMode).
package com.baidu.navisdk.adapter;

public interface IBNaviListener {
    enum DayNightMode {
        DAY, NIGHT
    }
}
