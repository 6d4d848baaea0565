// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the category callbacks and sort orders.
package com.jaltalor.platform.sdk.category;

import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyPage;

import java.util.List;

public interface XmlyCategory {
    interface CategoryListCallback {
        void onSuccess(List<Category> categories);

        void onFailure(Exception exception);
    }

    interface MetadataListCallback {
        void onSuccess(List<Metadata> metadata);

        void onFailure(Exception exception);
    }

    interface MetadataAlbumCallback {
        void onSuccess(List<XmlyAlbum> albums, XmlyPage xmlyPage);

        void onFailure(Exception exception);
    }

    enum SortDimension {
        Hottest
    }
}
