/*
 * Declares the remote operations of a music-service client, each reporting its outcome through
 * callbacks instead of a return value: success receives a KuGouResponse, failed an integer code
 * and a message. Two enums pick the kind of media list or search a request targets. Every paged
 * call defaults to page 1 with 30 items per page.
 */
package com.iflytek.aiui.player.players

import com.iflytek.aiui.player.players.data.KuGouResponse

/**
 * 酷狗音乐远程调用服务
 */
interface KuGouRemoteService {
    /**
     * Picks which list requestMedia fetches.
     */
    enum class KuGouRemoteMediaType {
        RecommendFM,
        HotSpecial,
        Rank,
        DailyRecommend,
        CloudList
    }

    /**
     * Picks the kind of item search looks for with its keyword.
     */
    enum class KuGouRemoteSearchType {
        SingleSong,
        Album,
        Special,
        Lyrics
    }

    fun queryUserInfo(success: (KuGouResponse) -> Unit, failed: (code: Int, msg: String) -> Unit)

    fun requestMedia(
        mediaType: KuGouRemoteMediaType,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun collectSong(
        name: String,
        hash: String,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun cancelCollectSong(
        fileId: String,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    /**
     * Overriding implementations inherit these default values and may not redeclare them. Because
     * success and failed follow the defaulted page and pageSize, a caller that leaves out paging
     * must name success, while failed may still be given as a trailing lambda.
     */
    fun requestSpecialDetailWithSpecialID(
        specialId: String,
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    /**
     * Paging is defaulted here too, so a caller that leaves it out must name success.
     */
    fun search(
        searchType: KuGouRemoteSearchType,
        keyword: String,
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun getCategoryList(
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun requestRankDetailWithRankID(
        rankId: String,
        rankType: String,
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    /**
     * keyword defaults to empty and comes before hash, so a caller that leaves out keyword must
     * pass hash by name.
     */
    fun fetchLyricWidthKeyWord(
        keyword: String = "",
        hash: String,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun fetchCloudListDetail(
        listId: Int,
        type: Int,
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun fetchAlbumInfo(
        albumId: String,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun fetchAlbumDetail(
        albumId: String,
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun requestMediaHotSpecial(
        page: Int = 1,
        pageSize: Int = 30,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )

    fun fetchSongInfo(
        hash: String,
        success: (KuGouResponse) -> Unit,
        failed: (code: Int, msg: String) -> Unit
    )
}
