/*
 * Declares the callbacks a player reports to its listener: readiness, play-state changes, track
 * changes with the current MusicBean and index, errors, and release.
 */
package com.galtario.managedevice.interfaces

import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.core.PlayState
import com.galtario.base.player.bean.MusicBean

interface KugouPlayerListener {
    fun onPlayerReady()
    fun onStateChange(state: PlayState?)
    fun onMediaChange(
        item: MetaItem?,
        currentPlayInfo: MusicBean?,
        currentPlayIndex: Int
    )

    fun onError(error: Int, info: String?)
    fun onPlayerRelease()
}
