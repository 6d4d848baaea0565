package com.galtario.base.db;

import android.content.Context;

import com.galtario.base.greendao.DaoSession;

/**
 * The device tables live in the same greenDAO database as the music tables, so this hands on to
 * MusicDB.
 */
public class DbCore {

    public static void init(Context context) {
        MusicDB.init(context);
    }

    public static DaoSession getDaoSession() {
        return MusicDB.getDaoSession();
    }
}
