// Stand-in for the content platform SDK (outside SDK, served by no registry): the host's handler for the player entrance.
package com.jaltalor.platform.sdk.config;

import android.app.Activity;

public interface PlayerEntrance {
    boolean onPlayerEntranceClick(Activity activity);
}
