/*
 * Checks a track's URL and reports the outcome through the given callback.
 */
package com.music.lake.musiclib.listener

import com.music.lake.musiclib.bean.BaseMusicInfo

/**
 * 检测并处理 url获取
 */
interface MusicUrlRequest {
    fun checkNonValid(baseMusicInfo: BaseMusicInfo, call: MusicRequestCallBack)
}
