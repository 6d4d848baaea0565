// Stand-in for the content platform SDK (outside SDK, served by no registry): a track of an album.
package com.jaltalor.platform.sdk;

public class XmlyTrack {
    private String id;
    private String title;
    private int duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
}
