/*
 * Receives playback events from a player: start and stop, audio session ID, progress with
 * buffering percentage, playing and loading flag changes, completion, errors and playlist updates,
 * with one method per event.
 */
package com.music.lake.musiclib.listener

import com.music.lake.musiclib.bean.BaseMusicInfo

/**
 * 音频播放状态回调接口
 */
interface MusicPlayEventListener {
    fun onPlayStart()

    /**
     * 播放停止
     */
    fun onPlayStop()

    fun onAudioSessionId(audioSessionId: Int)

    /**
     * 播放进度变更
     *
     * @param curPosition    当前播放位置
     * @param duration      当前播放时长
     * @param bufferPercent 当前缓冲进度
     */
    fun onPlaybackProgress(curPosition: Long, duration: Long, bufferPercent: Int)

    fun onPlayerStateChanged(isPlaying: Boolean)

    fun onLoading(isLoading: Boolean)

    fun onPlayCompletion()

    fun onPlayerError(error: Throwable?)

    fun onUpdatePlayList(playlist: MutableList<BaseMusicInfo>)
}
