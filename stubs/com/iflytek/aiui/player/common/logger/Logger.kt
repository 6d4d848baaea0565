// Stand-in for the iFlytek AIUI player SDK's Logger: keeps the play records of this process.
package com.iflytek.aiui.player.common.logger

class Logger {
    val records = mutableListOf<Record>()

    fun log(record: Record) {
        records.add(record)
    }
}
