/*
 * Wraps one private SharedPreferences file named config_player and offers typed getters and
 * setters for player and device settings, each bound to a key constant. The first getInstance call
 * builds the single instance and, through its constructor, stores the file handle in a static
 * field that both the instance methods and the static helpers read. So the static helpers work
 * only after getInstance has run once: some return a default or do nothing while the handle is
 * null, and the rest need it set. Writes go through apply, which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.galtario.base.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 采用单例模式的SharedPreferences封装
 */
public class PreferenceUtils {

    public static final String PLAY_MODE = "play_mode";
    public static final String RENAME_UID = "rename_uid";
    public static final String RECENTLY_PLAY_COUNT = "recently_play_count";
    public static final String CURRENT_PLAY_CHANNEL="current_play_channel";
    public static final String CURRENT_PLAY_CHANNEL_TEMP="current_play_channel_temp";
    public static final String PLAY_MUSIC_TYPE="play_music_type";
    public static final String CATCH_TAG="catch_tag";

    public static final String IS_CHECK_TIMESTAMP = "is_check_timestamp"; //是否验签
    public static final String LAST_VERSION = "last_version"; //最后一次更新版本号
    public static final String CURRENT_DEVICE_VERSION = "current_devie_version"; //当前设备版本
    public static final String IS_OPEN_LOG = "is_open_log"; //日志开关
    public static final String IS_AUTO_PLAY = "is_auto_play"; //自动播放
    public static final String IS_UPGRADE_DIALOG_ = "is_gradle_dialog";
    private static PreferenceUtils settingPrefences;
    /**
     * Null until getInstance first builds the instance, then set once by the constructor.
     */
    private static SharedPreferences sp;

    private Set<String> set=new HashSet();

    private PreferenceUtils(Context context) {
        sp = context.getSharedPreferences("config_player", Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance lazily on the first call; later calls ignore their context argument and
     * return that first instance.
     */
    public static PreferenceUtils getInstance(Context context){
        if(settingPrefences == null){
            settingPrefences = new PreferenceUtils(context.getApplicationContext());
        }
        return settingPrefences;
    }

    public static void saveChannelCatchTag(boolean isChecked){
        // Without the handle the flag is simply not saved.
        if(null==sp) return;
        sp.edit().putBoolean(CATCH_TAG, isChecked).apply();
    }

    public static boolean getChannelCatchTag(){
        // Returns false when never saved; it reads the handle without a null check, so getInstance
        // must have run first.
        return sp.getBoolean(CATCH_TAG, false);
    }

    /**
     * 是否更新升级弹窗
     */

    public void saveUpgradeDialogFlag(boolean isChecked){
       if(null==sp) return;
       sp.edit().putBoolean(IS_UPGRADE_DIALOG_, isChecked).apply();
    }

    public boolean isUpgradeDialogFlag() {
        return sp.getBoolean(IS_UPGRADE_DIALOG_, false);
    }


    /**
     * 根据key存储播放模式
     * @param key
     * @param playmode
     */
    public void saveLocalPlayMode(String key, String playmode) {
        // The caller supplies the key, so separate modes can be kept under different keys rather
        // than one fixed constant.
        sp.edit().putString(key, playmode).apply();
    }

    /**
     * 根据key获取播放模式，没有则返回REPEAT_ALL
     * @return
     */
    public String getLocalPlayMode(String key) {
        return sp.getString(key, "REPEAT_ALL");
    }

    /**
     * save device rename UID
     * @param value: rename UID
     */
    public static void saveDeviceRenameUid(String value){
        sp.edit().putString(RENAME_UID, value).apply();
    }

    /**
     * get device rename UID
     */
    public static String getDeviceRenameUid(){
        return sp.getString(RENAME_UID,"");
    }

    /**
     * save recently play count
     * @param value: recently play count
     */
    public static void saveRecentlyPlayCount(int value){
        sp.edit().putInt(RECENTLY_PLAY_COUNT, value).apply();
    }

    /**
     * get recently play count
     */
    public static int getRecentlyPlayCount(){
        // Returns 0 until a count has been saved.
        return sp.getInt(RECENTLY_PLAY_COUNT,0);
    }


    /**
     * save Current Play Channel
     * @param value: Current Play Channel
     */
    public static void saveCurrentPlayChannel(int value){
        if(null==sp) return;
        sp.edit().putInt(CURRENT_PLAY_CHANNEL, value).apply();
    }

    /**
     * Instance method, unlike its static getter below; it stores under the temp key, apart from
     * CURRENT_PLAY_CHANNEL, so an earlier channel can be kept while the current one changes.
     */
    public void saveBeforePlayChannel(int value){
        sp.edit().putInt(CURRENT_PLAY_CHANNEL_TEMP, value).apply();
    }

    public static int getBeforePlayChannel(){
        // Returns 0 both before getInstance has run and when nothing was saved, so callers cannot
        // tell the two cases apart.
        if(null==sp) return 0;
        return  sp.getInt(CURRENT_PLAY_CHANNEL_TEMP,0);
    }



    /**
     * get Current Play Channel
     */
    public static int getCurrentPlayChannel(){
        if(null==sp) return 0;
        return sp.getInt(CURRENT_PLAY_CHANNEL,0);
    }


    public static void setPlayMusicType(int type){
        sp.edit().putInt(PLAY_MUSIC_TYPE,type).apply();
    }

    public static int  getPlayMusicType(){
       // Returns 0 until setPlayMusicType has stored a type.
       return sp.getInt(PLAY_MUSIC_TYPE,0);
    }


    public static void saveCheckTimestamp(int version){
        if(null==sp) return;
        sp.edit().putInt(IS_CHECK_TIMESTAMP, version).apply();
    }

    public static int getCheckTimestamp() {
        // Starts at 1, so a missing handle and a never-saved value both give 1, not 0 like the
        // other int getters.
        int value=1;
        if(null!=sp){
            value= sp.getInt(IS_CHECK_TIMESTAMP, 1);
        }
        return value;
    }

    public void saveLastVersion(int lastVersion) {
        sp.edit().putInt(LAST_VERSION, lastVersion).apply();
    }

    public int getLastVersion() {
        // Returns 0 until a version has been saved.
        return sp.getInt(LAST_VERSION, 0);
    }

    public void saveCurrentDeviceVersion(int deviceVersion) {
        sp.edit().putInt(CURRENT_DEVICE_VERSION, deviceVersion).apply();
    }

    public int getCurrentDeviceVersion() {
        return sp.getInt(CURRENT_DEVICE_VERSION, 0);
    }

    public void saveOpenLog(boolean isOpenLog) {
        sp.edit().putBoolean(IS_OPEN_LOG, isOpenLog).apply();
    }

    public boolean getOpenLog() {
        // Logging stays off unless it has been saved as on.
        return sp.getBoolean(IS_OPEN_LOG, false);
    }

    public void saveAutoPlay(boolean isAutoPlay) {
        sp.edit().putBoolean(IS_AUTO_PLAY, isAutoPlay).apply();
    }

    public boolean getAutoPlay() {
        // Auto play likewise defaults to off until saved.
        return sp.getBoolean(IS_AUTO_PLAY, false);
    }

}
