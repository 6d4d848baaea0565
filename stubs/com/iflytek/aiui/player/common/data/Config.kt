// Stand-in for the iFlytek AIUI player SDK's Config (outside library, no registry serves it).
package com.iflytek.aiui.player.common.data

class Config(val appID: String, val appKey: String, val scene: String, val uid: String)
