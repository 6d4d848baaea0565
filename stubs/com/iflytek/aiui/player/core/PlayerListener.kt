// Stand-in for the iFlytek AIUI player SDK's PlayerListener.
package com.iflytek.aiui.player.core

import com.iflytek.aiui.player.common.data.MetaItem

interface PlayerListener {
    fun onPlayerReady()
    fun onStateChange(state: PlayState)
    fun onMediaChange(metaItem: MetaItem)
    fun onError(errorCode: Int, description: String)
    fun onPlayerRelease()
}
