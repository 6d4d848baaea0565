/*
 * Holds one track row in plain fields and converts it into ContentValues keyed by the column names
 * of DownloadTrackTable. It adds a hasDownload flag that has no field of its own and is derived
 * from path on every conversion.
 */
package com.jaltalor.platform.download.db.entity;

import android.content.ContentValues;

/**
 * A row of DownloadTrackTable. albumId is the album row's _id. A track counts as downloaded once it
 * has a local file path.
 */
public class DownloadTrack {
    private int id;
    private int downloadId;
    private String trackId;
    private String title;
    private int duration;
    private int size;
    private String artist;
    private String url;
    private String imgUrl;
    private int albumId;
    private String path;
    private long startAt;

    /**
     * Leaves _id out while it is unset (0), so the database assigns it.
     */
    public static ContentValues toContentValues(DownloadTrack track) {
        ContentValues values = new ContentValues();
        // The _id rule matches DownloadAlbum: an id of 0 or below is left out, and a positive id
        // is written.
        if (track.id > 0) {
            values.put("_id", track.id);
        }
        values.put("downloadId", track.downloadId);
        values.put("trackId", track.trackId);
        values.put("title", track.title);
        values.put("duration", track.duration);
        values.put("size", track.size);
        values.put("artist", track.artist);
        values.put("url", track.url);
        values.put("imgUrl", track.imgUrl);
        values.put("albumId", track.albumId);
        values.put("path", track.path);
        // startAt is a long, which SQLite's INTEGER column holds without loss; the other numeric
        // fields are ints.
        values.put("startAt", track.startAt);
        // A path of "a.mp3" gives 1 and null gives 0. An empty string is not null, so it also
        // gives 1. Setting path is the only way to change hasDownload.
        values.put("hasDownload", track.path != null ? 1 : 0);
        return values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }
}
