// Stand-in for the content platform SDK (outside SDK, served by no registry): one pushed track.
package com.jaltalor.platform.sdk.entity;

public class XYAudioEntity {
    private final String id;
    private final String title;
    private final int duration;

    public XYAudioEntity(String id, String title, int duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
    }
}
