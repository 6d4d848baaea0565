/*
 * Opens the greenDAO database under a given name and, on any schema version change, hands the
 * upgrade to MigrationHelper for the device and music tables. The old and new version numbers are
 * not consulted, so every upgrade runs the same migration.
 */
package com.galtario.base.db;

import android.content.Context;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.galtario.base.greendao.DaoMaster;
import com.galtario.base.greendao.DeviceBeanDao;
import com.galtario.base.greendao.MusicBeanDao;

import org.greenrobot.greendao.database.Database;

public class LishOpenHelper extends DaoMaster.OpenHelper {
    public LishOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, final int oldVersion, final int newVersion) {
        // Both tables' rows are kept by MigrationHelper; the listener lets it drop and recreate
        // all tables through DaoMaster.
        MigrationHelper.migrate(db,new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The flag is passed through unchanged, so MigrationHelper decides whether an
                // existing table is tolerated.
                DaoMaster.createAllTables(db,ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db,ifExists);
            }
        },DeviceBeanDao.class, MusicBeanDao.class);


    }
}
