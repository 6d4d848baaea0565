// Stand-in for the iFlytek AIUI player SDK's PlayState.
package com.iflytek.aiui.player.core

enum class PlayState { IDLE, LOADING, PLAYING, PAUSED, COMPLETE, ERROR }
