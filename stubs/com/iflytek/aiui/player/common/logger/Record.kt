// Stand-in for the iFlytek AIUI player SDK's play record.
package com.iflytek.aiui.player.common.logger

class Record(
    val itemId: String, val source: String, val songId: String,
    val timestamp: Long, val duration: Int, val sid: String
)
