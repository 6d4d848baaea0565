// Stand-in for the content platform SDK (outside SDK, served by no registry): the albums the user bought.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

public class BoughtAlbumListQuery {
    public XmlyRequest query(final XmlyToken token, final BoughtAlbum.BoughtAlbumCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                String user = ContentStore.userOf(token);
                if (user == null) {
                    callback.onFailure(new Exception("请先登录"));
                } else {
                    callback.onSuccess(ContentStore.get().albums(ContentStore.of(ContentStore.BOUGHT, user)));
                }
            }
        });
        return request;
    }
}
