// Stand-in for the content platform SDK (outside SDK, served by no registry): the audio address of one track.
package com.jaltalor.platform.sdk;

public class XmlyAudioUrl {
    private final String trackId;
    private final String url;

    public XmlyAudioUrl(String trackId, String url) {
        this.trackId = trackId;
        this.url = url;
    }
}
