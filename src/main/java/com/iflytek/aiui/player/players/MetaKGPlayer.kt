/*
 * Plays KuGou-sourced items through the shared media player base: canDispose accepts only "kugou"
 * items with a non-empty itemid, retrieveURL goes through getURL to fetch a playback link from the
 * music service, and generateRecord builds a play record. onRequest handles KuGou token updates by
 * binding or unbinding the account on the same service. Failures are reported through onError, or
 * through the request's error callback.
 */
package com.iflytek.aiui.player.players

import android.content.Context
import android.text.TextUtils

import com.iflytek.aiui.player.common.data.Config
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.logger.Record
import com.iflytek.aiui.player.common.player.AbstractMediaPlayer
import com.iflytek.aiui.player.common.request.KGTokenUpdate
import com.iflytek.aiui.player.common.request.Request
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import com.iflytek.aiui.player.common.utils.NetworkUtil

class MetaKGPlayer constructor(
  context: Context, config: Config, rpc: RPC, storage: Storage, logger: Logger
) : AbstractMediaPlayer(context, config, rpc, storage, logger) {
  /**
   * A single service instance, built from the config's appID, appKey, scene and uid, serves both
   * account binding and URL lookups.
   */
  private val mMusicService = MusicServiceImpl(config.appID, config.appKey, config.scene, config.uid)
  private var currentItem: MetaItem? = null

  @Suppress("UNCHECKED_CAST")
  override fun <T> onRequest(
    request: Request, success: (T) -> Unit, error: (Int, String) -> Unit
  ): Boolean {
    // Only KGTokenUpdate is handled here; any other request type returns false.
    if (request is KGTokenUpdate) {
      // A uid of -1 or an empty token means unbind; for example, uid 123 with token "abc" binds as
      // the string "123".
      if (request.updatedUID != -1 && !TextUtils.isEmpty(request.updatedToken)) {
        mMusicService.bindKuGou(request.updatedUID.toString(), request.updatedToken,
          { success(Unit as T) },
          { code, description ->
            error(5001, "bind failed code: $code description: $description")
          })
      } else {
        mMusicService.unbindKuGou(
          { success(Unit as T) },
          { code, description ->
            error(5003, "Unbind failed code: $code description: $description")
          })
      }
      // Returns true whether the bind or unbind later succeeds or fails; the outcome arrives only
      // through success or error.
      return true
    }
    return false
  }

  override fun retrieveURL(item: MetaItem, callback: (url: String) -> Unit) {
    getURL(item, callback, true)
  }

  override fun generateRecord(item: MetaItem): Record {
    val deviceId = KuGouPlayerNative.clientDeviceID
    val source = item.source
    // Falls back to an empty song id when the item's info has no itemid.
    val songId = item.info.optString("itemid", "")
    val timestamp = System.currentTimeMillis()
    val sid = item.sid
    return Record(deviceId, source, songId, timestamp, 0, sid)
  }

  private fun getURL(item: MetaItem, callback: (url: String) -> Unit, retry: Boolean) {
    // The network check comes first, so with no connection the URL callback is never invoked and
    // error 2002 is reported instead.
    if (!NetworkUtil.isNetworkAvailable(context)) {
      onError(2002)
      return
    }
    currentItem = item
    val audioId = item.info.optString("itemid")
    val albumId = item.info.optString("albumid")
    mMusicService.retrieveKuGouURL(audioId, albumId,
      { url -> callback(url) },
      { code, description ->
        onError(5002, "track link failed code: $code description: $description")
      })
  }

  override fun canDispose(item: MetaItem): Boolean {
    // An item is accepted only when both conditions hold; any other source is rejected outright.
    return if (item.source == "kugou") {
      val songId = item.info.optString("itemid", "")
      songId.isNotEmpty()
    } else {
      false
    }
  }

}
