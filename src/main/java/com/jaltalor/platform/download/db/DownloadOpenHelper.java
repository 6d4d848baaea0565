/*
 * Opens jaltalor_download.db at schema version 1. onCreate runs only when the file does not exist
 * yet, and its column names match the keys DownloadAlbum and DownloadTrack write into
 * ContentValues.
 */
package com.jaltalor.platform.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the two tables DownloadDao reads and writes. Track rows point at their album by the album
 * row's _id.
 */
public class DownloadOpenHelper extends SQLiteOpenHelper {

    public DownloadOpenHelper(Context context) {
        super(context, "jaltalor_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DownloadAlbumTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, albumId TEXT, title TEXT,"
                + " imgUrl TEXT, desc TEXT, trackCount INTEGER, supplier TEXT)");
        // albumId is INTEGER here and holds an album row's _id, whereas albumId in the album table
        // is TEXT. hasDownload holds 0 or 1.
        db.execSQL("CREATE TABLE DownloadTrackTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, downloadId INTEGER,"
                + " trackId TEXT, title TEXT, duration INTEGER, size INTEGER, artist TEXT, url TEXT, imgUrl TEXT,"
                + " albumId INTEGER, path TEXT, startAt INTEGER, hasDownload INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
