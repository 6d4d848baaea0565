/*
 * Process-wide holder for one nullable manager reference, which starts as null.
 */
package com.music.lake.musiclib.manager

/**
 * 音频焦点及其他管理者
 */
object MusicAudioFocusManager {

    var audioAndFocusManager: AudioAndFocusManager? = null

}
