// Stand-in for the content platform SDK (outside SDK, served by no registry): a filter dimension of a category and its values.
package com.jaltalor.platform.sdk.category;

import java.util.List;

public class Metadata {
    private String displayName;
    private List<Attributes> attributes;

    public static class Attributes {
        private String attrKey;
        private String attrValue;

        public String getAttrValue() {
            return attrValue;
        }
    }
}
