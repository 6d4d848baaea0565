package com.galtario.managedevice.aiui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galtario.base.utils.GenericSongListUtil
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MusicThumbUtil {

    private const val TAG: String = "MusicThumbUtil"
    private val lock = ReentrantLock()
    private var fetchCount = 0;
    /**
     * 记录加载是否完成的状态
     */
    val loadThumbFinishLiveData = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * Runs on the main thread, so cover updates from the background fetch callbacks are applied
     * there. msg.obj holds the song and its cover url, and any exception is swallowed without
     * logging.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                val (data, imgUrl) = msg.obj as Pair<*, *>
                (data as BaseMusicInfo).coverUri = imgUrl.toString()
                Log.i(
                    TAG,
                    "handleMessage ${data.title} - $imgUrl"
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The lock guards only this assignment. Callers count a song through addFetchCount.
     */
    fun setFetchCount(count: Int) {
        try {
            lock.lock()
            fetchCount = count
        } finally {
            lock.unlock()
        }
    }

    /**
     * Adds one under the lock and returns the new count, so fetches finishing together each count.
     */
    private fun addFetchCount(): Int = lock.withLock { ++fetchCount }

    fun getModeMusicList(): List<BaseMusicInfo> {
        val mManager = MusicPlayerManager.getInstance()
        // Loop mode 2 plays the shuffled list
        val musicList: List<BaseMusicInfo> =
            if (mManager.loopMode == 2) {
                GenericSongListUtil.shuffleBasePlayerSongList
            } else {
                GenericSongListUtil.basePlayerSongList
            }
        return musicList
    }

    /**
     * 根据所有歌曲获取所有歌曲的缩略图和对人信息
     */
    fun fetchThumbInfo(musicList: List<BaseMusicInfo>, listener: LoadListener? = null) {
        // Reset first because the counter is shared by every call to this method.
        setFetchCount(0)
        val songSize = musicList.size
        var index = 0
        musicList.forEach { item ->
            val currIndex = index++
            if (!item.coverUri.isNullOrEmpty() || item.albumId == null) {
                // Items that already have a cover, or have no album to ask for, count toward
                // completion straight away, without a request.
                if (addFetchCount() == songSize) {
                    Log.i(TAG, "\u66f4\u65b0\u5b8c\u6bd5")
                    listener?.finish()
                    loadThumbFinishLiveData.postValue(true)
                }
            }
            if (item.coverUri.isNullOrEmpty()) {
                GlobalScope.launch {
                    Log.i(TAG, "launcher")
                    // An item without an albumId gets no request; it was counted above.
                    item.albumId?.let { albumId ->
                        AIUIAdminInstance.kuGouRemoteServiceImpl
                            ?.fetchAlbumInfo(albumId,
                                success = { response ->
                                    Log.i(
                                        TAG,
                                        " janedoe fetchSongInfo success- ${response.toString()}"
                                    )
                                    run {
                                        val responseInfoJson = response.info
                                        if (responseInfoJson.length() > 0) {
                                            val info = responseInfoJson.optJSONObject(0)
                                            if (info.has("imgurl")) {
                                                var imgUrl = info.optString("imgurl")
                                                if (imgUrl.contains("{size}")) {
                                                    // The size placeholder becomes 400, so
                                                    // ".../{size}/a.jpg" turns into ".../400/a.jpg".
                                                    imgUrl = imgUrl.replace("{size}", "400") // 指定大小
                                                }
                                                val msg = Message.obtain()
                                                msg.arg1 = currIndex
                                                msg.obj = item to imgUrl
                                                handler.sendMessage(msg)
                                            }
                                        }
                                        // Successful fetches, with or without a cover, failed
                                        // fetches and cached covers all advance the same counter.
                                        // Finish fires when the counter equals songSize, so an
                                        // empty list never fires it.
                                        val count = addFetchCount()
                                        Log.i(
                                            TAG,
                                            "fetchSongInfo $fetchCount \u6570\u91cf "
                                        )
                                        if (count == songSize) {
                                            Log.i(
                                                TAG,
                                                "\u66f4\u65b0\u5b8c\u6bd5 \u6570\u91cf $fetchCount"
                                            )
                                            listener?.finish()
                                            loadThumbFinishLiveData.postValue(true)
                                        }
                                    }
                                }, failed = { _, _ ->
                                    val count = addFetchCount()
                                    Log.i(
                                        TAG,
                                        "fetchSongInfo error- \u6570\u91cf$fetchCount"
                                    )
                                    if (count == songSize) {
                                        Log.i(
                                            TAG,
                                            "\u66f4\u65b0\u5b8c\u6bd5 \u6570\u91cf $fetchCount"
                                        )
                                        listener?.finish()
                                        loadThumbFinishLiveData.postValue(true)
                                    }
                                })
                    }
                }
            }
        }
    }

    /**
     * Called when the counter reaches the size of the list passed to fetchThumbInfo.
     */
    interface LoadListener {
        fun finish()
    }

}
