// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the album page callbacks.
package com.jaltalor.platform.sdk;

import android.app.Activity;

import java.util.List;

public interface XmlyResource {
    interface AlbumDetailPage {
        void onPageSuccess(XmlyAlbum album, List<XmlyTrack> tracks, XmlyPage xmlyPage);

        void onPageFailure(Exception e);
    }

    interface AlbumDetailCallback {
        void onAlbumDetailPageStart(Activity activity, AlbumCore albumCore);
    }

    interface OnPlayEntranceClick {
        void onPlayEntranceClick(Activity activity);
    }
}
