// Stand-in for the iFlytek AIUI player SDK's player requests.
package com.iflytek.aiui.player.common.request

open class Request

class KGTokenUpdate(val updatedUID: Int, val updatedToken: String) : Request()
