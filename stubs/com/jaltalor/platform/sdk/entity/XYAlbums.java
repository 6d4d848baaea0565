// Stand-in for the content platform SDK (outside SDK, served by no registry): the album of pushed audio.
package com.jaltalor.platform.sdk.entity;

public class XYAlbums {
    private final String id;
    private final String albumTitle;

    public XYAlbums(String id, String albumTitle) {
        this.id = id;
        this.albumTitle = albumTitle;
    }
}
