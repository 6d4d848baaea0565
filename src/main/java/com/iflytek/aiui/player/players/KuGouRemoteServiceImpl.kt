/*
 * Turns each music-service operation into an HTTP GET against endpoints under one content host,
 * and every call goes through the private invoke method. Each public method picks an endpoint path
 * and an optional list of extra query pairs. invoke merges these with the shared commonParams,
 * which are rechecked with isValid on each call and stamped with the current time. The JSON reply
 * then becomes either success with a KuGouResponse or failed with a code and message. Because
 * commonParams is a var, replacing it affects only requests made afterwards.
 */
package com.iflytek.aiui.player.players

import android.text.TextUtils
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.zensaren.kugounet.net.kuGouHost
import com.iflytek.aiui.player.players.KuGouRemoteService.KuGouRemoteMediaType
import com.iflytek.aiui.player.players.KuGouRemoteService.KuGouRemoteSearchType
import com.iflytek.aiui.player.players.data.CommonRequestParams
import com.iflytek.aiui.player.players.data.KuGouResponse
import org.json.JSONObject

class KuGouRemoteServiceImpl(var commonParams: CommonRequestParams) : KuGouRemoteService {
    /**
     * Each endpoint path is joined to this value with plus, so all requests share one host.
     */
    private val host = kuGouHost("https://content.xfyun.cn")


    override fun queryUserInfo(success: (KuGouResponse) -> Unit, failed: (Int, String) -> Unit) {
        invoke(host.plus("/music/userinfo"), commonParams, null, success, failed)
    }

    override fun requestMedia(
        mediaType: KuGouRemoteMediaType, success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // The when covers every media type. RecommendFM maps to an empty path, which the check
        // below turns into a failed callback instead of a request.
        val contextPath = when (mediaType) {
            KuGouRemoteMediaType.DailyRecommend -> "/music/recommend"
            KuGouRemoteMediaType.RecommendFM -> ""
            KuGouRemoteMediaType.HotSpecial -> "/music/speciallist"
            KuGouRemoteMediaType.CloudList -> "/music/usercollections"
            KuGouRemoteMediaType.Rank -> "/music/ranklist"

        }


        if (!contextPath.isEmpty()) {
            val path = host.plus(contextPath)
            invoke(path, commonParams, null, success, failed)
        } else {
            // Reports code -1 without any network call, and the message is passed through
            // unchanged.
            failed(-1, "暂不支持该MediaType")
        }
    }


    /**
     * {@link KuGouRemoteService}
     */
    override fun requestSpecialDetailWithSpecialID(
        specialId: String,
        page: Int,
        pageSize: Int,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // The page argument is sent as offset and pageSize as limit. invoke appends these pairs
        // after the common parameters.
        invoke(
            host.plus("/music/song"), commonParams,
            listOf(
                "type" to "special",
                "specialid" to specialId, "offset" to page, "limit" to pageSize
            ), success, failed
        )
    }

    /**
     * {@link KuGouRemoteService}
     */
    override fun requestRankDetailWithRankID(
        rankId: String, rankType: String,
        page: Int, pageSize: Int, success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        invoke(
            host.plus("/music/ranksong"), commonParams,
            listOf(
                "rankId" to rankId, "rankType" to rankType, "offset" to page,
                "limit" to pageSize
            ), success, failed
        )
    }

    /**
     * {@link KuGouRemoteService}
     */
    override fun search(
        searchType: KuGouRemoteSearchType,
        keyword: String,
        page: Int,
        pageSize: Int,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // keyword is always the first extra pair. Lyrics and SingleSong share the /music/song
        // endpoint and differ only in the added type value. Album and Special use their own paths
        // with no type pair.
        val params = mutableListOf<Pair<String, Any>>("keyword" to keyword)

        val contextPath = when (searchType) {
            KuGouRemoteSearchType.Lyrics -> {
                params.add("type" to "lyric")

                "/music/song"
            }
            KuGouRemoteSearchType.SingleSong -> {
                params.add("type" to "song")
                "/music/song"
            }
            KuGouRemoteSearchType.Album -> {
                "/music/album"
            }
            KuGouRemoteSearchType.Special -> {
                "/music/special"
            }
        }
        // Added after the branch so every search type carries paging. For example, SingleSong with
        // page 2 and pageSize 20 sends keyword, type=song, offset=2 and limit=20.
        params.add("offset" to page)
        params.add("limit" to pageSize)

        invoke(host.plus(contextPath), commonParams, params, success, failed)
    }

    /**
     * {@link KuGouRemoteService}
     */
    override fun collectSong(
        name: String, hash: String, success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // name and hash are the only extra pairs, while cancelCollectSong keys its removal on
        // fileid instead.
        invoke(
            host.plus("/music/collectsong"), commonParams, listOf(
                "name" to name, "hash" to hash
            ),
            success, failed
        )
    }

    /**
     * {@link KuGouRemoteService}
     */
    override fun cancelCollectSong(
        fileId: String,
        success: (KuGouResponse) -> Unit, failed: (Int, String) -> Unit
    ) {
        invoke(
            host.plus("/music/delcollectsong"), commonParams, listOf(
                "fileid" to fileId
            ),
            success, failed
        )
    }

    /**
     * {@link KuGouRemoteService}
     */
    override fun fetchSongInfo(
        hash: String, success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        invoke(
            host.plus("/music/songinfo"), commonParams,
            listOf("hash" to hash), success, failed
        )
    }


    /**
     * {@link KuGouRemoteService}
     */
    override fun requestMediaHotSpecial(
        page: Int, pageSize: Int, success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // Uses the same endpoint as the HotSpecial media type in requestMedia, but also sends
        // paging pairs, which requestMedia does not.
        invoke(
            host.plus("/music/speciallist"), commonParams,
            listOf("offset" to page, "limit" to pageSize), success, failed
        )
    }

    override fun fetchAlbumInfo(
        albumId: String,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        invoke(
            host.plus("/music/albuminfo"), commonParams,
            listOf("albumid" to albumId), success, failed
        )
    }


    /**
     * {@link KuGouRemoteService}
     */
    override fun fetchCloudListDetail(
        listId: Int, type: Int, page: Int, pageSize: Int,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        invoke(
            host.plus("/music/collectionsdetail"), commonParams, listOf(
                "listid" to listId, "type" to type, "offset" to page, "limit" to pageSize
            ), success, failed
        )
    }


    override fun fetchAlbumDetail(
        albumId: String,
        page: Int,
        pageSize: Int,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {

        invoke(
            host.plus("/music/albumdetail"), commonParams, listOf(
                "albumid" to albumId, "offset" to page, "limit" to pageSize
            ),
            success, failed
        )


    }


    override fun fetchLyricWidthKeyWord(
        keyword: String,
        hash: String,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        // Fails early with -1 only when both values are empty. TextUtils.isEmpty counts both null
        // and zero length as empty.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(hash)) {
            failed(-1, "KeyWord and Hash cannot be all empty.")
            return
        }
        // Only non-empty values are sent, so a hash-only lookup carries just hash. The check above
        // ensures at least one of the two pairs is present.
        val params = mutableListOf<Pair<String,Any>>()
        if (!TextUtils.isEmpty(keyword)) {
            params.add("keyword" to keyword)
        }

        if (!TextUtils.isEmpty(hash)) {
            params.add("hash" to hash)
        }
        invoke(host.plus("/music/lyric"), commonParams, params, success, failed)

    }

    override fun getCategoryList(
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        invoke(host.plus("/music/categorylist"), commonParams, null, success, failed)
    }




    /**
     * Every public method calls this. It validates the common parameters, builds the query, issues
     * an asynchronous Fuel GET, and reports the outcome through success or failed from the
     * response callback.
     */
    private fun invoke(
        path: String,
        commonParams: CommonRequestParams,
        appendParams: List<Pair<String, Any>>?,
        success: (KuGouResponse) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        if (commonParams.isValid()) {
            // The time is read per request, so each call carries its own value. The returned list
            // must be mutable because the extra pairs are appended to it.
            val params = commonParams.genParamsPair(System.currentTimeMillis())

            // Null means the endpoint takes no extra parameters, as with queryUserInfo and
            // getCategoryList.
            appendParams?.let {
                params.addAll(appendParams)
            }
            Fuel.get(path, params).responseString { r ->
                when (r) {
                    is Result.Failure -> {
                        // Transport and HTTP errors all become code -1 with the exception's text
                        // as the message.
                        failed(
                            -1,
                            r.getException().toString()
                        )
                    }
                    is Result.Success -> {
                        try {
                            val root = JSONObject(r.get())
                            // If rc is missing, none of the first two branches match. The final
                            // else then calls toInt, which throws, and the catch reports a parse
                            // error.
                            val rc = root.optString("rc")
                            val sid = root.optString("sid")
                            if (rc == "0") {
                                val result = root.optJSONArray("result")
                                // An rc of 0 with a missing or empty result array still counts as
                                // a failure and is reported with code 0.
                                if (result != null && result.length() > 0) {

                                    val current = System.currentTimeMillis()
                                    // total, offset and limit must be present and numeric. If any
                                    // is missing, toInt throws NumberFormatException, and the
                                    // catch below turns the whole reply into a parse failure.
                                    val total = root.optString("total").toInt()
                                    val offset = root.optString("offset").toInt()
                                    val limit = root.optString("limit").toInt()
                                    success(
                                        KuGouResponse(
                                            current, result, total, sid,
                                            offset, limit
                                        )
                                    )
                                } else {
                                    failed(
                                        rc.toInt(),
                                        "Result is null or empty, sid is ${sid}."
                                    )
                                }
                            } else if (rc == "5") {
                                // rc 5 carries the KuGou native error code in "msg"
                                val code = root.optString("msg").toInt()
                                // This is reached only when msg parses as an integer. Otherwise
                                // the catch reports the generic parse message.
                                failed(
                                    code,
                                    "KuGou native error code is $code, sid is $sid"
                                )
                            } else {
                                // Any other rc is passed as the code, with sid added after msg. A
                                // non-numeric rc ends up in the catch instead.
                                failed(
                                    rc.toInt(),
                                    root.optString("msg") + "sid is $sid"
                                )
                            }
                        } catch (e: Exception) {
                            // Any exception in the try block, including JSONObject construction on
                            // a body that is not JSON, ends as code -1 with this fixed message.
                            // The exception itself is not passed on.
                            failed(-1, "There is a problem when parsing json data.")
                        }
                    }
                }
            }
        } else {
            // Checked before anything is built, so an invalid commonParams fails with -1 and no
            // request is sent.
            failed(-1, "Common request params has changed, now is invalid.")
        }
    }
}
