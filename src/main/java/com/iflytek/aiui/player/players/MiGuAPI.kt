/*
 * Wraps the MiGu SDK's MusicInfoProvider. init must complete before queryMusicByID, because the
 * lateinit provider is only assigned there. Queries adapt the SDK callback into a single nullable
 * lambda result.
 */
package com.iflytek.aiui.player.players

import android.content.Context

import com.sitech.migurun.bean.MusicInfo
import com.sitech.migurun.interfaces.MiGuCallback
import com.sitech.migurun.net.MusicInfoProvider

class MiGuAPI {
  private lateinit var mMusicProvider: MusicInfoProvider
  private lateinit var mContext: Context

  fun init(context: Context) {
    mContext = context
    try {
      // The native MiGu setup runs before the provider is created.
      MiGuPlayerNative.initMiGu(context)
      mMusicProvider = MusicInfoProvider(context)
    } catch (e: Exception) {
      // Exceptions are printed and swallowed, so init never throws, but the provider may stay
      // unassigned.
      e.printStackTrace()
    }
  }

  // The callback gets null when the query fails.
  fun queryMusicByID(id: String, callback: (musicInfo: MusicInfo?) -> Unit) {
    mMusicProvider.queryMusicByID(mContext, id, object : MiGuCallback<MusicInfo> {
      override fun onSuccess(result: MusicInfo) {
        callback(result)
      }

      override fun onFailed(message: String) {
        // The failure message is discarded.
        callback(null)
      }
    })
  }
}
