// Stand-in for the content platform SDK (outside SDK, served by no registry): setup after the app check: the player notification follows the host's setting.
package com.jaltalor.platform.service.setup;

import android.app.Application;

import com.jaltalor.platform.player.audio.notification.NotificationSwitch;

public class SetupManager {
    public static void init(Application application) {
        NotificationSwitch.setShow(true);
    }
}
