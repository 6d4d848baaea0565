// Stand-in for the iFlytek AIUI player SDK's player plug-in base: a plug-in says which items it
// takes and resolves their urls; AIUIPlayer plays the urls.
package com.iflytek.aiui.player.common.player

import android.content.Context
import com.iflytek.aiui.player.common.data.Config
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.logger.Record
import com.iflytek.aiui.player.common.request.Request
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage

abstract class AbstractMediaPlayer(
    val context: Context, val config: Config, val rpc: RPC, val storage: Storage, val logger: Logger
) {
    internal var errorListener: ((Int, String) -> Unit)? = null

    open fun <T> onRequest(request: Request, success: (T) -> Unit, error: (Int, String) -> Unit): Boolean = false

    abstract fun retrieveURL(item: MetaItem, callback: (url: String) -> Unit)

    abstract fun generateRecord(item: MetaItem): Record

    abstract fun canDispose(item: MetaItem): Boolean

    fun onError(code: Int) {
        onError(code, "player error $code")
    }

    fun onError(code: Int, description: String) {
        errorListener?.invoke(code, description)
    }
}
