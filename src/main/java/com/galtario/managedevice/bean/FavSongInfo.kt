package com.galtario.managedevice.bean

import com.galtario.base.basenet.body.CollectionSongBean

/**
 * The favourite songs (POST /collection-songs/getSongs).
 */
class FavSongInfo {
    var data: List<CollectionSongBean>? = null
}
