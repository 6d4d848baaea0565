/*
 * Contract for KuGou account binding and playback URL lookup, with outcomes delivered through
 * success or failed callbacks.
 */
package com.iflytek.aiui.player.players

interface MusicService {
  fun bindKuGou(uid: String, token: String, success: () -> Unit, failed: (code: Int, description: String) -> Unit)
  fun unbindKuGou(success: () -> Unit, failed: (code: Int, description: String) -> Unit)
  /**
   * albumId defaults to an empty string when callers omit it.
   */
  fun retrieveKuGouURL(hash: String, albumId: String = "", success: (url: String) -> Unit, failed: (code: Int, description: String) -> Unit)
}
