// Stand-in for the content platform SDK (outside SDK, served by no registry): content page settings of the host.
package com.jaltalor.platform.sdk.config;

public class JaltalorSetting {
    private static boolean showViewPushAllButton;
    private static Class<? extends PlayerEntrance> playerEntrance;

    public static void setShowViewPushAllButton(boolean show) {
        showViewPushAllButton = show;
    }

    public static boolean isShowViewPushAllButton() {
        return showViewPushAllButton;
    }

    public static void setPlayerEntrance(Class<? extends PlayerEntrance> entrance) {
        playerEntrance = entrance;
    }

    public static Class<? extends PlayerEntrance> getPlayerEntrance() {
        return playerEntrance;
    }
}
