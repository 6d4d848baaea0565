// Stand-in for the content platform SDK (outside SDK, served by no registry): whether the user bought an album (nobody signed in has bought nothing).
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

public class HasBoughtAlbumQuery {
    public XmlyRequest query(final XmlyToken token, final AlbumCore album, final BoughtAlbum.HasBoughtAlbumCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                String user = ContentStore.userOf(token);
                callback.onSuccess(user != null && ContentStore.of(ContentStore.BOUGHT, user).contains(album.getId()));
            }
        });
        return request;
    }
}
