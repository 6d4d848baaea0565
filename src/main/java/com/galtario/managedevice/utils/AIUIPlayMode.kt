/*
 * Stores the voice playback mode as one of three integer codes, kept both in currentMode and in
 * SPUtils preferences; each read reloads the field from preferences, and writes update both.
 */
package com.galtario.managedevice.utils

import com.blankj.utilcode.util.SPUtils

/**
 * [AIUI 语音播放的模式]
 */
object AIUIPlayMode {
    const val ORDER_PLAY = 1//顺序播放
    const val SINGLE_PLAY = 2//单曲循环
    const val SHUFFLE_PLAY = 3//随机播放

    private const val CURRENT_MODE_KEY = "current_mode_key"
    internal var currentMode = ORDER_PLAY

    /**
     * 得到当前的播放模式
     */
    fun getCurrentMode(): Int {
        // Defaults to ORDER_PLAY when no mode has been saved yet.
        currentMode = SPUtils.getInstance().getInt("CURRENT_MODE_KEY", ORDER_PLAY)
        println("当前的播放模式 $currentMode")
        return currentMode
    }

    /**
     * 设置当前的播放模式
     */
    fun setCurrentMode(value: Int) {
        currentMode = value
        SPUtils.getInstance().put("CURRENT_MODE_KEY", value)
    }

    /**
     * 得到模式的文字表述
     */
    fun getCurrentModeStr(): String {
        val curMode: Int = getCurrentMode()
        var mode = ""
        // A code outside the three constants leaves mode empty.
        when (curMode) {
            ORDER_PLAY -> mode = "顺序播放"
            SINGLE_PLAY -> mode = "单曲循环"
            SHUFFLE_PLAY -> mode = "随机播放"
        }
        return mode
    }
}
