/*
 * Holds the activity and song list for one play request; fetchThumbs loads thumbnail info and
 * hands this task to ProcessPlayMusicListLoadListener for playback.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.aiui.MusicThumbUtil
import com.music.lake.musiclib.bean.BaseMusicInfo

internal class ProcessPlayMusicListTask(val activity: VoiceChatActivity,
                                        val basePlaySongList: List<BaseMusicInfo>) {
    fun fetchThumbs() {
        MusicThumbUtil.fetchThumbInfo(basePlaySongList, ProcessPlayMusicListLoadListener(this))
    }
}
