/*
 * Wraps one AIUIPlayer in a lazily created singleton and plays songs from the shared
 * GenericSongListUtil lists, choosing the ordered or shuffled list by AIUIPlayMode.currentMode.
 * getInstance must run first: its constructor creates the player and stores it in the companion,
 * and until then every companion call on aiuiPlay does nothing. Each playback request resets the
 * player and hands it a one-item JSON array, so queue position is kept in currentPlayIndex rather
 * than by the player. Player callbacks recompute that index from the playing song's name, pick the
 * next song after completion or failure, and forward each event to the registered
 * KugouPlayerListener objects.
 */
package com.galtario.managedevice.utils

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.iflytek.aiui.player.common.data.Config
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.core.AIUIPlayer
import com.iflytek.aiui.player.core.PlayState
import com.iflytek.aiui.player.core.PlayerListener
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.aiui.AIUITTSManager
import com.galtario.managedevice.interfaces.KugouPlayerListener
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * 作用：用于管理AIUI的音乐播放器
 */

class AIUIPlayManager constructor(applicationContext: Context, uid:String) {


    /**
     * Player state lives here so static-style calls can steer playback without holding the
     * instance.
     */
    companion object {
        const val TAG = "AIUIPlayManager"
        private var mInstance: AIUIPlayManager? = null
        /**
         * Assigned by the instance constructor; null before getInstance has run.
         */
        var aiuiPlay: AIUIPlayer? = null
        /**
         * Index into shuffleMusicList in shuffle mode and into musicList otherwise. It is -1 after
         * a name lookup finds no match, and it can run past the list end after playNext or below
         * zero after playPre until a callback recomputes it.
         */
        var currentPlayIndex = 0   //当前播放下标
        /**
         * Set by onMediaChange and by the auto-advance in onStateChange.
         */
        var currentPlayInfo:MusicBean? = null   //当前播放的歌曲信息，可能是顺序或者随机队列中的一首
        var uid = ""
        val musicPlayList by lazy {
            mutableListOf<JSONObject>()
        }

        var willStartNav = false
        var moreSpeak = false
        var willPlayMusic = false

        // 单例模式
        fun getInstance(context: Context, uid: String): AIUIPlayManager {
            // Double-checked locking: the first caller's context and uid build the player, and
            // later calls get the same instance with their arguments ignored.
            if (mInstance == null) {
                synchronized(AIUIPlayManager::class.java) {
                    if (mInstance == null) {
                        mInstance = AIUIPlayManager(
                            context.applicationContext,
                            uid
                        )
                    }
                }
            }
            return mInstance!!
        }



      /**
       * Clears the three flags together; pauseMusic calls it.
       */
      fun restoreStatus() {
          willStartNav = false
          moreSpeak = false
          willPlayMusic = false
        }

        /**
         * 恢复播放或者暂停
         */
        fun togglePlay() {
            // Any state other than PLAYING leads to resume, including when no song was loaded.
            if (aiuiPlay?.currentState == PlayState.PLAYING) {
                pauseMusic()
            } else {
                aiuiPlay?.resume()
            }
        }

        /**
         * 暂停播放，并且恢复状态
         */
        fun pauseMusic() {
            aiuiPlay?.pause()
            restoreStatus()
        }

        /**
         * Plays a single song identified by itemid. The player is reset first so the new array
         * replaces whatever was queued.
         */
        private fun playMusic(itemId: String, source: String,name:String,singerName:String) {
            Log.i(TAG, "playMusic $name")
            aiuiPlay?.reset()

            val list = mutableListOf<JSONObject>()
            list.add(
                JSONObject(
                    hashMapOf(
                        "source" to source,
                        "songname" to name,
                        "singernames" to listOf(singerName),
                        "itemid" to itemId
                    )
                )
            )
            // The array holds one song only, so the player has nothing to advance to on its own;
            // onStateChange picks the follow-up song.
            aiuiPlay?.play(JSONArray(list), "musicX", "aiu sid", true)

        }
        fun playMusic(musicBean: MusicBean) {
            Log.i(TAG, "playMusic ${musicBean.songname}")
            // Speech output is stopped so the song does not overlap TTS; only this entry point
            // does so.
            AIUITTSManager.with().stopTTS()
            // A song with an itemId is played by id; otherwise its itemUrl is passed as audiopath.
            if (!musicBean.itemId.isNullOrEmpty()) {
                playMusic(musicBean.itemId, musicBean.source,musicBean.songname,musicBean.singerName)
            } else {
                aiuiPlay?.reset()

                val list = mutableListOf<JSONObject>()
                list.add(
                    JSONObject(
                        hashMapOf(
                            "source" to musicBean.source,
                            "songname" to musicBean.songname,
                            "singernames" to listOf(musicBean.singerName),
                            "audiopath" to musicBean.itemUrl
                        )
                    )
                )
                aiuiPlay?.play(JSONArray(list), "musicX", "aiu sid", true)
            }

        }
        fun playNext() :Boolean{
            try {
                // Only the local index wraps. With 5 songs and currentPlayIndex 4, the field
                // becomes 5 and index 0 plays the first song. The field is corrected when
                // onMediaChange or a PLAYING state looks the song up by name.
                currentPlayIndex++
                var index = currentPlayIndex
                // The bound is musicList size even in shuffle mode, where the same index selects
                // from shuffleMusicList.
                if (index >= GenericSongListUtil.musicList.size) {
                    //说明播放到底了，播放第一首
                    index = 0
                }
                //表示播放的是 随机队列中的数据
                var musicBean:MusicBean = if (AIUIPlayMode.currentMode == AIUIPlayMode.SHUFFLE_PLAY) {
                    GenericSongListUtil.shuffleMusicList[index]
                } else {
                    GenericSongListUtil.musicList[index]
                }
                // Goes straight to the itemid path, so TTS is not stopped and a song without an
                // itemId is not played by URL.
                playMusic(musicBean.itemId,musicBean.source,musicBean.songname,musicBean.singerName)
                return true
            } catch (e: Exception) {
                // Any failure is reported as false instead of thrown, such as an empty list making
                // index 0 out of range.
                return false
            }
        }

        fun playPre() : Boolean{
            try {
                // Same scheme as playNext, run backwards. From index 0 the field becomes -1 and
                // index 4 of a 5-song list plays, while the field stays -1 until recomputed.
                currentPlayIndex--
                var index = currentPlayIndex

                if (index < 0) {
                    //说明已到第一首，播放最后一首
                    index = GenericSongListUtil.musicList.size - 1
                }
                //表示播放的是 随机队列中的数据
                var musicBean:MusicBean = if (AIUIPlayMode.currentMode == AIUIPlayMode.SHUFFLE_PLAY) {
                    GenericSongListUtil.shuffleMusicList[index]
                } else {
                    GenericSongListUtil.musicList[index]
                }

                playMusic(musicBean.itemId,musicBean.source,musicBean.songname,musicBean.singerName)
                return true
            } catch (e: Exception) {
                return false
            }
        }

        /**
         * Only looks up the bean for an index, and throws IndexOutOfBoundsException for an index
         * outside the chosen list.
         */
        fun playMusicByMode(index:Int):MusicBean {


            //表示播放的是 随机队列中的数据
            return if (AIUIPlayMode.currentMode == AIUIPlayMode.SHUFFLE_PLAY) {
                GenericSongListUtil.shuffleMusicList[index]
            } else {
                GenericSongListUtil.musicList[index]
            }

        }

        /**
         * Returns a random index from 0 up to musicList size minus one. When there are at least
         * two songs, the result differs from currentPlayIndex. nextInt throws when the list is
         * empty.
         */
        private fun findRandomIndex(currentPlayIndex: Int):Int {
            val size = GenericSongListUtil.musicList.size
            var temp = Random().nextInt(size)
            Log.i(TAG, " 随机播放 $currentPlayIndex  temp $temp")
            // 只有一首歌时无法选出其他下标
            while (size > 1 && temp == currentPlayIndex) {
                // Redraws until a different index appears; with one song the loop is skipped and 0
                // is returned.
                temp = Random().nextInt(size)
                Log.i(TAG, "播放下标 随机播放 temp $temp  currentPlayIndex $currentPlayIndex")
            }
            return temp
        }

    }


    init {
        // Config takes the app id, the app key, "main" and the uid given to getInstance.
        val config = Config(
            "YOUR_AIUI_APP_ID", "YOUR_AIUI_APP_KEY", "main",
            uid
        )

        aiuiPlay = AIUIPlayer(applicationContext, config)

        aiuiPlay?.addListener(object : PlayerListener {
            override fun onError(errorCode: Int, description: String) {
                Log.i("AIUIPlayManager", "播放错误 error  $errorCode  info  $description")
                for (listener in kugouPlayerListenerList) {
                    listener.onError(errorCode, description)
                }
            }

            override fun onMediaChange(metaItem: MetaItem) {
                println("播放下标6 $currentPlayIndex")
                val songName: String = getSongName(metaItem)
                // The index becomes -1 when the name is not found in the current mode's list.
                currentPlayIndex = findPlayIndex(songName)
                println("播放下标7 $currentPlayIndex")
                // Unknown songs leave currentPlayInfo unchanged, and listeners are not told of the
                // media change.
                if (currentPlayIndex==-1){
                    return
                }
                currentPlayInfo = if (AIUIPlayMode.currentMode==AIUIPlayMode.SHUFFLE_PLAY){
                    LogUtils.i("AIUIPlayManager","onMediaChange-加载随机播放数据")
                    GenericSongListUtil.shuffleMusicList[currentPlayIndex]
                }else {
                    LogUtils.i("AIUIPlayManager","onMediaChange-加载顺序播放数据")
                    GenericSongListUtil.musicList[currentPlayIndex]
                }

                LogUtils.i("AIUIPlayManager","onMediaChange-加载后的播放数据-$currentPlayInfo")
                for (listener in kugouPlayerListenerList) {
                    listener.onMediaChange(metaItem, currentPlayInfo, currentPlayIndex)
                }

            }

            // Keeps currentPlayIndex in step with the player, retries failed songs, and advances
            // after completion or final failure.
            override fun onStateChange(state: PlayState) {
                Log.i("AIUIPlayManager", "onStateChange $state playMode ${AIUIPlayMode.currentMode}")
                //需要修改currentPlayIndex字段,播放实际歌曲的下标
                val currentPlay = aiuiPlay?.currentPlay
                if (currentPlay != null) {
                    //在播放的时候更新一次
                    if (state == PlayState.PLAYING){
                        // Only PLAYING refreshes the index, so a song started by playNext or
                        // playPre repairs a wrapped or negative field here.
                        val songName: String = getSongName(currentPlay)
                        currentPlayIndex = findPlayIndex(songName)
                        Log.i("AIUIPlayManager", "onStateChange 当前播放下标 $currentPlayIndex")
                    }
                }
                try {
                    if (state == PlayState.COMPLETE
                        || state == PlayState.ERROR
                    ) {
                        //表示播放的是 顺序队列中的数据
                        val musicList = GenericSongListUtil.musicList
                        //判断是否是播放失败
                        if (state == PlayState.ERROR){
                            //需要重新播放当前歌曲，最多重试3次
                            val playInfo = playMusicByMode(currentPlayIndex)
                            // Allows up to three retries of the same song. playErrorCount values
                            // 0, 1 and 2 each replay it; at 3 the count returns to 0 and the code
                            // moves on to the next song.
                            if (playInfo.playErrorCount < 3){
                                playInfo.playErrorCount++
                                playInfo.isPlayErrored = true
                                playMusic(playInfo)
                                // Returning here skips the listener notification for this ERROR
                                // state.
                                return
                            }else{
                                //重置播放错误次数，播放下一首
                                playInfo.playErrorCount = 0
                            }

                        }

                        // 根据当前播放模式来播放下一首
                        when (AIUIPlayMode.currentMode) {
                            // Example: with 3 songs and index 2, the next index is 3, which wraps
                            // to 0.
                            AIUIPlayMode.ORDER_PLAY -> {  //顺序播放
                                //播放下一首
                                currentPlayIndex++
                                println("播放下标1 $currentPlayIndex")
                                Log.i("AIUIPlayManager", " 顺序播放 $currentPlayIndex")
                                if (musicList.size > 0
                                    && currentPlayIndex >= musicList.size
                                ) {
                                    //说明播放到底了，播放第一首
                                    currentPlayIndex = 0
                                }

                            }
                            // On COMPLETE the index stays the same, so the same song is queued
                            // again. Only a song that failed all retries moves on.
                            AIUIPlayMode.SINGLE_PLAY -> {    //单首循环
                                if (state == PlayState.ERROR){
                                    //歌曲播放失败，无法播放，播放下一首
                                    currentPlayIndex++
                                    Log.i("AIUIPlayManager", " 单曲播放 $currentPlayIndex")
                                    if (musicList.size > 0
                                        && currentPlayIndex >= musicList.size
                                    ) {
                                        //说明播放到底了，播放第一首
                                        currentPlayIndex = 0
                                    }
                                }

                                Log.i("AIUIPlayManager", " 单曲循环 $currentPlayIndex")
                            }
                            AIUIPlayMode.SHUFFLE_PLAY -> {    //随机播放
                                // The random index is drawn over musicList size, and the lookup
                                // below reads musicList, not shuffleMusicList.
                                currentPlayIndex = findRandomIndex(currentPlayIndex)
                            }
                        }

                        Log.i("AIUIPlayManager", "onStateChange currentPlayIndex 播放下标 $currentPlayIndex")
                        println("播放下标2 $currentPlayIndex")
                        //判断是否超过集合长度
                        if (currentPlayIndex < musicList.size){
                            // Reached in every mode; the next song is always taken from the
                            // ordered musicList.
                            println("播放下标3 $currentPlayIndex")

                            //根据musicList集合查找对应歌曲的播放需要的数据
                            val playInfo = GenericSongListUtil.musicList[currentPlayIndex]
                            println("播放下标4 $currentPlayIndex")
                            currentPlayInfo = playInfo
                            Log.i("AIUIPlayManager", "onStateChange playNextInfo $playInfo")
                            // Playback here is built directly rather than through playMusic, so
                            // TTS is not stopped and the itemid path is always used.
                            aiuiPlay?.reset()
                            val list = mutableListOf<JSONObject>()
                            list.add(
                                JSONObject(
                                    hashMapOf(
                                        "source" to playInfo.source?.toString(),
                                        "songname" to playInfo.songName?.toString(),
                                        "singernames" to listOf(playInfo.singerName?.toString()),
                                        "itemid" to playInfo.itemId?.toString()
                                    )
                                )
                            )

                            // A toast tells the user only when the switch follows a failure.
                            if (state == PlayState.ERROR){
                                ToastUtils.showShort("歌曲播放失败")
                            }
                            aiuiPlay?.play(JSONArray(list), "musicX", "aiu sid", true)
                        }
                    }

                    // Listeners hear COMPLETE and final ERROR states only after the next song has
                    // been queued. Any exception thrown above skips them.
                    for (listener in kugouPlayerListenerList) {
                        listener.onStateChange(state)
                    }

                }catch (e:Exception){
                }
            }

            override fun onPlayerReady() {
                for (listener in kugouPlayerListenerList) {
                    listener.onPlayerReady()
                }
            }

            override fun onPlayerRelease() {
                for (listener in kugouPlayerListenerList) {
                    listener.onPlayerRelease()
                }
            }
        })

    }
    /**
     * Filled through addKugouPlayerListener and read on every player callback.
     */
    private val kugouPlayerListenerList: MutableList<KugouPlayerListener> = mutableListOf()

    /**
     * 根据当前播放的歌曲名称查找播放下标
     * @param realSongName String
     */
    private fun findPlayIndex(realSongName: String):Int {
        // Returns the first index whose songname equals the given name, or -1 when none match.
        // Duplicate names resolve to the earliest entry.
        var actualIndex = -1
        //先看下当前是什么模式，判断查找哪个集合
        if (AIUIPlayMode.currentMode==AIUIPlayMode.SHUFFLE_PLAY){
            for ((index,item) in GenericSongListUtil.shuffleMusicList.withIndex()){
                if (realSongName == item.songname){
                    actualIndex = index
                    break
                }
            }
        }else{
            for ((index,item) in GenericSongListUtil.musicList.withIndex()){
                if (realSongName == item.songname){
                    actualIndex = index
                    break
                }
            }
        }
        return actualIndex
    }

    /**
     * Reads songname from the item's JSON info, and returns an empty name when the key is absent.
     */
    private fun getSongName(metaItem:MetaItem) :String {
        val info = metaItem.info
        var songName: String = ""
        if (info.has("songname") && info != null) {
            try {
                if (info.has("songname")) {
                    songName = info.optString("songname")
                }
            } catch (e: Exception) {
            }
        }
        return songName
    }

    var applicationContext: Context = applicationContext
    /**
     * Instance copy of the uid; this constructor does not set the companion's uid.
     */
    var uid = uid

    fun addKugouPlayerListener(kugouPlayerListener: KugouPlayerListener) {
        // Duplicate registrations are ignored, so each listener receives an event once.
        if (!kugouPlayerListenerList.contains(kugouPlayerListener)) {
            kugouPlayerListenerList.add(kugouPlayerListener)
        }
    }

    fun removePlayerListener(kugouPlayerListener: KugouPlayerListener) {
        if (kugouPlayerListenerList.contains(kugouPlayerListener)) {
            kugouPlayerListenerList.remove(kugouPlayerListener)
        }
    }


    /**
     * The constructor sets aiuiPlay, so this is non-null once an instance exists. The !! throws
     * only if aiuiPlay was later set to null.
     */
    fun getAIUIPlayer(): AIUIPlayer{
        return aiuiPlay!!
    }
}
