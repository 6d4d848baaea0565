/*
 * Holds process-wide speech objects. VoiceChatActivity sets and clears the agent, and
 * AIUITTSManager sends every command through it.
 */
package com.galtario.managedevice.aiui

import com.iflytek.aiui.AIUIAgent
import com.iflytek.aiui.player.players.KuGouRemoteServiceImpl
import com.iflytek.cloud.SpeechSynthesizer
import com.galtario.managedevice.utils.AIUIPlayManager

object AIUIAdminInstance {
    //AIUI Agent实例
    var AIUIAgentInstance: AIUIAgent? = null
    var AIUIPlayManager: AIUIPlayManager? = null
    var kuGouRemoteServiceImpl: KuGouRemoteServiceImpl? = null
    var speechSynthesizer: SpeechSynthesizer? = null
}
