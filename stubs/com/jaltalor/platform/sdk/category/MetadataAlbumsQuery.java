// Stand-in for the content platform SDK (outside SDK, served by no registry): the albums of a category that carry the given attributes, sorted and paged.
package com.jaltalor.platform.sdk.category;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyPage;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MetadataAlbumsQuery {
    public XmlyRequest query(Category category, List<Metadata.Attributes> attrs, XmlyCategory.SortDimension dimension,
                             final XmlyCategory.MetadataAlbumCallback callback) {
        ContentStore store = ContentStore.get();
        List<XmlyAlbum> albums = new ArrayList<>();
        for (XmlyAlbum album : store.albums) {
            if (album.getCategoryId().equals(category.getId()) && album.hasAttributes(attrs)) {
                albums.add(album);
            }
        }
        if (dimension == XmlyCategory.SortDimension.Hottest) {
            Collections.sort(albums, new Comparator<XmlyAlbum>() {
                @Override
                public int compare(XmlyAlbum a, XmlyAlbum b) {
                    return Long.compare(b.getPlayCount(), a.getPlayCount());
                }
            });
        }
        XmlyRequest request = new XmlyRequest();
        XmlyPage.serve(request, albums, store.albumPageSize, 1, new XmlyPage.Receiver<XmlyAlbum>() {
            @Override
            public void onPage(List<XmlyAlbum> items, XmlyPage page) {
                callback.onSuccess(items, page);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
        return request;
    }
}
