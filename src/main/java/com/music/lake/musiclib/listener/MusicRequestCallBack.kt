/*
 * Receives a URL check's outcome: valid URL, direct action, or cover bitmap.
 */
package com.music.lake.musiclib.listener

import android.graphics.Bitmap

/**
 * url 获取回调
 */
interface MusicRequestCallBack {
    fun onMusicValid(url: String)
    fun onActionDirect()
    fun onMusicBitmap(bitmap: Bitmap)
}
