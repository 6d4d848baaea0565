/*
 * Keeps the player's loop mode in step with its saved copy under "music_mode" in SPUtils.
 * initRepeatMode loads the saved value (0 if none) into MusicPlayerManager, setRepeatMode(Boolean)
 * advances it, and getRepeatMode maps 0, 1 and 2 to display labels, with "" for any other value.
 */
package com.galtario.base.utils

import com.blankj.utilcode.util.SPUtils
import com.music.lake.musiclib.MusicPlayerManager

object PlayManager {
    /**
     * 保存播放模式
     */
    fun setRepeatMode(repeatMode: Int) {
        // Only writes the preference and leaves the player's loopMode unchanged.
        SPUtils.getInstance().put("music_mode",repeatMode)
    }

    fun initRepeatMode() {
        val repeatMode = SPUtils.getInstance().getInt("music_mode",0)
        MusicPlayerManager.getInstance().loopMode = repeatMode
    }

    /**
     * 设置播放模式
     */
    fun setRepeatMode(isChange: Boolean=true) {
        var repeatMode = MusicPlayerManager.getInstance().loopMode
        if (isChange) {
            // Cycles 0→1→2→0, for example 2+1=3, and 3%3=0. The result is saved under "music_mode"
            // so initRepeatMode can restore it. isChange false does nothing.
            repeatMode++
            repeatMode %= 3
            MusicPlayerManager.getInstance().loopMode = repeatMode
            setRepeatMode(repeatMode)
        }
    }

    fun getRepeatMode(): String {
        when(MusicPlayerManager.getInstance().loopMode) {
            0 -> {
                return "顺序播放"
            }
            1 -> {
                return "单曲播放"
            }
            2 -> {
                return "随机播放"
            }
            else -> {
                return ""
            }
        }
    }
}
