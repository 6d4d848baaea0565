/*
 * Three settings that have no setters once built through the nested Builder. create copies the
 * builder's current values, so later builder calls do not change configs already made.
 */
package com.music.lake.musiclib;

import com.music.lake.musiclib.listener.MusicUrlRequest;

/**
 * Player settings. The player always plays through android.media.MediaPlayer and streams without
 * a local cache; the two flags are kept as given.
 */
public class MusicPlayerConfig {

    private boolean useCache;
    private boolean useExoPlayer;
    /**
     * When this is null, MusicPlayerManager skips the url request and plays each track's own uri.
     */
    private MusicUrlRequest urlRequest;

    private MusicPlayerConfig(Builder builder) {
        useCache = builder.useCache;
        useExoPlayer = builder.useExoPlayer;
        urlRequest = builder.urlRequest;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isUseExoPlayer() {
        return useExoPlayer;
    }

    public MusicUrlRequest getUrlRequest() {
        return urlRequest;
    }

    public static class Builder {
        private boolean useCache;
        private boolean useExoPlayer;
        private MusicUrlRequest urlRequest;

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setUseExoPlayer(boolean useExoPlayer) {
            this.useExoPlayer = useExoPlayer;
            return this;
        }

        public Builder setUrlRequest(MusicUrlRequest urlRequest) {
            this.urlRequest = urlRequest;
            return this;
        }

        /**
         * Builder fields that are never set keep Java defaults: false for both flags and null for
         * urlRequest.
         */
        public MusicPlayerConfig create() {
            return new MusicPlayerConfig(this);
        }
    }
}
