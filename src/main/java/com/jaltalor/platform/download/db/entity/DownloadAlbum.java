/*
 * Holds one album row in plain fields and converts it into ContentValues keyed by the column names
 * of DownloadAlbumTable, the form an SQLite insert or update takes.
 */
package com.jaltalor.platform.download.db.entity;

import android.content.ContentValues;

/**
 * A row of DownloadAlbumTable; id is the row _id, albumId the content album id.
 */
public class DownloadAlbum {
    private int id;
    private String albumId;
    private String title;
    private String imgUrl;
    private String desc;
    private int trackCount;
    private String supplier;

    /**
     * Leaves _id out while it is unset (0), so the database assigns it.
     */
    public static ContentValues toContentValues(DownloadAlbum album) {
        ContentValues values = new ContentValues();
        // Example: an album built with id 0 produces values without _id, so AUTOINCREMENT picks
        // the key on insert, while one read back with id 12 carries _id 12. Negative ids are left
        // out as well.
        if (album.id > 0) {
            values.put("_id", album.id);
        }
        // A null string field is put as null, so that column stores NULL. The int field trackCount
        // always goes in, as 0 when unset.
        values.put("albumId", album.albumId);
        values.put("title", album.title);
        values.put("imgUrl", album.imgUrl);
        values.put("desc", album.desc);
        values.put("trackCount", album.trackCount);
        values.put("supplier", album.supplier);
        return values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
}
