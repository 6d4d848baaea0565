/*
 * Static access point to the music database. init records the application context and file name,
 * getDaoMaster opens the database on first use through LishOpenHelper, and getDaoSession builds
 * one shared session on top of it. The query methods load every MusicBean row and filter them in
 * memory by user token; the collected list also drops rows without a collect id. Opening reads
 * mContext, so init must be called first, and a later init does not reopen a master that already
 * exists.
 */
package com.galtario.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.galtario.base.greendao.DaoMaster;
import com.galtario.base.greendao.DaoSession;
import com.galtario.base.greendao.MusicBeanDao;
import com.galtario.base.player.bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MusicDB {
    private static final String DEFAULT_DB_NAME = "music.db";
    private static Context mContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static String mDbName = DEFAULT_DB_NAME;

    public static void init(Context context) {
        init(context, DEFAULT_DB_NAME);
    }

    /**
     * Only the application context and the name are kept; this must run before the first database
     * access.
     */
    public static void init(Context context, String dbName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        mContext = context.getApplicationContext();
        mDbName = dbName;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (MusicDB.class) {
                if (daoMaster == null) {
                    DaoMaster.OpenHelper helper = new LishOpenHelper(mContext, mDbName);
                    // Getting the writable database is the step that runs LishOpenHelper's create
                    // or upgrade logic.
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Keeps rows whose collect id is non-empty, then matches the token. For example, rows (id "a",
     * token t), (id "", token t) and (id "b", token u) give one row for token t.
     */
    public static List<MusicBean> getMusicList(String token) {
        MusicBeanDao musicBeanDao = getDaoSession().getMusicBeanDao();
        List<MusicBean> musicBeans = new ArrayList<>();
        List<MusicBean> list = musicBeanDao.queryBuilder().list();
        for (MusicBean musicBean : list) {
            if (!TextUtils.isEmpty(musicBean.getCollectIdForDB())) {
                musicBeans.add(musicBean);
            }
        }
        return getByUserTokenList(token, musicBeans);
    }

    private static List<MusicBean> getByUserTokenList(String token, List<MusicBean> musicBeans) {
        List<MusicBean> tempMusicList = new ArrayList<>();
        for (MusicBean musicBean : musicBeans) {
            // The token must be non-null or this throws; rows with a null token never match.
            if (token.equals(musicBean.getToken())) {
                tempMusicList.add(musicBean);
            }
        }
        return tempMusicList;
    }

    /**
     * Unlike getMusicList, this keeps rows for the token whether or not they have a collect id.
     */
    public static List<MusicBean> getMusicHistoryList(String token) {
        MusicBeanDao musicBeanDao = getDaoSession().getMusicBeanDao();
        List<MusicBean> list = musicBeanDao.queryBuilder().list();
        return getByUserTokenList(token, list);
    }

    /**
     * 打印日志开关
     */
    public static void enableQueryBuilderLog() {
        // These flags are static, so SQL and bound values are logged for every query builder in
        // the process from here on.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    //删除并重建所有表，清除全部数据
    public void deleteALLData() {
        DaoMaster daoMaster = getDaoMaster();
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
    }

}
