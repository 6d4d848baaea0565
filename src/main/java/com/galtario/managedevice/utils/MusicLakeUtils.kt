/*
 * Keeps the music player's loop mode in step with a saved preference and the on-screen controls,
 * and wraps the server's song-collection calls as suspend functions. The loop mode is an int from
 * 0 to 2 stored under "music_mode" with SPUtils. initPlayMusicMode loads it into
 * MusicPlayerManager, and the two update methods cycle it, save it and redraw an icon and label.
 * Each network method turns a NetListener callback into a suspending call with suspendCoroutine,
 * sending the user token and a CollectionSongBean built from the song's fields; failures come back
 * as null rather than as exceptions. getAllSongInfoCollectionStatus runs isCollection over the
 * whole playlist in a background coroutine.
 */
package com.galtario.managedevice.utils

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.galtario.base.basenet.body.CollectionBean
import com.galtario.base.basenet.body.CollectionSongBean
import com.galtario.base.basenet.body.DeleteCollectionBean
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.IsConnectionBean
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import com.music.lake.musiclib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A stateless singleton: the mode lives in MusicPlayerManager and SPUtils, so every caller sees
 * the same value.
 */
object MusicLakeUtils {

    private const val TAG = "MusicLakeUtils"

    /**
     * 初始化播放模式
     */
    fun initPlayMusicMode(){
        // Falls back to 0 when nothing is saved, which the update methods show as play_mode_loop.
        // Call this before either update method so the icon reflects the stored mode rather than
        // the player's default.
        MusicPlayerManager.getInstance().loopMode = SPUtils.getInstance().getInt("music_mode", 0)
    }

    /**音乐播放详情更新播放模式*/
    fun updateMusicPlayActivityPlayMode(imageView: ImageView,textView: TextView? = null, isChange: Boolean = false):String {
        // Any exception from the player, resources or views ends in the catch's fixed string;
        // toast errors are caught on their own so they cannot discard the computed label.
        return try {
            var playMode = MusicPlayerManager.getInstance().loopMode
            if (isChange) {
                // Cycles 0 to 1 to 2 and back; for example, 2 becomes 3, and 3 % 3 gives 0. The
                // new value is saved before it is applied to the player, so a restart and
                // initPlayMusicMode bring the same mode back.
                playMode++
                playMode %= 3
                SPUtils.getInstance().put("music_mode", playMode)
                MusicPlayerManager.getInstance().loopMode = playMode
            }
            // The when yields the label read from the view's resources. Any value outside 0..2
            // returns the fixed string at once, which skips apply and leaves the views unchanged.
            when (playMode) {
                0 -> {
                    imageView.setImageResource(R.mipmap.ic_order_play_black)
                    textView?.setText(R.string.play_mode_loop)
                    imageView.context.resources.getString(R.string.play_mode_loop)
                }
                1 -> {
                    imageView.setImageResource(R.mipmap.ic_single_play_black)
                    textView?.setText(R.string.play_mode_repeat)
                    imageView.context.resources.getString(R.string.play_mode_repeat)
                }
                2 -> {
                    imageView.setImageResource(R.mipmap.ic_random_play_black)
                    textView?.setText(R.string.play_mode_random)
                    imageView.context.resources.getString(R.string.play_mode_random)
                }
                else -> return "顺序播放"
            }.apply {
                // Toasts only on a user-driven change, so refreshing the control when a screen
                // opens stays silent.
                if (isChange){
                    try {
                        ToastUtils.show(this)
                    }catch (e: Throwable){
                    }
                }
            }
        }catch (e: Throwable){
            "顺序播放"
        }

    }

    /**
     * 音乐播放页列表更新模式
     */
    fun updatePlayMode(imageView: ImageView,textView: TextView? = null, isChange: Boolean = false):String {
        // Same cycle and fallbacks as updateMusicPlayActivityPlayMode but with the list-style
        // drawables. A change to the mode numbering has to be made in both methods and in
        // initPlayMusicMode's default.
        return try {
            var playMode = MusicPlayerManager.getInstance().loopMode
            Log.d(TAG, "updatePlayMode: playMode11 ${playMode}")
            if (isChange) {
                playMode++
                playMode %= 3
                SPUtils.getInstance().put("music_mode", playMode)
                Log.d(TAG, "updatePlayMode: playMode22 ${playMode}")
                MusicPlayerManager.getInstance().loopMode = playMode
            }
            when (playMode) {
                0 -> {
                    imageView.setImageResource(R.drawable.ic_order_list)
                    textView?.setText(R.string.play_mode_loop)
                    imageView.context.resources.getString(R.string.play_mode_loop)
                }
                1 -> {
                    imageView.setImageResource(R.drawable.ic_single_list)
                    textView?.setText(R.string.play_mode_repeat)
                    imageView.context.resources.getString(R.string.play_mode_repeat)
                }
                2 -> {
                    imageView.setImageResource(R.drawable.ic_random_list)
                    textView?.setText(R.string.play_mode_random)
                    imageView.context.resources.getString(R.string.play_mode_random)
                }
                else -> return "顺序播放"
            }.apply {
                if (isChange){
                    try {
                        ToastUtils.show(this)
                    }catch (e: Throwable){
                    }
                }
            }
        }catch (e: Throwable){
            "顺序播放"
        }

    }

    /**
     * 获取所有歌曲的收藏状态
     */
    fun getAllSongInfoCollectionStatus(){
        try {
            // Runs on the IO dispatcher. Each isCollection call suspends until its response
            // arrives, so the playlist is queried one song at a time, and each item's collected
            // flag is overwritten in place, or kept when the request fails. The list is copied
            // first, on the caller's thread, as a new song list may replace the player's while
            // the statuses load.
            val playList = MusicPlayerManager.getInstance().playList.toList()
            // GlobalScope is not tied to any screen lifecycle, so the loop keeps running after the
            // caller goes away.
            GlobalScope.launch(Dispatchers.IO) {
                for (index in playList.indices) {
                    val musicInfo = playList[index]
                    // toList copies only references, so setting collected here updates the same
                    // objects the player's list holds, as long as they are still in it.
                    MusicLakeUtils.isCollection(musicInfo.itemId,musicInfo.title,musicInfo.artist,musicInfo.coverUri)?.let { musicInfo.collected = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断歌曲是不是收藏了
     */
    suspend fun isCollection(itemId: String,songName: String,singerName: String,coverUrl: String?):Boolean?{
        // Suspends until the NetListener callback fires. An unparseable body resumes with false,
        // and a failed request with null.
        return suspendCoroutine { continuation ->
            val collectionSongBean = CollectionSongBean(singerName,songName,itemId,coverUrl ?: "")
            // A null coverUrl is sent as an empty string. The continuation must be resumed exactly
            // once per call: a second resume makes suspendCoroutine throw, and no resume leaves
            // the caller suspended forever.
            RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.isCollection(UserInfoManager.getUserToken(),collectionSongBean),object : NetListener{
                override fun onSuccess(message: String) {
                    Log.d(TAG, "onSuccess() called with: message = $message")
                    val bean = try {
                        GsonUtils.fromJson<IsConnectionBean>(message,IsConnectionBean::class.java)
                    }catch (e: Exception){
                        null
                    }
                    if (bean != null) {
                        // Passes the server's flag through unchanged, so true or false here
                        // reflects the server's answer, while the false below only means the body
                        // could not be read.
                        continuation.resume(bean.data.isIsCollection)
                    }else {
                        continuation.resume(false)
                    }
                }

                override fun onFailed(message: String?) {
                    Log.d(TAG, "onFailed() called with: message = $message")
                    continuation.resume(null)
                }

            })
        }
    }

    /**
     * 去除歌曲的收藏
     */
    suspend fun deleteCollect(musicInfo: BaseMusicInfo):DeleteCollectionBean?{
        // Returns the parsed response, or null both when parsing fails and when the request fails,
        // so a caller cannot tell those cases apart from the result alone.
        return suspendCoroutine { continuation ->
            val bean = CollectionSongBean(singer = musicInfo.artist,song = musicInfo.title,songId = musicInfo.itemId,coverUri = musicInfo.coverUri?:"")
            RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.deleteCollectionSong(UserInfoManager.getUserToken(),bean),object : NetListener{
                override fun onSuccess(message: String) {
                    Log.d(TAG, "onSuccess() called with: message = $message")
                    continuation.resume(
                        try {
                            GsonUtils.fromJson<DeleteCollectionBean>(message,DeleteCollectionBean::class.java)
                        }catch (e: Exception){
                            null
                        }
                    )
                }

                override fun onFailed(message: String?) {
                    Log.d(TAG, "onFailed() called with: message = $message")
                    continuation.resume(null)
                }

            })
        }
    }

    /**
     * 收藏歌曲
     */
    suspend fun collectSong(musicInfo: BaseMusicInfo):CollectionBean?{
        // Mirrors deleteCollect with the collection endpoint. A null result means the song's
        // collected state is unknown, not that it was left uncollected.
        return suspendCoroutine { continuation ->
            val bean = CollectionSongBean(singer = musicInfo.artist,song = musicInfo.title,songId = musicInfo.itemId,coverUri = musicInfo.coverUri?:"")
            RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.collectionSong(UserInfoManager.getUserToken(),bean),object : NetListener{
                override fun onSuccess(message: String) {
                    Log.d(TAG, "onSuccess() called with: message = $message")
                    continuation.resume(
                        try {
                            GsonUtils.fromJson<CollectionBean>(message,CollectionBean::class.java)
                        }catch (e: Exception){
                            null
                        }
                    )
                }

                override fun onFailed(message: String?) {
                    Log.d(TAG, "onFailed() called with: message = $message")
                    continuation.resume(null)
                }

            })
        }
    }

    /**
     * 获取全部的歌曲收藏
     */
    suspend fun getAllCollectionSong():String?{
        return suspendCoroutine { continuation ->
            RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.getAllCollectionSong(UserInfoManager.getUserToken()),object : NetListener{
                // Unlike the other listeners, this onSuccess takes a nullable message, and a null
                // body is resumed as is. A caller therefore sees the same null for an empty
                // success as for a failed request.
                override fun onSuccess(message: String?) {
                    Log.d(TAG, "onSuccess() called with: message = $message")
                    // The raw message on success; a failed request resumes with null.
                    continuation.resume(message)
                }

                override fun onFailed(message: String?) {
                    Log.d(TAG, "onFailed() called with: message = $message")
                    continuation.resume(null)
                }

            })
        }
    }

}
