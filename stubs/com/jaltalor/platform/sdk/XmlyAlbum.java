// Stand-in for the content platform SDK (outside SDK, served by no registry): an album of the catalogue.
package com.jaltalor.platform.sdk;

import com.jaltalor.platform.sdk.category.Metadata;

import java.util.List;

public class XmlyAlbum {
    private String id;
    private String albumName;
    private String categoryId;
    private long playCount;
    private List<String> tags;
    private boolean shouldPaid;
    private PayInfo payInfo;

    public static class PayInfo {
        private PriceType priceType;

        public PriceType getPriceType() {
            return priceType;
        }
    }

    public static class PriceType {
        private double price;
        private String priceUnit;

        public double getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }
    }

    public String getId() {
        return id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public boolean isShouldPaid() {
        return shouldPaid;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public AlbumCore getAlbumCore() {
        return new AlbumCore(id);
    }

    public boolean hasAttributes(List<Metadata.Attributes> attrs) {
        if (attrs != null) {
            for (Metadata.Attributes attr : attrs) {
                if (tags == null || !tags.contains(attr.getAttrValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
