// Stand-in for the content platform SDK (outside SDK, served by no registry): whether the player shows its notification.
package com.jaltalor.platform.player.audio.notification;

public class NotificationSwitch {
    private static boolean show;

    public static void setShow(boolean isShow) {
        show = isShow;
    }
}
