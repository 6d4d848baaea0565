/*
 * Serializable data holder for one playable audio item: identifiers, stream URLs, artist and album
 * details, playback window, collection state and error counters. Nearly every field has a plain
 * getter and setter, and the two large constructors copy their arguments straight into fields
 * without validation. Three getters supply defaults instead of null: findSpecialRadio yields 0,
 * musicNum yields -1 and vip_canPlay yields "0". The title is kept in two fields, songName and
 * songname. setSongName writes both, while setSongname and the constructors write them separately.
 * Some flags have two accessors over one field, such as isChecked and getIsChecked, or isCanPlay
 * and getCanPlay.
 */
package com.galtario.base.player.bean;

import java.io.Serializable;

/**
 * 通用的音乐bean
 */
public class MusicBean implements Serializable {

    /**
     * A fixed stream id lets objects serialized before a field change still deserialize. Fields
     * missing from the stream then take Java defaults (null, 0, false), not the initializers
     * below, because deserialization does not run them.
     */
    private static final long serialVersionUID = -4621715087305128172L;
    private int songOrder = 0;
    /**
     * Empty-string defaults here and below make a no-arg bean return "" rather than null, but a
     * constructor or setter given null overwrites them.
     */
    private String songDetailId = "";
    private String songUid = "";
    private String token = "";
    private long id;//用作播放器最近播放库的主id
    private String songFlag = "";
    private String songName = "";
    private String songUrl = "";
    private String songUrl1 = "";
    /**
     * Only the full constructor or setHashCodeId sets this; the shorter constructor leaves it 0.
     */
    private long hashCodeId;
    private String songCode_1 = "";
    private String songCode_2 = "";
    private String songIP = "";
    /**
     * songFrom, songType and songInfoID start as "1", "0" and "0" rather than "", so an untouched
     * bean reports those values.
     */
    private String songFrom = "1";
    private String songType = "0";
    private String songInfoID = "0";
    private String songArtist = "";
    private String songArtistCover = "";
    private String songArtistID = "";
    private String songAlbum = "";
    private String songAlbumCover = "";
    private String songAlbumID = "";
    private String songLength = "";
    private String songUpdate = "";
    private String songSize = "";
    private String songFavCount = "";
    private String songPlayCount = "";
    private String songUpdateTime = "";
    private String songDesc = "";//自定义音乐id
    private String label_id;//story中音频及音频分类标识
    private String api_url;
    /**
     * String flag defaulting to "0" and kept apart from the boolean canPlay; setting one never
     * updates the other.
     */
    private String is_canPlay = "0";
    /**
     * start_time and end_time have no initializer, so they stay null unless set, and are held as
     * text that callers must parse.
     */
    private String start_time;//歌曲播放开始时间 单位毫秒
    private String end_time;  //歌曲播放结束时间 单位毫秒
    private int lastPercent;
    /**
     * These fields are public as well as having accessors, so code can change them without the
     * setters. The shorter constructor leaves every one of them null, 0 or false.
     */
    public String itemId;//百度云存放的文件id
    public String itemUrl;
    public String source;//音频来源
    /**
     * A second title field beside songName. setSongName updates both, but setSongname and the full
     * constructor set it on its own, so the two can differ.
     */
    public String songname;//音频名字
    public String albumid;
    public String singerName;//歌手名字
    public String singerAlbumCover;//daw歌曲专辑封面
    public int playErrorCount;//播放失败次数（百度云播放、路转435和唱片接口）
    public boolean isPlayErrored;//是否正在播放过程中失败（百度云播放、路转435和唱片接口）
    private String collectIdForDB;//自定义预约闹铃收藏id数据库使用
    private int lastMusicMessage;
    /**
     * Read by both isChecked and getIsChecked, and written by both setChecked and setIsChecked.
     */
    private boolean isChecked;
    private String collectId;
    /**
     * Boolean playability flag exposed through isCanPlay and getCanPlay, separate from the String
     * flags is_canPlay and vip_canPlay.
     */
    private boolean canPlay;

    /**
     * findSpecialRadio and musicNum are boxed Integer so they can hold null from the constructors
     * or the Integer setters. Their getters map null back to 0 and -1, the same values as these
     * initializers.
     */
    private Integer findSpecialRadio = 0;//是否为可行走电台
    private Integer musicNum = -1;//音乐数量
    private String vip_canPlay = "0";//vip是否可播放
    /**
     * Leaves every field at its initializer: most strings "", songFrom "1", findSpecialRadio 0,
     * musicNum -1, id and hashCodeId 0, booleans false, and the fields without initializers null.
     */
    public MusicBean() {

    }

    /**
     * @param songOrder
     * @param songDetailId
     * @param songUid
     * @param id
     * @param songFlag
     * @param songName
     * @param songUrl
     * @param songUrl1
     * @param songCode_1
     * @param songCode_2
     * @param songIP
     * @param songFrom
     * @param songType
     * @param songInfoID
     * @param songArtist
     * @param songArtistCover
     * @param songArtistID
     * @param songAlbum
     * @param songAlbumCover
     * @param songAlbumID
     * @param songLength
     * @param songUpdate
     * @param songSize
     * @param songFavCount
     * @param songPlayCount
     * @param songUpdateTime
     * @param songDesc
     * @param label_id
     * @param api_url
     * @param is_canPlay
     * @param start_time
     * @param end_time
     * @param lastPercent
     * @param isChecked
     * @param collectId
     * @param canPlay
     */
    public MusicBean(int songOrder, String songDetailId, String songUid, long id, String songFlag, String
            songName, String songUrl, String songUrl1,
                     String songCode_1, String songCode_2, String songIP, String songFrom, String songType,
                     String songInfoID, String songArtist, String songArtistCover,
                     String songArtistID, String songAlbum, String songAlbumCover, String songAlbumID,
                     String songLength, String songUpdate, String songSize, String songFavCount,
                     String songPlayCount, String songUpdateTime, String songDesc, String label_id, String
                             api_url, String is_canPlay, String start_time, String end_time, int lastPercent,
                     boolean isChecked, String collectId, boolean canPlay, Integer findSpecialRadio, Integer musicNum, String vip_canPlay) {
        // Copies each argument unchanged, so a null argument replaces the "" default. token,
        // hashCodeId and the fields from itemId through lastMusicMessage are not parameters here
        // and keep their initial values, which leaves songname null even though songName is set.
        this.songOrder = songOrder;
        this.songDetailId = songDetailId;
        this.songUid = songUid;
        this.id = id;
        this.songFlag = songFlag;
        this.songName = songName;
        this.songUrl = songUrl;
        this.songUrl1 = songUrl1;
        this.songCode_1 = songCode_1;
        this.songCode_2 = songCode_2;
        this.songIP = songIP;
        this.songFrom = songFrom;
        this.songType = songType;
        this.songInfoID = songInfoID;
        this.songArtist = songArtist;
        this.songArtistCover = songArtistCover;
        this.songArtistID = songArtistID;
        this.songAlbum = songAlbum;
        this.songAlbumCover = songAlbumCover;
        this.songAlbumID = songAlbumID;
        this.songLength = songLength;
        this.songUpdate = songUpdate;
        this.songSize = songSize;
        this.songFavCount = songFavCount;
        this.songPlayCount = songPlayCount;
        this.songUpdateTime = songUpdateTime;
        this.songDesc = songDesc;
        this.label_id = label_id;
        this.api_url = api_url;
        this.is_canPlay = is_canPlay;
        this.start_time = start_time;
        this.end_time = end_time;
        this.lastPercent = lastPercent;
        this.isChecked = isChecked;
        this.collectId = collectId;
        this.canPlay = canPlay;
        this.findSpecialRadio = findSpecialRadio;
        this.musicNum = musicNum;
        this.vip_canPlay = vip_canPlay;
    }

    /**
     * Sets every instance field from its own argument, including songName and songname separately,
     * so the caller decides whether the two titles match; no argument is checked or defaulted.
     */
    public MusicBean(int songOrder, String songDetailId, String songUid, String token, long id,
                     String songFlag, String songName, String songUrl, String songUrl1,
                     long hashCodeId, String songCode_1, String songCode_2,
                     String songIP, String songFrom, String songType,
                     String songInfoID, String songArtist, String songArtistCover,
                     String songArtistID, String songAlbum, String songAlbumCover,
                     String songAlbumID, String songLength, String songUpdate,
                     String songSize, String songFavCount, String songPlayCount,
                     String songUpdateTime, String songDesc, String label_id, String api_url,
                     String is_canPlay, String start_time, String end_time, int lastPercent, String itemId,
                     String itemUrl, String source, String songname, String albumid, String singerName, String singerAlbumCover, int playErrorCount,
                     boolean isPlayErrored,  String collectIdForDB, int lastMusicMessage, boolean isChecked, String collectId,
                     boolean canPlay, Integer findSpecialRadio, Integer musicNum, String vip_canPlay) {
        this.songOrder = songOrder;
        this.songDetailId = songDetailId;
        this.songUid = songUid;
        this.token = token;
        this.id = id;
        this.songFlag = songFlag;
        this.songName = songName;
        this.songUrl = songUrl;
        this.songUrl1 = songUrl1;
        this.hashCodeId = hashCodeId;
        this.songCode_1 = songCode_1;
        this.songCode_2 = songCode_2;
        this.songIP = songIP;
        this.songFrom = songFrom;
        this.songType = songType;
        this.songInfoID = songInfoID;
        this.songArtist = songArtist;
        this.songArtistCover = songArtistCover;
        this.songArtistID = songArtistID;
        this.songAlbum = songAlbum;
        this.songAlbumCover = songAlbumCover;
        this.songAlbumID = songAlbumID;
        this.songLength = songLength;
        this.songUpdate = songUpdate;
        this.songSize = songSize;
        this.songFavCount = songFavCount;
        this.songPlayCount = songPlayCount;
        this.songUpdateTime = songUpdateTime;
        this.songDesc = songDesc;
        this.label_id = label_id;
        this.api_url = api_url;
        this.is_canPlay = is_canPlay;
        this.start_time = start_time;
        this.end_time = end_time;
        this.lastPercent = lastPercent;
        this.itemId = itemId;
        this.itemUrl =itemUrl;
        this.source = source;
        this.songname = songname;
        this.albumid = albumid;
        this.singerName = singerName;
        this.singerAlbumCover =singerAlbumCover;
        this.playErrorCount = playErrorCount;
        this.isPlayErrored = isPlayErrored;
        this.collectIdForDB = collectIdForDB;
        this.lastMusicMessage = lastMusicMessage;
        this.isChecked = isChecked;
        this.collectId = collectId;
        this.canPlay = canPlay;
        this.findSpecialRadio = findSpecialRadio;
        this.musicNum = musicNum;
        this.vip_canPlay = vip_canPlay;
    }

    public int getLastMusicMessage() {
        return lastMusicMessage;
    }

    public void setLastMusicMessage(int lastMusicMessage) {
        this.lastMusicMessage = lastMusicMessage;
    }

    /**
     * Returns "" for a bean built by the no-arg or the shorter constructor, since neither sets
     * token.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gives the same value as getCanPlay; both read the boolean canPlay, not the String
     * is_canPlay.
     */
    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * Returns the raw String, which is null if a constructor or setter passed null; unlike
     * getVip_canPlay, it has no fallback to "0".
     */
    public String getIs_canPlay() {
        return is_canPlay;
    }

    public void setIs_canPlay(String is_canPlay) {
        this.is_canPlay = is_canPlay;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Same effect as setIsChecked; both overwrite the single isChecked field.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSongOrder() {
        return songOrder;
    }

    /**
     * Null until setCollectIdForDB or the full constructor gives it a value; kept separate from
     * collectId.
     */
    public String getCollectIdForDB() {
        return collectIdForDB;
    }

    public void setCollectIdForDB(String collectIdForDB) {
        this.collectIdForDB = collectIdForDB;
    }

    public void setSongOrder(int songOrder) {
        this.songOrder = songOrder;
    }

    public String getSongDetailId() {
        return songDetailId;
    }

    public void setSongDetailId(String songDetailId) {
        this.songDetailId = songDetailId;
    }

    public String getSongUid() {
        return songUid;
    }

    public void setSongUid(String songUid) {
        this.songUid = songUid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSongFlag() {
        return songFlag;
    }

    public void setSongFlag(String songFlag) {
        this.songFlag = songFlag;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * Writes the same value into songname and songName, keeping getSongname and getSongName in
     * step. setSongname updates only songname, so setSongName("A") followed by setSongname("B")
     * leaves getSongName returning "A" and getSongname returning "B".
     */
    public void setSongName(String songname) {
        this.songname = songname;
        this.songName = songname;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongUrl1() {
        return songUrl1;
    }

    public void setSongUrl1(String songUrl1) {
        this.songUrl1 = songUrl1;
    }

    public String getSongCode_1() {
        return songCode_1;
    }

    public void setSongCode_1(String songCode_1) {
        this.songCode_1 = songCode_1;
    }

    public String getSongCode_2() {
        return songCode_2;
    }

    public void setSongCode_2(String songCode_2) {
        this.songCode_2 = songCode_2;
    }

    public String getSongIP() {
        return songIP;
    }

    public void setSongIP(String songIP) {
        this.songIP = songIP;
    }

    /**
     * The "1" default comes from the initializer; either constructor overwrites it with whatever
     * is passed, including null.
     */
    public String getSongFrom() {
        return songFrom;
    }

    public void setSongFrom(String songFrom) {
        this.songFrom = songFrom;
    }

    public String getSongType() {
        return songType;
    }

    public void setSongType(String songType) {
        this.songType = songType;
    }

    public String getSongInfoID() {
        return songInfoID;
    }

    public void setSongInfoID(String songInfoID) {
        this.songInfoID = songInfoID;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public String getSongArtistCover() {
        return songArtistCover;
    }

    public void setSongArtistCover(String songArtistCover) {
        this.songArtistCover = songArtistCover;
    }

    public String getSongArtistID() {
        return songArtistID;
    }

    public void setSongArtistID(String songArtistID) {
        this.songArtistID = songArtistID;
    }

    public String getSongAlbum() {
        return songAlbum;
    }

    public void setSongAlbum(String songAlbum) {
        this.songAlbum = songAlbum;
    }

    public String getSongAlbumCover() {
        return songAlbumCover;
    }

    public void setSongAlbumCover(String songAlbumCover) {
        this.songAlbumCover = songAlbumCover;
    }

    public String getSongAlbumID() {
        return songAlbumID;
    }

    public void setSongAlbumID(String songAlbumID) {
        this.songAlbumID = songAlbumID;
    }

    public String getSongLength() {
        return songLength;
    }

    public void setSongLength(String songLength) {
        this.songLength = songLength;
    }

    public String getSongUpdate() {
        return songUpdate;
    }

    public void setSongUpdate(String songUpdate) {
        this.songUpdate = songUpdate;
    }

    public String getSongSize() {
        return songSize;
    }

    public void setSongSize(String songSize) {
        this.songSize = songSize;
    }

    public String getSongFavCount() {
        return songFavCount;
    }

    public void setSongFavCount(String songFavCount) {
        this.songFavCount = songFavCount;
    }

    public String getSongPlayCount() {
        return songPlayCount;
    }

    public void setSongPlayCount(String songPlayCount) {
        this.songPlayCount = songPlayCount;
    }

    public String getSongUpdateTime() {
        return songUpdateTime;
    }

    public void setSongUpdateTime(String songUpdateTime) {
        this.songUpdateTime = songUpdateTime;
    }

    public String getSongDesc() {
        return songDesc;
    }

    public void setSongDesc(String songDesc) {
        this.songDesc = songDesc;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    /**
     * Returns the stored text unparsed, or null unless a value was set; callers convert it
     * themselves.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLastPercent() {
        return lastPercent;
    }

    public void setLastPercent(int lastPercent) {
        this.lastPercent = lastPercent;
    }

    /**
     * Duplicate of isChecked(), reading the same field.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public boolean getCanPlay() {
        return canPlay;
    }

    /**
     * Writes only canPlay; is_canPlay and vip_canPlay are left unchanged.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Null-checks before unboxing, so an absent value reads as 0 instead of throwing
     * NullPointerException; after setFindSpecialRadio((Integer) null), this returns 0.
     */
    public int getFindSpecialRadio() {
        return findSpecialRadio != null ? findSpecialRadio : 0;
    }

    /**
     * Overload for primitive ints. An int argument such as 1 binds here, while an Integer
     * variable, which may be null, binds to the Integer overload.
     */
    public void setFindSpecialRadio(int findSpecialRadio) {
        this.findSpecialRadio = findSpecialRadio;
    }

    /**
     * Returns -1 when musicNum is null, which matches the field's initializer.
     */
    public int getMusicNum() {
        return musicNum != null ? musicNum : -1;
    }

    public void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    /**
     * Accepts null, which getFindSpecialRadio then reports as 0.
     */
    public void setFindSpecialRadio(Integer findSpecialRadio) {
        this.findSpecialRadio = findSpecialRadio;
    }

    /**
     * A null stored here later reads as -1 through getMusicNum.
     */
    public void setMusicNum(Integer musicNum) {
        this.musicNum = musicNum;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order but leaves out itemUrl, singerAlbumCover,
        // playErrorCount and isPlayErrored. findSpecialRadio, musicNum and vip_canPlay print their
        // raw values, which can be "null", not the getter defaults.
        return "MusicBean{" +
                "songOrder=" + songOrder +
                ", songDetailId='" + songDetailId + '\'' +
                ", songUid='" + songUid + '\'' +
                ", token='" + token + '\'' +
                ", id=" + id +
                ", songFlag='" + songFlag + '\'' +
                ", songName='" + songName + '\'' +
                ", songUrl='" + songUrl + '\'' +
                ", songUrl1='" + songUrl1 + '\'' +
                ", hashCodeId=" + hashCodeId +
                ", songCode_1='" + songCode_1 + '\'' +
                ", songCode_2='" + songCode_2 + '\'' +
                ", songIP='" + songIP + '\'' +
                ", songFrom='" + songFrom + '\'' +
                ", songType='" + songType + '\'' +
                ", songInfoID='" + songInfoID + '\'' +
                ", songArtist='" + songArtist + '\'' +
                ", songArtistCover='" + songArtistCover + '\'' +
                ", songArtistID='" + songArtistID + '\'' +
                ", songAlbum='" + songAlbum + '\'' +
                ", songAlbumCover='" + songAlbumCover + '\'' +
                ", songAlbumID='" + songAlbumID + '\'' +
                ", songLength='" + songLength + '\'' +
                ", songUpdate='" + songUpdate + '\'' +
                ", songSize='" + songSize + '\'' +
                ", songFavCount='" + songFavCount + '\'' +
                ", songPlayCount='" + songPlayCount + '\'' +
                ", songUpdateTime='" + songUpdateTime + '\'' +
                ", songDesc='" + songDesc + '\'' +
                ", label_id='" + label_id + '\'' +
                ", api_url='" + api_url + '\'' +
                ", is_canPlay='" + is_canPlay + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", lastPercent=" + lastPercent +
                ", itemId='" + itemId + '\'' +
                ", source='" + source + '\'' +
                ", songname='" + songname + '\'' +
                ", albumid='" + albumid + '\'' +
                ", singerName='" + singerName + '\'' +
                ", collectIdForDB='" + collectIdForDB + '\'' +
                ", lastMusicMessage=" + lastMusicMessage +
                ", isChecked=" + isChecked +
                ", collectId='" + collectId + '\'' +
                ", canPlay=" + canPlay +
                ", findSpecialRadio=" + findSpecialRadio +
                ", musicNum=" + musicNum +
                ", vip_canPlay='" + vip_canPlay + '\'' +
                '}';
    }

    /**
     * Maps null to "0", the same value as the initializer, so this getter never returns null.
     */
    public String getVip_canPlay() {
        return vip_canPlay == null ? "0" : vip_canPlay;
    }

    public void setVip_canPlay(String vip_canPlay) {
        this.vip_canPlay = vip_canPlay;
    }

    /**
     * Returns 0 unless the full constructor or setHashCodeId set it. It is unrelated to
     * Object.hashCode, which this class does not override.
     */
    public long getHashCodeId() {
        return hashCodeId;
    }

    public void setHashCodeId(long hashCodeId) {
        this.hashCodeId = hashCodeId;
    }

    /**
     * Reads the public itemId field, so it reflects direct writes as well as calls to setItemId.
     */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Can differ from getSongName: it is null after the shorter constructor and changes only
     * through setSongName, setSongname, the full constructor or the public field.
     */
    public String getSongname() {
        return songname;
    }

    /**
     * Leaves songName unchanged, unlike setSongName.
     */
    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerAlbumCover() {
        return singerAlbumCover;
    }

    public void setSingerAlbumCover(String singerAlbumCover) {
        this.singerAlbumCover = singerAlbumCover;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    /**
     * Nothing in this class increments or resets the count; it changes only through the setter,
     * the full constructor or the public field.
     */
    public int getPlayErrorCount() {
        return playErrorCount;
    }

    public void setPlayErrorCount(int playErrorCount) {
        this.playErrorCount = playErrorCount;
    }

    public boolean getIsPlayErrored() {
        return isPlayErrored;
    }

    /**
     * Writes the public isPlayErrored field, which getIsPlayErrored reads back.
     */
    public void setIsPlayErrored(boolean playErrored) {
        isPlayErrored = playErrored;
    }
}
