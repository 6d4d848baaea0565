// Stand-in for the content platform SDK (outside SDK, served by no registry): the host's hooks for the album page and the play entrance.
package com.jaltalor.platform.sdk.album;

import com.jaltalor.platform.sdk.XmlyResource;

public class AlbumDetailSettings {
    private static XmlyResource.AlbumDetailCallback albumDetailCallback;
    private static XmlyResource.OnPlayEntranceClick onPlayEntranceClick;

    public static void setAlbumDetailCallback(XmlyResource.AlbumDetailCallback callback) {
        albumDetailCallback = callback;
    }

    public static XmlyResource.AlbumDetailCallback getAlbumDetailCallback() {
        return albumDetailCallback;
    }

    public static void setOnPlayEntranceClick(XmlyResource.OnPlayEntranceClick click) {
        onPlayEntranceClick = click;
    }

    public static XmlyResource.OnPlayEntranceClick getOnPlayEntranceClick() {
        return onPlayEntranceClick;
    }
}
