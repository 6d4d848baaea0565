/*
 * Reads and writes the download database through a single SQLiteDatabase field that openDatabase
 * opens lazily and close releases. Albums live in DownloadAlbumTable under a local _id together
 * with their string albumId. Tracks live in DownloadTrackTable, whose albumId column holds the
 * album's local _id, not the string id. That is why hasDownloadedTrack first translates ids
 * through getAlbumRowId. Reads map rows with toAlbum and toTrack and close every cursor in a
 * finally block.
 */
package com.jaltalor.platform.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltalor.platform.download.db.entity.DownloadAlbum;
import com.jaltalor.platform.download.db.entity.DownloadTrack;
import com.jaltalor.platform.utils.AppContext;
import com.jaltalor.platform.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {

    /**
     * Shared by every method; it is null before the first open and after close.
     */
    private SQLiteDatabase database;

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 on failure.
     */
    public long insertTrack(DownloadTrack track) {
        openDatabase();
        return database.insert("DownloadTrackTable",
                null, DownloadTrack.toContentValues(track));
    }

    public long insertAlbum(DownloadAlbum album) {
        openDatabase();
        return database.insert("DownloadAlbumTable",
                null, DownloadAlbum.toContentValues(album));
    }

    public DownloadAlbum getAlbumByAlbumId(String albumId) {
        openDatabase();
        Cursor cursor = database.query("DownloadAlbumTable",
                null, "albumId=?", new String[]{albumId}, null, null, null);
        try {
            // Only the first matching row is mapped; any duplicate albumId rows are ignored.
            if (cursor.moveToFirst() == false) {
                return null;
            }
            return toAlbum(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean hasDownloadedTrack(String albumId, String trackId) {
        openDatabase();
        // Tracks reference the local album row, so the string id must be translated first. For
        // example, album "A1" stored at _id 7 leads to a track query on albumId='7'.
        int albumRowId = getAlbumRowId(albumId);
        if (albumRowId == -1) {
            return false;
        }
        if (TextUtils.isEmpty(trackId)) {
            return false;
        }
        // Any matching track row counts, whether or not its hasDownload flag is set.
        Cursor cursor = database.query("DownloadTrackTable",
                new String[]{"_id"},
                "trackId=? and albumId=?", new String[]{trackId, String.valueOf(albumRowId)},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据专辑id查询本地(下载清单)id
     */
    private int getAlbumRowId(String albumId) {
        // -1 is the sentinel for both an empty id and an album with no row.
        if (TextUtils.isEmpty(albumId)) {
            return -1;
        }
        openDatabase();
        Cursor cursor = database.query("DownloadAlbumTable",
                new String[]{"_id"},
                "albumId=?", new String[]{albumId},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up columns by name, so the cursor must come from a full-column query (null
     * projection), not an _id-only one.
     */
    private DownloadAlbum toAlbum(Cursor cursor) {
        DownloadAlbum album = new DownloadAlbum();
        album.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        album.setAlbumId(cursor.getString(cursor.getColumnIndex("albumId")));
        album.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        album.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        album.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        album.setTrackCount(cursor.getInt(cursor.getColumnIndex("trackCount")));
        album.setSupplier(cursor.getString(cursor.getColumnIndex("supplier")));
        return album;
    }

    public DownloadAlbum getAlbumById(int id) {
        openDatabase();
        Cursor cursor = database.query("DownloadAlbumTable",
                null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst() == false) {
                return null;
            }
            return toAlbum(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * albumId here is the local album _id. Only rows with hasDownload=1 are returned, and the
     * result is an empty list, never null, when nothing matches.
     */
    public List<DownloadTrack> getDownloadedTracks(int albumId) {
        openDatabase();
        Cursor cursor = database.query("DownloadTrackTable", null,
                "hasDownload=1 and albumId=?",
                new String[]{String.valueOf(albumId)}, null, null, null);
        List<DownloadTrack> tracks = new ArrayList<>();
        try {
            if (cursor.moveToFirst() == false) {
                return tracks;
            }
            do {
                tracks.add(toTrack(cursor));
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tracks;
    }

    private DownloadTrack toTrack(Cursor cursor) {
        DownloadTrack track = new DownloadTrack();
        track.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        track.setDownloadId(cursor.getInt(cursor.getColumnIndex("downloadId")));
        track.setTrackId(cursor.getString(cursor.getColumnIndex("trackId")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        track.setSize(cursor.getInt(cursor.getColumnIndex("size")));
        track.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        track.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        track.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        track.setAlbumId(cursor.getInt(cursor.getColumnIndex("albumId")));
        track.setPath(cursor.getString(cursor.getColumnIndex("path")));
        track.setStartAt(cursor.getLong(cursor.getColumnIndex("startAt")));
        return track;
    }

    /**
     * A read-modify-write on the stored count that does nothing if no album has this _id. A
     * negative result is logged and clamped: a count of 2 with countChange -3 gives -1, which is
     * stored as 0.
     */
    public void addAlbumTrackCount(int id, int countChange) {
        DownloadAlbum album = getAlbumById(id);
        if (album != null) {
            int trackCount = album.getTrackCount() + countChange;
            if (trackCount < 0) {
                Logger.print("addAlbumTrackCount() trackCount ERROR!!!   is " + trackCount);
                trackCount = 0;
            }
            updateAlbumTrackCount(id, trackCount);
        }
    }

    public void updateAlbumTrackCount(int id, int trackCount) {
        openDatabase();
        // Both values are ints, so they are concatenated directly into the SQL text.
        database.execSQL("UPDATE DownloadAlbumTable SET trackCount=" + trackCount + " WHERE _id=" + id);
    }

    public void deleteTrack(int id) {
        openDatabase();
        String where = "_id=?";
        database.delete("DownloadTrackTable", where, new String[]{String.valueOf(id)});
    }

    public void openDatabase() {
        // Reopens when the connection was never opened or has since been closed.
        if (database == null || !database.isOpen()) {
            DownloadOpenHelper downloadOpenHelper = new DownloadOpenHelper(AppContext.get());
            database = downloadOpenHelper.getWritableDatabase();
        }
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            // Cleared so the next openDatabase call creates a fresh connection.
            database = null;
        }
    }

}
