/*
 * Maps MusicBean objects to and from the SQLite table MUSIC_BEAN for the greenDAO framework, which
 * calls the methods here when it inserts, updates and loads rows. One column order, numbered 0 to
 * 51, ties everything together: the Property ordinals, the column list in the CREATE TABLE
 * statement, the 1-based bind positions (ordinal plus one) and the cursor offsets used when
 * reading. The "_id" column at ordinal 9 is the primary key and is held in the entity's hashCodeId
 * field, which is set from the SQLite row id after an insert. Reference-typed fields may be stored
 * as NULL, primitive fields always hold a value, and booleans are stored as the integers 1 and 0.
 * Adding, removing or reordering a column means changing each of these places in step.
 */
package com.galtario.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtario.base.player.bean.MusicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_BEAN".
*/
public class MusicBeanDao extends AbstractDao<MusicBean, Long> {

    /**
     * Table name for the framework; the same name is hard-coded, quoted, in createTable and
     * dropTable, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "MUSIC_BEAN";

    /**
     * Properties of entity MusicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in the row, so it must equal the matching
         * index in createTable and readEntity and be one less than its bind position in
         * bindValues.
         */
        public final static Property SongOrder = new Property(0, int.class, "songOrder", false, "SONG_ORDER");
        /**
         * String-typed properties map to TEXT columns with no NOT NULL, so each of them may be
         * stored as NULL and read back as null.
         */
        public final static Property SongDetailId = new Property(1, String.class, "songDetailId", false, "SONG_DETAIL_ID");
        public final static Property SongUid = new Property(2, String.class, "songUid", false, "SONG_UID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * Despite its name, id is an ordinary NOT NULL integer column and not the key; the key is
         * HashCodeId at ordinal 9.
         */
        public final static Property Id = new Property(4, long.class, "id", false, "ID");
        public final static Property SongFlag = new Property(5, String.class, "songFlag", false, "SONG_FLAG");
        public final static Property SongName = new Property(6, String.class, "songName", false, "SONG_NAME");
        public final static Property SongUrl = new Property(7, String.class, "songUrl", false, "SONG_URL");
        public final static Property SongUrl1 = new Property(8, String.class, "songUrl1", false, "SONG_URL1");
        /**
         * The only property with the primary-key flag set: hashCodeId maps to "_id", which as an
         * INTEGER PRIMARY KEY is SQLite's row id alias, and its ordinal 9 is the fixed offset
         * readKey uses.
         */
        public final static Property HashCodeId = new Property(9, long.class, "hashCodeId", true, "_id");
        public final static Property SongCode_1 = new Property(10, String.class, "songCode_1", false, "SONG_CODE_1");
        public final static Property SongCode_2 = new Property(11, String.class, "songCode_2", false, "SONG_CODE_2");
        public final static Property SongIP = new Property(12, String.class, "songIP", false, "SONG_IP");
        public final static Property SongFrom = new Property(13, String.class, "songFrom", false, "SONG_FROM");
        public final static Property SongType = new Property(14, String.class, "songType", false, "SONG_TYPE");
        public final static Property SongInfoID = new Property(15, String.class, "songInfoID", false, "SONG_INFO_ID");
        public final static Property SongArtist = new Property(16, String.class, "songArtist", false, "SONG_ARTIST");
        public final static Property SongArtistCover = new Property(17, String.class, "songArtistCover", false, "SONG_ARTIST_COVER");
        public final static Property SongArtistID = new Property(18, String.class, "songArtistID", false, "SONG_ARTIST_ID");
        public final static Property SongAlbum = new Property(19, String.class, "songAlbum", false, "SONG_ALBUM");
        public final static Property SongAlbumCover = new Property(20, String.class, "songAlbumCover", false, "SONG_ALBUM_COVER");
        public final static Property SongAlbumID = new Property(21, String.class, "songAlbumID", false, "SONG_ALBUM_ID");
        public final static Property SongLength = new Property(22, String.class, "songLength", false, "SONG_LENGTH");
        public final static Property SongUpdate = new Property(23, String.class, "songUpdate", false, "SONG_UPDATE");
        public final static Property SongSize = new Property(24, String.class, "songSize", false, "SONG_SIZE");
        public final static Property SongFavCount = new Property(25, String.class, "songFavCount", false, "SONG_FAV_COUNT");
        public final static Property SongPlayCount = new Property(26, String.class, "songPlayCount", false, "SONG_PLAY_COUNT");
        public final static Property SongUpdateTime = new Property(27, String.class, "songUpdateTime", false, "SONG_UPDATE_TIME");
        public final static Property SongDesc = new Property(28, String.class, "songDesc", false, "SONG_DESC");
        public final static Property Label_id = new Property(29, String.class, "label_id", false, "LABEL_ID");
        public final static Property Api_url = new Property(30, String.class, "api_url", false, "API_URL");
        /**
         * Stored as text in IS_CAN_PLAY and independent of the boolean CanPlay at ordinal 48 and
         * of Vip_canPlay at ordinal 51; each is written and read separately.
         */
        public final static Property Is_canPlay = new Property(31, String.class, "is_canPlay", false, "IS_CAN_PLAY");
        public final static Property Start_time = new Property(32, String.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(33, String.class, "end_time", false, "END_TIME");
        /**
         * An int property, so its column is INTEGER NOT NULL and it is always bound, even when 0.
         */
        public final static Property LastPercent = new Property(34, int.class, "lastPercent", false, "LAST_PERCENT");
        public final static Property ItemId = new Property(35, String.class, "itemId", false, "ITEM_ID");
        public final static Property ItemUrl = new Property(36, String.class, "itemUrl", false, "ITEM_URL");
        public final static Property Source = new Property(37, String.class, "source", false, "SOURCE");
        /**
         * Separate from SongName at ordinal 6: this column is SONGNAME, not SONG_NAME, so the two
         * fields are stored and loaded independently.
         */
        public final static Property Songname = new Property(38, String.class, "songname", false, "SONGNAME");
        /**
         * ALBUMID is a column of its own, distinct from SONG_ALBUM_ID at ordinal 21.
         */
        public final static Property Albumid = new Property(39, String.class, "albumid", false, "ALBUMID");
        public final static Property SingerName = new Property(40, String.class, "singerName", false, "SINGER_NAME");
        public final static Property SingerAlbumCover = new Property(41, String.class, "singerAlbumCover", false, "SINGER_ALBUM_COVER");
        public final static Property PlayErrorCount = new Property(42, int.class, "playErrorCount", false, "PLAY_ERROR_COUNT");
        /**
         * Declared boolean but kept in an INTEGER NOT NULL column as 1 or 0; IsChecked and CanPlay
         * are handled the same way.
         */
        public final static Property IsPlayErrored = new Property(43, boolean.class, "isPlayErrored", false, "IS_PLAY_ERRORED");
        /**
         * CollectIdForDB and CollectId at ordinal 47 are two separate nullable text columns.
         */
        public final static Property CollectIdForDB = new Property(44, String.class, "collectIdForDB", false, "COLLECT_ID_FOR_DB");
        public final static Property LastMusicMessage = new Property(45, int.class, "lastMusicMessage", false, "LAST_MUSIC_MESSAGE");
        public final static Property IsChecked = new Property(46, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property CollectId = new Property(47, String.class, "collectId", false, "COLLECT_ID");
        public final static Property CanPlay = new Property(48, boolean.class, "canPlay", false, "CAN_PLAY");
        /**
         * Integer rather than int, so this column and MusicNum may hold NULL, unlike the int-typed
         * columns, which are NOT NULL.
         */
        public final static Property FindSpecialRadio = new Property(49, Integer.class, "findSpecialRadio", false, "FIND_SPECIAL_RADIO");
        public final static Property MusicNum = new Property(50, Integer.class, "musicNum", false, "MUSIC_NUM");
        /**
         * The last ordinal is 51, giving 52 columns, which is why the bind positions in bindValues
         * run from 1 to 52.
         */
        public final static Property Vip_canPlay = new Property(51, String.class, "vip_canPlay", false, "VIP_CAN_PLAY");
    }


    /**
     * Hands the configuration, which carries the table and column metadata, to AbstractDao with no
     * session attached.
     */
    public MusicBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also passes the owning session up to AbstractDao.
     */
    public MusicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS guard is added only on request; with ifNotExists false the statement
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order; NOT NULL is set exactly on the
        // primitive-typed fields, and "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // assigns row ids that are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_BEAN\" (" + //
                "\"SONG_ORDER\" INTEGER NOT NULL ," + // 0: songOrder
                "\"SONG_DETAIL_ID\" TEXT," + // 1: songDetailId
                "\"SONG_UID\" TEXT," + // 2: songUid
                "\"TOKEN\" TEXT," + // 3: token
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"SONG_FLAG\" TEXT," + // 5: songFlag
                "\"SONG_NAME\" TEXT," + // 6: songName
                "\"SONG_URL\" TEXT," + // 7: songUrl
                "\"SONG_URL1\" TEXT," + // 8: songUrl1
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 9: hashCodeId
                "\"SONG_CODE_1\" TEXT," + // 10: songCode_1
                "\"SONG_CODE_2\" TEXT," + // 11: songCode_2
                "\"SONG_IP\" TEXT," + // 12: songIP
                "\"SONG_FROM\" TEXT," + // 13: songFrom
                "\"SONG_TYPE\" TEXT," + // 14: songType
                "\"SONG_INFO_ID\" TEXT," + // 15: songInfoID
                "\"SONG_ARTIST\" TEXT," + // 16: songArtist
                "\"SONG_ARTIST_COVER\" TEXT," + // 17: songArtistCover
                "\"SONG_ARTIST_ID\" TEXT," + // 18: songArtistID
                "\"SONG_ALBUM\" TEXT," + // 19: songAlbum
                "\"SONG_ALBUM_COVER\" TEXT," + // 20: songAlbumCover
                "\"SONG_ALBUM_ID\" TEXT," + // 21: songAlbumID
                "\"SONG_LENGTH\" TEXT," + // 22: songLength
                "\"SONG_UPDATE\" TEXT," + // 23: songUpdate
                "\"SONG_SIZE\" TEXT," + // 24: songSize
                "\"SONG_FAV_COUNT\" TEXT," + // 25: songFavCount
                "\"SONG_PLAY_COUNT\" TEXT," + // 26: songPlayCount
                "\"SONG_UPDATE_TIME\" TEXT," + // 27: songUpdateTime
                "\"SONG_DESC\" TEXT," + // 28: songDesc
                "\"LABEL_ID\" TEXT," + // 29: label_id
                "\"API_URL\" TEXT," + // 30: api_url
                "\"IS_CAN_PLAY\" TEXT," + // 31: is_canPlay
                "\"START_TIME\" TEXT," + // 32: start_time
                "\"END_TIME\" TEXT," + // 33: end_time
                "\"LAST_PERCENT\" INTEGER NOT NULL ," + // 34: lastPercent
                "\"ITEM_ID\" TEXT," + // 35: itemId
                "\"ITEM_URL\" TEXT," + // 36: itemUrl
                "\"SOURCE\" TEXT," + // 37: source
                "\"SONGNAME\" TEXT," + // 38: songname
                "\"ALBUMID\" TEXT," + // 39: albumid
                "\"SINGER_NAME\" TEXT," + // 40: singerName
                "\"SINGER_ALBUM_COVER\" TEXT," + // 41: singerAlbumCover
                "\"PLAY_ERROR_COUNT\" INTEGER NOT NULL ," + // 42: playErrorCount
                "\"IS_PLAY_ERRORED\" INTEGER NOT NULL ," + // 43: isPlayErrored
                "\"COLLECT_ID_FOR_DB\" TEXT," + // 44: collectIdForDB
                "\"LAST_MUSIC_MESSAGE\" INTEGER NOT NULL ," + // 45: lastMusicMessage
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 46: isChecked
                "\"COLLECT_ID\" TEXT," + // 47: collectId
                "\"CAN_PLAY\" INTEGER NOT NULL ," + // 48: canPlay
                "\"FIND_SPECIAL_RADIO\" INTEGER," + // 49: findSpecialRadio
                "\"MUSIC_NUM\" INTEGER," + // 50: musicNum
                "\"VIP_CAN_PLAY\" TEXT);"); // 51: vip_canPlay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same optional guard as createTable: without IF EXISTS, dropping a table that does not
        // exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_BEAN\"";
        // The table and all its rows are removed; createTable must be called again before the DAO
        // can be used.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, writing field ordinal n to
     * parameter n + 1 because SQLite parameters start at 1. This overload works through greenDAO's
     * DatabaseStatement wrapper; the SQLiteStatement overload below has the same body, and the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicBean entity) {
        // Clearing first matters because a statement is reused for many entities: a null field is
        // simply not bound below, and only a cleared slot is sure to be NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        // Primitive fields are bound unconditionally since their columns are NOT NULL; songOrder,
        // ordinal 0, goes to parameter 1.
        stmt.bindLong(1, entity.getSongOrder());
 
        // Reference fields all follow one pattern: read once through the getter, bind only when
        // non-null, otherwise leave the cleared parameter as NULL.
        String songDetailId = entity.getSongDetailId();
        if (songDetailId != null) {
            stmt.bindString(2, songDetailId);
        }
 
        String songUid = entity.getSongUid();
        if (songUid != null) {
            stmt.bindString(3, songUid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        // id is a primitive long, so it is bound even when 0; ordinal 4 goes to parameter 5.
        stmt.bindLong(5, entity.getId());
 
        String songFlag = entity.getSongFlag();
        if (songFlag != null) {
            stmt.bindString(6, songFlag);
        }
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(7, songName);
        }
 
        String songUrl = entity.getSongUrl();
        if (songUrl != null) {
            stmt.bindString(8, songUrl);
        }
 
        String songUrl1 = entity.getSongUrl1();
        if (songUrl1 != null) {
            stmt.bindString(9, songUrl1);
        }
        // The key field hashCodeId, ordinal 9, goes to parameter 10 on every call, with whatever
        // value the entity currently holds.
        stmt.bindLong(10, entity.getHashCodeId());
 
        String songCode_1 = entity.getSongCode_1();
        if (songCode_1 != null) {
            stmt.bindString(11, songCode_1);
        }
 
        String songCode_2 = entity.getSongCode_2();
        if (songCode_2 != null) {
            stmt.bindString(12, songCode_2);
        }
 
        String songIP = entity.getSongIP();
        if (songIP != null) {
            stmt.bindString(13, songIP);
        }
 
        String songFrom = entity.getSongFrom();
        if (songFrom != null) {
            stmt.bindString(14, songFrom);
        }
 
        String songType = entity.getSongType();
        if (songType != null) {
            stmt.bindString(15, songType);
        }
 
        String songInfoID = entity.getSongInfoID();
        if (songInfoID != null) {
            stmt.bindString(16, songInfoID);
        }
 
        String songArtist = entity.getSongArtist();
        if (songArtist != null) {
            stmt.bindString(17, songArtist);
        }
 
        String songArtistCover = entity.getSongArtistCover();
        if (songArtistCover != null) {
            stmt.bindString(18, songArtistCover);
        }
 
        String songArtistID = entity.getSongArtistID();
        if (songArtistID != null) {
            stmt.bindString(19, songArtistID);
        }
 
        String songAlbum = entity.getSongAlbum();
        if (songAlbum != null) {
            stmt.bindString(20, songAlbum);
        }
 
        String songAlbumCover = entity.getSongAlbumCover();
        if (songAlbumCover != null) {
            stmt.bindString(21, songAlbumCover);
        }
 
        String songAlbumID = entity.getSongAlbumID();
        if (songAlbumID != null) {
            stmt.bindString(22, songAlbumID);
        }
 
        String songLength = entity.getSongLength();
        if (songLength != null) {
            stmt.bindString(23, songLength);
        }
 
        String songUpdate = entity.getSongUpdate();
        if (songUpdate != null) {
            stmt.bindString(24, songUpdate);
        }
 
        String songSize = entity.getSongSize();
        if (songSize != null) {
            stmt.bindString(25, songSize);
        }
 
        String songFavCount = entity.getSongFavCount();
        if (songFavCount != null) {
            stmt.bindString(26, songFavCount);
        }
 
        String songPlayCount = entity.getSongPlayCount();
        if (songPlayCount != null) {
            stmt.bindString(27, songPlayCount);
        }
 
        String songUpdateTime = entity.getSongUpdateTime();
        if (songUpdateTime != null) {
            stmt.bindString(28, songUpdateTime);
        }
 
        String songDesc = entity.getSongDesc();
        if (songDesc != null) {
            stmt.bindString(29, songDesc);
        }
 
        String label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindString(30, label_id);
        }
 
        String api_url = entity.getApi_url();
        if (api_url != null) {
            stmt.bindString(31, api_url);
        }
 
        String is_canPlay = entity.getIs_canPlay();
        if (is_canPlay != null) {
            stmt.bindString(32, is_canPlay);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(33, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(34, end_time);
        }
        // int fields such as lastPercent, playErrorCount and lastMusicMessage are widened to long
        // by bindLong, so negative values keep their sign.
        stmt.bindLong(35, entity.getLastPercent());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(36, itemId);
        }
 
        String itemUrl = entity.getItemUrl();
        if (itemUrl != null) {
            stmt.bindString(37, itemUrl);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(38, source);
        }
 
        String songname = entity.getSongname();
        if (songname != null) {
            stmt.bindString(39, songname);
        }
 
        String albumid = entity.getAlbumid();
        if (albumid != null) {
            stmt.bindString(40, albumid);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(41, singerName);
        }
 
        String singerAlbumCover = entity.getSingerAlbumCover();
        if (singerAlbumCover != null) {
            stmt.bindString(42, singerAlbumCover);
        }
        stmt.bindLong(43, entity.getPlayErrorCount());
        // Booleans become 1L or 0L; readEntity turns them back by testing the stored value against
        // zero.
        stmt.bindLong(44, entity.getIsPlayErrored() ? 1L: 0L);
 
        String collectIdForDB = entity.getCollectIdForDB();
        if (collectIdForDB != null) {
            stmt.bindString(45, collectIdForDB);
        }
        stmt.bindLong(46, entity.getLastMusicMessage());
        stmt.bindLong(47, entity.getIsChecked() ? 1L: 0L);
 
        String collectId = entity.getCollectId();
        if (collectId != null) {
            stmt.bindString(48, collectId);
        }
        stmt.bindLong(49, entity.getCanPlay() ? 1L: 0L);
 
        // Boxed Integer fields may be null, so they follow the string pattern; a non-null value is
        // unboxed and widened to long for bindLong, for example 3 binds as 3L.
        Integer findSpecialRadio = entity.getFindSpecialRadio();
        if (findSpecialRadio != null) {
            stmt.bindLong(50, findSpecialRadio);
        }
 
        Integer musicNum = entity.getMusicNum();
        if (musicNum != null) {
            stmt.bindLong(51, musicNum);
        }
 
        // vip_canPlay is the final column, ordinal 51, hence parameter 52, the highest position
        // bound.
        String vip_canPlay = entity.getVip_canPlay();
        if (vip_canPlay != null) {
            stmt.bindString(52, vip_canPlay);
        }
    }

    /**
     * Counterpart of the DatabaseStatement overload for a raw Android SQLiteStatement, with
     * identical positions and null handling; a change to either body must be copied to the other,
     * or the two paths would write different values to the same columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicBean entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit
        // bindings left from a previous use.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSongOrder());
 
        String songDetailId = entity.getSongDetailId();
        if (songDetailId != null) {
            stmt.bindString(2, songDetailId);
        }
 
        String songUid = entity.getSongUid();
        if (songUid != null) {
            stmt.bindString(3, songUid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        // Same position as in the other overload: ordinal 4 plus one.
        stmt.bindLong(5, entity.getId());
 
        String songFlag = entity.getSongFlag();
        if (songFlag != null) {
            stmt.bindString(6, songFlag);
        }
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(7, songName);
        }
 
        String songUrl = entity.getSongUrl();
        if (songUrl != null) {
            stmt.bindString(8, songUrl);
        }
 
        String songUrl1 = entity.getSongUrl1();
        if (songUrl1 != null) {
            stmt.bindString(9, songUrl1);
        }
        // Key column bound from hashCodeId at parameter 10, matching the other overload.
        stmt.bindLong(10, entity.getHashCodeId());
 
        String songCode_1 = entity.getSongCode_1();
        if (songCode_1 != null) {
            stmt.bindString(11, songCode_1);
        }
 
        String songCode_2 = entity.getSongCode_2();
        if (songCode_2 != null) {
            stmt.bindString(12, songCode_2);
        }
 
        String songIP = entity.getSongIP();
        if (songIP != null) {
            stmt.bindString(13, songIP);
        }
 
        String songFrom = entity.getSongFrom();
        if (songFrom != null) {
            stmt.bindString(14, songFrom);
        }
 
        String songType = entity.getSongType();
        if (songType != null) {
            stmt.bindString(15, songType);
        }
 
        String songInfoID = entity.getSongInfoID();
        if (songInfoID != null) {
            stmt.bindString(16, songInfoID);
        }
 
        String songArtist = entity.getSongArtist();
        if (songArtist != null) {
            stmt.bindString(17, songArtist);
        }
 
        String songArtistCover = entity.getSongArtistCover();
        if (songArtistCover != null) {
            stmt.bindString(18, songArtistCover);
        }
 
        String songArtistID = entity.getSongArtistID();
        if (songArtistID != null) {
            stmt.bindString(19, songArtistID);
        }
 
        String songAlbum = entity.getSongAlbum();
        if (songAlbum != null) {
            stmt.bindString(20, songAlbum);
        }
 
        String songAlbumCover = entity.getSongAlbumCover();
        if (songAlbumCover != null) {
            stmt.bindString(21, songAlbumCover);
        }
 
        String songAlbumID = entity.getSongAlbumID();
        if (songAlbumID != null) {
            stmt.bindString(22, songAlbumID);
        }
 
        String songLength = entity.getSongLength();
        if (songLength != null) {
            stmt.bindString(23, songLength);
        }
 
        String songUpdate = entity.getSongUpdate();
        if (songUpdate != null) {
            stmt.bindString(24, songUpdate);
        }
 
        String songSize = entity.getSongSize();
        if (songSize != null) {
            stmt.bindString(25, songSize);
        }
 
        String songFavCount = entity.getSongFavCount();
        if (songFavCount != null) {
            stmt.bindString(26, songFavCount);
        }
 
        String songPlayCount = entity.getSongPlayCount();
        if (songPlayCount != null) {
            stmt.bindString(27, songPlayCount);
        }
 
        String songUpdateTime = entity.getSongUpdateTime();
        if (songUpdateTime != null) {
            stmt.bindString(28, songUpdateTime);
        }
 
        String songDesc = entity.getSongDesc();
        if (songDesc != null) {
            stmt.bindString(29, songDesc);
        }
 
        String label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindString(30, label_id);
        }
 
        String api_url = entity.getApi_url();
        if (api_url != null) {
            stmt.bindString(31, api_url);
        }
 
        String is_canPlay = entity.getIs_canPlay();
        if (is_canPlay != null) {
            stmt.bindString(32, is_canPlay);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(33, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(34, end_time);
        }
        // lastPercent, ordinal 34, binds to parameter 35 with no null check because the field is a
        // primitive int.
        stmt.bindLong(35, entity.getLastPercent());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(36, itemId);
        }
 
        String itemUrl = entity.getItemUrl();
        if (itemUrl != null) {
            stmt.bindString(37, itemUrl);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(38, source);
        }
 
        String songname = entity.getSongname();
        if (songname != null) {
            stmt.bindString(39, songname);
        }
 
        String albumid = entity.getAlbumid();
        if (albumid != null) {
            stmt.bindString(40, albumid);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(41, singerName);
        }
 
        String singerAlbumCover = entity.getSingerAlbumCover();
        if (singerAlbumCover != null) {
            stmt.bindString(42, singerAlbumCover);
        }
        stmt.bindLong(43, entity.getPlayErrorCount());
        // true binds 1L and false binds 0L, the same encoding as the DatabaseStatement path, so
        // rows written by either path read back identically.
        stmt.bindLong(44, entity.getIsPlayErrored() ? 1L: 0L);
 
        String collectIdForDB = entity.getCollectIdForDB();
        if (collectIdForDB != null) {
            stmt.bindString(45, collectIdForDB);
        }
        stmt.bindLong(46, entity.getLastMusicMessage());
        stmt.bindLong(47, entity.getIsChecked() ? 1L: 0L);
 
        String collectId = entity.getCollectId();
        if (collectId != null) {
            stmt.bindString(48, collectId);
        }
        stmt.bindLong(49, entity.getCanPlay() ? 1L: 0L);
 
        // NULL is left in place when the Integer is null; a value of 0 is bound as 0, so 0 and
        // null stay distinguishable in the column.
        Integer findSpecialRadio = entity.getFindSpecialRadio();
        if (findSpecialRadio != null) {
            stmt.bindLong(50, findSpecialRadio);
        }
 
        Integer musicNum = entity.getMusicNum();
        if (musicNum != null) {
            stmt.bindLong(51, musicNum);
        }
 
        // Final bind at parameter 52; every position from 1 to 52 is either bound here or left
        // NULL by the clearBindings call.
        String vip_canPlay = entity.getVip_canPlay();
        if (vip_canPlay != null) {
            stmt.bindString(52, vip_canPlay);
        }
    }

    /**
     * Called after an insert with the row id SQLite returned; since "_id" is the row id alias,
     * that id is the key, so it is written back into hashCodeId and returned boxed; for example
     * rowId 7 leaves hashCodeId at 7 and yields 7L.
     */
    @Override
    protected final Long updateKeyAfterInsert(MusicBean entity, long rowId) {
        // Writing the id back keeps getKey in agreement with the row that was just stored.
        entity.setHashCodeId(rowId);
        return rowId;
    }
    
    /**
     * Returns the key as a boxed Long, or null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(MusicBean entity) {
        if(entity != null) {
            // The primitive hashCodeId is autoboxed, so an entity whose key was never set reports
            // 0, not null.
            return entity.getHashCodeId();
        } else {
            return null;
        }
    }

    /**
     * Throws for every entity, including null, so a call to hasKey on this DAO never returns a
     * value.
     */
    @Override
    public boolean hasKey(MusicBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * Returning true lets greenDAO change existing MusicBean instances, such as writing the key in
     * updateKeyAfterInsert or refilling fields through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads only the key column of the row, at offset plus 9 (the ordinal of hashCodeId); with
     * offset 0 that is column 9, with offset 52 it is column 61.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong is used with no NULL check because "_id" is declared NOT NULL.
        return cursor.getLong(offset + 9);
    }    
    
    /** @inheritdoc */
    @Override
    public MusicBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row whose MUSIC_BEAN columns start at offset; with
        // offset 52, for example, columns 52 through 103 are read. Arguments are passed to the
        // MusicBean constructor in ordinal order 0 to 51: nullable columns are checked with isNull
        // first so NULL becomes null, NOT NULL int and long columns are read directly, and the
        // three boolean columns are true for any nonzero stored value.
        MusicBean entity = new MusicBean( //
            cursor.getInt(offset + 0), // songOrder
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songDetailId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // songFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // songName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // songUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // songUrl1
            cursor.getLong(offset + 9), // hashCodeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // songCode_1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // songCode_2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // songIP
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // songFrom
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // songType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // songInfoID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // songArtist
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // songArtistCover
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // songArtistID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // songAlbum
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // songAlbumCover
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // songAlbumID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // songLength
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // songUpdate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // songSize
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // songFavCount
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // songPlayCount
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // songUpdateTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // songDesc
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // label_id
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // api_url
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // is_canPlay
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // start_time
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // end_time
            cursor.getInt(offset + 34), // lastPercent
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // itemId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // itemUrl
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // source
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // songname
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // albumid
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // singerName
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // singerAlbumCover
            cursor.getInt(offset + 42), // playErrorCount
            cursor.getShort(offset + 43) != 0, // isPlayErrored
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // collectIdForDB
            cursor.getInt(offset + 45), // lastMusicMessage
            cursor.getShort(offset + 46) != 0, // isChecked
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // collectId
            cursor.getShort(offset + 48) != 0, // canPlay
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // findSpecialRadio
            cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // musicNum
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // vip_canPlay
        );
        // A fresh object is created on each call, so two reads of the same row give two distinct
        // instances.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicBean entity, int offset) {
        // Refills an existing entity in place from the row at offset, using the same column order
        // and null handling as the constructor path; every field is overwritten, and the two
        // readEntity methods must change together.
        entity.setSongOrder(cursor.getInt(offset + 0));
        // A NULL column sets the field to null, so any value the entity held before is discarded
        // rather than kept.
        entity.setSongDetailId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSongUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // id is read with getLong because its property type is long, while the int columns use
        // getInt.
        entity.setId(cursor.getLong(offset + 4));
        entity.setSongFlag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSongName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSongUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSongUrl1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key is overwritten too, so after this call the entity's hashCodeId equals the row's
        // "_id".
        entity.setHashCodeId(cursor.getLong(offset + 9));
        entity.setSongCode_1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSongCode_2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSongIP(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSongFrom(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSongType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSongInfoID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSongArtist(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSongArtistCover(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSongArtistID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSongAlbum(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSongAlbumCover(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSongAlbumID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSongLength(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSongUpdate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSongSize(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSongFavCount(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSongPlayCount(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSongUpdateTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSongDesc(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLabel_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setApi_url(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIs_canPlay(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setStart_time(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setEnd_time(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // lastPercent is NOT NULL, so it is read straight with getInt and no isNull test.
        entity.setLastPercent(cursor.getInt(offset + 34));
        entity.setItemId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setItemUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSource(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSongname(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAlbumid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSingerName(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSingerAlbumCover(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setPlayErrorCount(cursor.getInt(offset + 42));
        // Stored as 1 or 0; getShort plus a nonzero test turns it back into a boolean, so any
        // nonzero value, for example 2, reads as true.
        entity.setIsPlayErrored(cursor.getShort(offset + 43) != 0);
        entity.setCollectIdForDB(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setLastMusicMessage(cursor.getInt(offset + 45));
        entity.setIsChecked(cursor.getShort(offset + 46) != 0);
        entity.setCollectId(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCanPlay(cursor.getShort(offset + 48) != 0);
        // The isNull test lets NULL reach the Integer field as null, which getInt alone could not
        // express; a stored 5 sets 5 and NULL sets null.
        entity.setFindSpecialRadio(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setMusicNum(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        // Last column, ordinal 51; this entity's columns end at offset plus 51.
        entity.setVip_canPlay(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
     }
    
}
