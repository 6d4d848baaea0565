/*
 * Called once thumbnails are fetched, this switches to the main thread on the activity's IO scope.
 * It plays the list from its first song, refreshes collection status and updates the activity's
 * now-playing view and animation.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.aiui.MusicThumbUtil
import com.galtario.managedevice.utils.MusicLakeUtils
import com.music.lake.musiclib.MusicPlayerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ProcessPlayMusicListLoadListener(private val task: ProcessPlayMusicListTask) : MusicThumbUtil.LoadListener {
    override fun finish() {
        task.activity.coroutineScopeIO.launch(Dispatchers.Main) {
                MusicPlayerManager.getInstance().playMusic(task.basePlaySongList, 0)
                MusicLakeUtils.getAllSongInfoCollectionStatus()
                // basePlaySongList must not be empty here, since index 0 is read.
                task.activity.mediaChangeInfo(task.basePlaySongList[0])
                task.activity.showAnim()
        }
    }
}
