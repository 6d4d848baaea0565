package com.galtario.base.player.bean

import com.music.lake.musiclib.bean.BaseMusicInfo

/**
 * Description : 音乐变化事件
 */
data class MetaChangedEvent(var musicInfo: BaseMusicInfo?)
