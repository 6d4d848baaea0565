/*
 * Requests the daily recommended songs from the KuGou remote service and appends each returned
 * item to the shared song lists in GenericSongListUtil and to AIUIPlayManager.musicPlayList.
 * fetchDailyMusic runs processMusicList on the IO dispatcher, whose success callback turns each
 * JSON item into a MusicBean, a BaseMusicInfo and a play-list JSON entry, then posts true to
 * dailyRecommendLoadFinishLiveData. The error callback increments fetchCount and calls
 * fetchDailyMusic again while the count stays at 2 or under.
 */
package com.galtario.managedevice.aiui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.iflytek.aiui.player.players.KuGouRemoteService
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.utils.AIUIPlayManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

//获取每日推荐
object DailyRecommend {

    const val TAG ="DailyRecommend-Activity"
    //重试次数
    var fetchCount: Int = 0

    //音乐列表加载完成
    val dailyRecommendLoadFinishLiveData = MutableLiveData<Boolean>().apply {
        // Starts false, so observers see "not loaded" until the success callback posts true.
        postValue(false)
    }

    //获取每日推荐
    fun fetchDailyMusic() {
        Log.d(TAG, "fetchDailyMusic() called 开始加载每日推荐歌曲--")
        // The coroutine runs in GlobalScope, so it is not tied to any lifecycle; the work itself
        // switches to IO at once.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                processMusicList()
            }
        }
    }

    private suspend fun processMusicList() {
        // If kuGouRemoteServiceImpl is null, the safe call skips the request, neither callback
        // runs and the LiveData stays false.
        AIUIAdminInstance.kuGouRemoteServiceImpl?.requestMedia(KuGouRemoteService.KuGouRemoteMediaType.DailyRecommend,
            { response ->
                val musicPlayList = AIUIPlayManager.musicPlayList
                // These shared lists are only appended to here, never cleared, so a second
                // successful fetch adds to what an earlier one left.
                val musicList: MutableList<MusicBean> = GenericSongListUtil.musicList
                val shuffleMusicList: MutableList<MusicBean> = GenericSongListUtil.shuffleMusicList
                val shuffleBasePlayerSongList: MutableList<BaseMusicInfo> = GenericSongListUtil.shuffleBasePlayerSongList
                val basePlayerSongList: MutableList<BaseMusicInfo> = GenericSongListUtil.basePlayerSongList
                val info = response.info
                if (info != null) {
                    for (index in 0 until info.length()) {
                        val musicBean = MusicBean()
                        val baseMusic = BaseMusicInfo()
                        val item = info.optJSONObject(index)
                        var cover = item.optString("imgurl") //专辑封面
                        // A cover such as ".../{size}/a.jpg" becomes ".../400/a.jpg".
                        if (cover.contains("{size}")) {
                            cover = cover.replace("{size}", "400")
                        }
                        val itemName = item.optString("filename")
                        val source = item.optString("source")
                        val hash = item.optString("hash")
                        val albumId = item.optString("album_id")
                        // 文件名格式为 "歌手-歌名"; a name without "-" is the song's alone, with no singer.
                        val splitName = if (itemName.contains("-")) itemName.split("-") else listOf("", itemName)
                        musicBean.songAlbumCover = cover
                        musicBean.itemId = hash
                        musicBean.source = source
                        // Index 1 of the split is the song: "Singer - Song" gives singer "Singer"
                        // and song "Song" after trim, while "A-B-C" gives song "B" and drops "C".
                        musicBean.songName = splitName[1].trim()
                        musicBean.albumid = albumId
                        musicBean.singerName = splitName[0].trim()
                        baseMusic.itemId = hash
                        baseMusic.title = splitName[1].trim()
                        baseMusic.artist = splitName[0].trim()
                        baseMusic.coverUri = cover
                        baseMusic.type = "music"
                        basePlayerSongList.add(baseMusic)
                        shuffleBasePlayerSongList.add(baseMusic)
                        musicList.add(musicBean)
                        shuffleMusicList.add(musicBean)
                        // Both shuffle lists are reshuffled after every add, so their final order
                        // is random over all items added so far.
                        Collections.shuffle(shuffleMusicList)
                        Collections.shuffle(shuffleBasePlayerSongList)
                        // The play entry repeats the bean's values under the keys source,
                        // songname, singernames (a one-element list) and itemid.
                        val mJson = JSONObject(
                            hashMapOf(
                                "source" to source,
                                "songname" to splitName[1].trim(),
                                "singernames" to listOf(splitName[0].trim()),
                                "itemid" to hash
                            )
                        )
                        musicPlayList.add(mJson)
                    }
                }
                // This runs even when info is null or empty, so true means the request finished,
                // not that songs were added.
                GlobalScope.launch(Dispatchers.Main) {
                    Log.d(TAG, "processMusicList() called 每日歌曲加载完成 ")
                    dailyRecommendLoadFinishLiveData.postValue(true)
                }
            },
            { code, err ->
                Log.i(TAG, "error $err")
                // Starting from 0, errors raise the count to 1 and then 2 and each time trigger a
                // retry; at 3 the retries stop.
                fetchCount++
                if (fetchCount <= 2) fetchDailyMusic()
            })
    }

}
