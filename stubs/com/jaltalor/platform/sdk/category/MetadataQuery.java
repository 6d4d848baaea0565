// Stand-in for the content platform SDK (outside SDK, served by no registry): the filter dimensions of a category.
package com.jaltalor.platform.sdk.category;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.ArrayList;
import java.util.List;

public class MetadataQuery {
    public XmlyRequest query(final Category category, final XmlyCategory.MetadataListCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                List<Metadata> metadata = ContentStore.get().metadata.get(category.getId());
                callback.onSuccess(metadata == null ? new ArrayList<Metadata>() : new ArrayList<>(metadata));
            }
        });
        return request;
    }
}
