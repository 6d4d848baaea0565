// Stand-in for the iFlytek AIUI player SDK's RPC channel (handed to the player plug-ins; unused by them).
package com.iflytek.aiui.player.common.rpc

class RPC
