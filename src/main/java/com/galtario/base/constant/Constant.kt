/*
 * Collects app-wide keys, default song labels, play-mode names and two mutable flags.
 * isFirstMusicActivityLauncher is backed by SPUtils preferences. Its getter rereads the stored
 * value on each access, defaulting to true, and its setter writes through, so the flag persists
 * across restarts.
 */
package com.galtario.base.constant

import com.blankj.utilcode.util.SPUtils

object Constant {
    const val SENT_NUM_TIME = "sent_num_time"

    const val TYPE_MUSIC = "music"
    const val TYPE_MEDIA = "media"

    var isTest = false

    //默认歌曲名
    const val DefaultSongName = "礼声"
    //默认歌手名
    const val DefaultSongArtist = "小雅"

    /**
     * 播放模式——单曲循环模式
     */
    const val MODEL_REPEAT_ONE = "REPEAT_ONE"

    /**
     * 播放模式——列表循环模式
     */
    const val MODEL_REPEAT_ALL = "REPEAT_ALL"

    /**
     * 播放模式——随机循环模式
     */
    const val MODEL_SHUFFLE = "SHUFFLE"

    const val key = "isFirstMusicActivityLauncher"
    var isFirstMusicActivityLauncher: Boolean = true
        set(value) {
            field = value
            SPUtils.getInstance().put(key, value)
        }
        get() {
            field = SPUtils.getInstance().getBoolean(key, true)
            return field
        }
}
