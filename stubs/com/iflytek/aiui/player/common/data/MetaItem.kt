// Stand-in for the iFlytek AIUI player SDK's MetaItem: one entry of a play list.
package com.iflytek.aiui.player.common.data

import org.json.JSONObject

class MetaItem(val info: JSONObject, val service: String, val sid: String) {
    val source: String = info.optString("source")

    override fun toString(): String = "MetaItem($service, $sid, $info)"
}
