/*
 * Serializable song record with all-nullable fields, used as the request body of the
 * song-collection calls.
 */
package com.galtario.base.basenet.body

import java.io.Serializable

data class CollectionSongBean (var singer: String?, var song: String?, var songId: String?,var coverUri:String?):
    Serializable
