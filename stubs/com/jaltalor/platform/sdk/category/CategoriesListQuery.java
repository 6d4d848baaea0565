// Stand-in for the content platform SDK (outside SDK, served by no registry): the list of categories.
package com.jaltalor.platform.sdk.category;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;

import java.util.ArrayList;

public class CategoriesListQuery {
    public XmlyRequest query(final XmlyCategory.CategoryListCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<>(ContentStore.get().categories));
            }
        });
        return request;
    }
}
