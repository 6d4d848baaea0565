/*
 * Holds one page of results: the info array, the total count, a sid that defaults to empty, and
 * page and pageSize; toString prints each field on its own line.
 */
package com.iflytek.aiui.player.players.data

import org.json.JSONArray

class KuGouResponse(
    val timestamp: Long,
    val info: JSONArray,
    val total: Int,
    val sid: String = "",
    val page: Int,
    val pageSize: Int
) {
    override fun toString(): String {
        return "timestamp: $timestamp\n" +
                "info: $info\n" +
                "total: $total\n" +
                "sid: $sid\n" +
                "page: $page\n" +
                "pageSize: $pageSize\n"
    }
}
