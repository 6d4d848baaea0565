// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the purchase callbacks.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.sdk.XmlyAlbum;

import java.util.List;

public interface BoughtAlbum {
    interface BoughtAlbumCallback {
        void onSuccess(List<XmlyAlbum> albums);

        void onFailure(Exception exception);
    }

    interface HasBoughtAlbumCallback {
        void onSuccess(boolean result);

        void onFailure(Exception exception);
    }
}
