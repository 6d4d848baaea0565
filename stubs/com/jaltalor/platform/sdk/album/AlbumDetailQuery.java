// Stand-in for the content platform SDK (outside SDK, served by no registry): an album and its tracks, page by page.
package com.jaltalor.platform.sdk.album;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.AlbumCore;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyPage;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyResource;
import com.jaltalor.platform.sdk.XmlyToken;
import com.jaltalor.platform.sdk.XmlyTrack;

import java.util.Collections;
import java.util.List;

public class AlbumDetailQuery {
    private final XmlyResource.AlbumDetailPage callback;

    public AlbumDetailQuery(XmlyResource.AlbumDetailPage callback) {
        this.callback = callback;
    }

    public XmlyRequest query(AlbumCore core, XmlyToken token) {
        ContentStore store = ContentStore.get();
        final XmlyAlbum album = core == null ? null : store.album(core.getId());
        List<XmlyTrack> tracks = album == null ? Collections.<XmlyTrack>emptyList() : store.tracksOf(album.getId());
        XmlyRequest request = new XmlyRequest();
        XmlyPage.serve(request, tracks, store.trackPageSize, 1, new XmlyPage.Receiver<XmlyTrack>() {
            @Override
            public void onPage(List<XmlyTrack> items, XmlyPage page) {
                if (album == null) {
                    callback.onPageFailure(new Exception("专辑不存在"));
                } else {
                    callback.onPageSuccess(album, items, page);
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onPageFailure(e);
            }
        });
        return request;
    }
}
