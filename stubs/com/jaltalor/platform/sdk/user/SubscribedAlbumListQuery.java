// Stand-in for the content platform SDK (outside SDK, served by no registry): the albums the user subscribed to.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;

public class SubscribedAlbumListQuery {
    public XmlyRequest query(final SubscribedAlbum.SubscribedAlbumCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                String user = ContentStore.userOf(null);
                if (user == null) {
                    callback.onFailure(new Exception("请先登录"));
                } else {
                    callback.onSuccess(ContentStore.get().albums(ContentStore.of(ContentStore.SUBSCRIBED, user)));
                }
            }
        });
        return request;
    }
}
