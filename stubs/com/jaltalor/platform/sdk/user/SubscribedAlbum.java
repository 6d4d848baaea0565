// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the subscription callbacks.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.sdk.XmlyAlbum;

import java.util.List;

public interface SubscribedAlbum {
    interface SubscribedAlbumCallback {
        void onSuccess(List<XmlyAlbum> albums);

        void onFailure(Exception exception);
    }

    interface SubscribeCallback {
        void onSuccess(boolean subscribed);

        void onFailure(Exception exception);
    }
}
