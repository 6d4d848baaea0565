/*
 * Holds playlist state in singleton lists. GenericSongList copies the MusicBean input into
 * musicList and builds the matching BaseMusicInfo list in songList. reset fills basePlayerSongList
 * with the data in order and shuffleBasePlayerSongList with a shuffled copy. Callers get the live
 * songList back, so a later call clears what an earlier caller holds.
 */
package com.galtario.base.utils

import com.galtario.base.player.bean.MusicBean
import com.music.lake.musiclib.bean.BaseMusicInfo
import java.util.Collections

object GenericSongListUtil {
    var shuffleMusicList: MutableList<MusicBean> = ArrayList()
    val musicList: MutableList<MusicBean> = ArrayList()
    val songList: MutableList<BaseMusicInfo> = ArrayList()
    val basePlayerSongList: MutableList<BaseMusicInfo> = ArrayList()
    val shuffleBasePlayerSongList: MutableList<BaseMusicInfo> = ArrayList()

    /**
     * songList skips any entry that BaseMusicInfo's equals finds already present, so it can be
     * shorter than musicList, which keeps every input.
     */
    fun GenericSongList(mMusicList: ArrayList<MusicBean>) : List<BaseMusicInfo> {
        // 生成songList
        musicList.clear()
        songList.clear()
        for (music in mMusicList) {
            musicList.add(music)
            val baseMusicInfo = BaseMusicInfo()
            baseMusicInfo.title = music.songName
            baseMusicInfo.artist = music.songArtist
            baseMusicInfo.uri = music.songUrl
            baseMusicInfo.coverUri = music.songAlbumCover
            if (!songList.contains(baseMusicInfo)) {
                songList.add(baseMusicInfo)
            }
        }
        return songList
    }

    fun clear() {
        basePlayerSongList.clear()
        shuffleBasePlayerSongList.clear()
    }

    fun reset(data: List<BaseMusicInfo>) {
        basePlayerSongList.clear()
        shuffleBasePlayerSongList.clear()
        basePlayerSongList.addAll(data)
        shuffleBasePlayerSongList.addAll(data)
        // Only the second list is shuffled, and both hold the same elements.
        Collections.shuffle(shuffleBasePlayerSongList)
    }
}
