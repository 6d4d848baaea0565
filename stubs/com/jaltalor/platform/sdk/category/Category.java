// Stand-in for the content platform SDK (outside SDK, served by no registry): a content category.
package com.jaltalor.platform.sdk.category;

public class Category {
    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
