/*
 * Maps a collected record to a MusicBean field by field, with link becoming songUrl, bak becoming
 * songArtist, type passed through and songFrom always "5".
 */
package com.galtario.base.utils

import com.galtario.base.bean.CollectedMusicBean
import com.galtario.base.player.bean.MusicBean

object MusicBeanConvertUtil {
    fun covertCollectToMusic(bean : CollectedMusicBean.DataBean.RecordsBean, type: String) : MusicBean {
        val musicBean = MusicBean()
        musicBean.collectId = bean.id
        musicBean.songName = bean.sourceName
        musicBean.songInfoID = bean.sourceId
        musicBean.songUrl = bean.link
        musicBean.songType = type
        musicBean.songArtist = bean.bak
        musicBean.songFrom = "5"
        return musicBean
    }

}
