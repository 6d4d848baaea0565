/*
 * Turns the "result" array of an audio answer into the app's shared play lists and starts playing
 * it. processCrossTalk picks the array out of the understanding, and processResultArrayInfo builds
 * a MusicBean, a BaseMusicInfo and a JSON entry for each item. The three lists in
 * GenericSongListUtil and the JSON list in AIUIPlayManager are shared with the rest of the app, so
 * this call replaces what those places see as the current list. A missing field becomes an empty
 * string. Once the lists are filled, the player is given either the plain or the shuffle list,
 * depending on its loop mode, and starts at the first entry.
 */
package com.galtario.managedevice.aiui

import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.utils.AIUIPlayManager
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo

import org.json.JSONArray
import org.json.JSONObject

object AudioBooksUtil {
    /**
     * 相声
     */
    fun processCrossTalk (intent: JSONObject) {
        // getJSONObject and getJSONArray throw JSONException when "data" or "result" is missing;
        // processResult's catch handles that when the call comes from there.
        val resultArrayInfo = intent.getJSONObject("data").getJSONArray("result")

        processResultArrayInfo(resultArrayInfo)
    }


    /**
     * 处理result对应的数组内容
     */
    fun processResultArrayInfo(resultArray: JSONArray) {

        // The speech service's list is emptied even for an empty result.
        AIUIPlayManager.musicPlayList.clear()

        var musicPlayList = AIUIPlayManager.musicPlayList

        var mMusicList = GenericSongListUtil.musicList
        val mBasePlayerSongList = GenericSongListUtil.basePlayerSongList
        val mBasePlayerSongListShuffle = GenericSongListUtil.shuffleBasePlayerSongList

        // The other lists are cleared only for a non-empty result. An empty array leaves the
        // previous songs, and the player then restarts the first of them.
        if (resultArray.length() > 0) {
            mMusicList.clear()
            mBasePlayerSongList.clear()
            mBasePlayerSongListShuffle.clear()
        }

        for (index in 0 until resultArray.length()) {
            val resultArrayInfoJsonObject = resultArray.getJSONObject(index)
            if (resultArrayInfoJsonObject != null) {
                //albumCover 歌的专辑封面
                val coverUri = try {
                    if (resultArrayInfoJsonObject != null) {
                        if (resultArrayInfoJsonObject.has("albumCover")) {
                         resultArrayInfoJsonObject.optString("albumCover")
                    }else ""
                    }else ""
                } catch (e: Exception) {
                    ""
                }

                //当前歌曲
                val audiourl = try {
                    if (resultArrayInfoJsonObject != null && resultArrayInfoJsonObject.has("url")) {
                        resultArrayInfoJsonObject.optString("url")
                    }else ""
                } catch (e: Exception) {
                    ""
                }

                val actor = try {
                    if (resultArrayInfoJsonObject != null && resultArrayInfoJsonObject.has("actor")) {
                        resultArrayInfoJsonObject.optString("actor")
                    }else ""
                } catch (e: Exception) {
                    ""
                }

                val title  = try {
                    if (resultArrayInfoJsonObject != null && resultArrayInfoJsonObject.has("name")) {
                        resultArrayInfoJsonObject.optString("name")
                    }else ""
                } catch (e: Exception) {
                    ""
                }

                val source  = try {
                    if (resultArrayInfoJsonObject != null && resultArrayInfoJsonObject.has("source")) {
                        resultArrayInfoJsonObject.optString("source")
                    }else ""
                } catch (e: Exception) {
                    ""
                }

                val albumId  = try {
                    if (resultArrayInfoJsonObject != null && resultArrayInfoJsonObject.has("albumId")) {
                        resultArrayInfoJsonObject.optString("albumId")
                    } else ""
                } catch (e: Exception) {
                    ""
                }

                //创建播放列表
                val musicBean = MusicBean()
                val baseMusic = BaseMusicInfo()
                musicBean.itemUrl = audiourl  //音频的链接
                musicBean.source = source   //数据源
                musicBean.setSongName(title) //音频名称
                musicBean.albumid = albumId //专辑id
                musicBean.singerName = actor //演员
                musicBean.setSongAlbumCover(coverUri)  //专辑封面
                baseMusic.setTitle(title)
                baseMusic.setArtist(actor)
                baseMusic.setCoverUri(coverUri)
                baseMusic.setAlbumId(albumId)
                baseMusic.setUri(audiourl)
                // Every entry is typed "media", whatever its source.
                baseMusic.setType("media")
                mBasePlayerSongList.add(baseMusic)
                // The same object is added in the same order to both lists; no shuffling happens
                // here.
                mBasePlayerSongListShuffle.add(baseMusic)
                mMusicList.add(musicBean)

                // The JSON entry uses the keys processMusic reads, "songname", "singernames" and
                // "audiopath", with the actor as the only singer.
                val resultJson = hashMapOf(
                    "source" to source,
                    "songname" to title,
                    "singernames" to listOf(actor),
                    "audiopath" to audiourl
                )

                musicPlayList.add(JSONObject(resultJson))

            }
        }

        val musicPlayerManager = MusicPlayerManager.getInstance()

        // 2 为随机播放模式
        if (musicPlayerManager.getLoopMode() == 2) {
            // Both lists hold the same order here, so either branch starts the player at the same
            // first entry.
            musicPlayerManager.updatePlaylist(mBasePlayerSongListShuffle, 0)
        } else {
            musicPlayerManager.updatePlaylist(mBasePlayerSongList, 0)
        }

        // Playback always starts at index 0.
        musicPlayerManager.playMusicById(0)

    }

}
