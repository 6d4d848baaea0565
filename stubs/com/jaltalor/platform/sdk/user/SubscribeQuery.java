// Stand-in for the content platform SDK (outside SDK, served by no registry): asks, adds or removes the user's subscription to an album.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.Set;

/**
 * All three calls go through run: a null flag only reads, true adds and false removes. Each call
 * then reports whether the album is in the user's subscribed set afterwards, or fails when userOf
 * gives no user.
 */
public class SubscribeQuery {
    public XmlyRequest hasSubscribe(AlbumCore album, SubscribedAlbum.SubscribeCallback callback) {
        return run(album, null, callback);
    }

    public XmlyRequest subscribe(AlbumCore album, SubscribedAlbum.SubscribeCallback callback) {
        return run(album, true, callback);
    }

    public XmlyRequest unsubscribe(AlbumCore album, SubscribedAlbum.SubscribeCallback callback) {
        return run(album, false, callback);
    }

    private XmlyRequest run(final AlbumCore album, final Boolean subscribe, final SubscribedAlbum.SubscribeCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                String user = ContentStore.userOf(null);
                if (user == null) {
                    callback.onFailure(new Exception("请先登录"));
                    return;
                }
                Set<String> albums = ContentStore.of(ContentStore.SUBSCRIBED, user);
                if (subscribe != null && subscribe) {
                    albums.add(album.getId());
                } else if (subscribe != null) {
                    albums.remove(album.getId());
                }
                callback.onSuccess(albums.contains(album.getId()));
            }
        });
        return request;
    }
}
