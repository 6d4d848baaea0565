/*
 * Maps DeviceBean objects to rows of the DEVICE_BEAN table for greenDAO, keyed by the device MAC
 * string. Properties, the CREATE TABLE column order, the 1-based bind indexes and the 0-based
 * cursor offsets all describe the same six columns in the same order. Any change to a column must
 * therefore update all of them together. Booleans are stored as the integers 1 or 0, and null
 * strings are left unbound so they become SQL NULL.
 */
package com.galtario.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtario.base.commonbean.DeviceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_BEAN".
 */
public class DeviceBeanDao extends AbstractDao<DeviceBean, String> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets. The fourth marks the
         * primary key, and only MAC sets it.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceVersion = new Property(2, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property IsChecked = new Property(3, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsUpdating = new Property(4, boolean.class, "isUpdating", false, "IS_UPDATING");
        public final static Property Progress = new Property(5, int.class, "progress", false, "PROGRESS");
    }

    public DeviceBeanDao(DaoConfig config) {
        super(config);
    }

    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "DEVICE_BEAN", so
        // rerunning it on an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"DEVICE_VERSION\" TEXT," + // 2: deviceVersion
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 3: isChecked
                "\"IS_UPDATING\" INTEGER NOT NULL ," + // 4: isUpdating
                "\"PROGRESS\" INTEGER NOT NULL );"); // 5: progress
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBean entity) {
        // The statement is reused and a null field skips its bind. Without this clear, that slot
        // would keep the previous entity's value.
        stmt.clearBindings();

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(3, deviceVersion);
        }
        // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(4, entity.getIsChecked() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsUpdating() ? 1L : 0L);
        stmt.bindLong(6, entity.getProgress());
    }

    /**
     * Same binding as above but for a raw Android statement, so the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        stmt.clearBindings();

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(3, deviceVersion);
        }
        stmt.bindLong(4, entity.getIsChecked() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsUpdating() ? 1L : 0L);
        stmt.bindLong(6, entity.getProgress());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row starting at offset; a NULL MAC yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through the cursor row, after other
        // columns.
        DeviceBean entity = new DeviceBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceVersion
                cursor.getShort(offset + 3) != 0, // isChecked
                cursor.getShort(offset + 4) != 0, // isUpdating
                cursor.getInt(offset + 5) // progress
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path above.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChecked(cursor.getShort(offset + 3) != 0);
        entity.setIsUpdating(cursor.getShort(offset + 4) != 0);
        entity.setProgress(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // rowId is ignored because the key is the MAC text, set before the insert, not SQLite's
        // row id.
        return entity.getMac();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DeviceBean entity) {
        if (entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DeviceBean entity) {
        // Only a non-null MAC counts as having a key. Unlike getKey, this method needs a non-null
        // entity.
        return entity.getMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
