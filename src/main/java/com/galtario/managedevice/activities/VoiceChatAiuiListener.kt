/*
 * Routes every AIUI SDK event into VoiceChatActivity state. TTS events are checked first by arg1
 * to duck music volume, take and release transient audio focus, and resume stopped music when
 * continued play is on. Next, arg1 is stored as the TTS manager's current state, and the event
 * type picks one branch. Connecting to the server builds the KuGou service and the AIUI player
 * from the returned uid, and results go to processResult. Errors, VAD end points and wake-up drive
 * the ASR animation, BLE voice capture and the wake-up handler, and mHasBOSBeforeEnd carries a
 * flag from wake-up to speech end.
 */
package com.galtario.managedevice.activities

import android.util.Log

import com.blankj.utilcode.util.NetworkUtils
import com.iflytek.aiui.AIUIConstant
import com.iflytek.aiui.AIUIEvent
import com.iflytek.aiui.AIUIListener
import com.iflytek.aiui.AIUIMessage
import com.iflytek.aiui.player.players.KuGouRemoteServiceImpl
import com.iflytek.aiui.player.players.data.CommonRequestParams
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.aiui.AIUIAdminInstance
import com.galtario.managedevice.aiui.AIUITTSManager
import com.galtario.managedevice.aiui.DailyRecommend
import com.galtario.managedevice.baidu.wakeup.IStatus
import com.galtario.managedevice.inputstream.InFileStream
import com.galtario.managedevice.utils.AIUIPlayManager
import com.zensaren.kugounet.net.kuGouConstant
import com.music.lake.musiclib.MusicPlayerManager

import kotlin.concurrent.thread

class VoiceChatAiuiListener(private val activity: VoiceChatActivity):AIUIListener {
    override fun onEvent(event: AIUIEvent?) {
        // A null event throws here on event!!, and every later access relies on it being non-null.
        Log.i(activity.TAG, "AIUIListener arg1状态--[[ " + event!!.arg1 + " ]] eventType状态--[[ " + event.eventType + " ]] ")
        if (event.arg1 == AIUIConstant.TTS_SPEAK_BEGIN && event.eventType == AIUIConstant.EVENT_TTS) {
            Log.d(activity.TAG, "initAiuiInfo() called--正在开始说话")
            if (activity.audioAndFocusManager != null) {
                activity.audioAndFocusManager!!.requestAudioFocusGainTransient()
            }
            // VOLUME_DOWN_WHAT reaches VoiceChatHandler, which calls
            // MusicPlayerManager.setDownVolume.
            activity.handler.sendEmptyMessage(activity.VOLUME_DOWN_WHAT)
            // If continued play is on and music is stopped, focus is requested again and playback
            // is restored while TTS still speaks.
            if (activity.isContinuePlayFun() && !MusicPlayerManager.getInstance().isPlaying()) {
                if (activity.audioAndFocusManager != null) {
                    activity.audioAndFocusManager!!.requestAudioFocus()
                }
                MusicPlayerManager.getInstance().restorePlay()
            }
        }
        // Progress events repeat the volume-down and restore on each update, but without
        // requesting focus.
        if (event.arg1 == AIUIConstant.TTS_SPEAK_PROGRESS && event.eventType == AIUIConstant.EVENT_TTS) {
            Log.d(activity.TAG, "initAiuiInfo() called--正在 tts 播报--" + AIUIPlayManager.moreSpeak + "--" + activity.willCallPhone + "--" + activity.isContinuePlay)
            activity.handler.sendEmptyMessage(activity.VOLUME_DOWN_WHAT)
            if (activity.isContinuePlayFun() && !MusicPlayerManager.getInstance().isPlaying()) {
                MusicPlayerManager.getInstance().restorePlay()
            }
        }
        // arg1 5 with type 15 is TTS speak completed; the transient focus is released after
        // ttsFinishComplete.
        if (event.arg1 == AIUIConstant.TTS_SPEAK_COMPLETED && event.eventType == AIUIConstant.EVENT_TTS) {
            Log.e(activity.TAG, "AIUIListener  TTS_SPEAK_COMPLETED called")
            activity.ttsFinishComplete()
            if (activity.audioAndFocusManager != null) {
                activity.audioAndFocusManager!!.abandonAudioFocusGainTransient()
            }
        }
        // This is stored for every event, not only TTS ones, so mCurrentState holds the latest
        // arg1 whatever its meaning; the VAD branch logs it.
        AIUITTSManager.getInstance().mCurrentState = event.arg1
        when (event.eventType) {
            AIUIConstant.EVENT_CONNECTED_TO_SERVER -> {
                Log.d(
                    activity.TAG, "initAiuiInfo() " +
                            "called--EVENT_CONNECTED_TO_SERVER AIUI 初始化成功"
                )
                // The uid is required: a missing data bundle or uid key throws here. It then feeds
                // kuGouConstant, the KuGou request params and AIUIPlayManager.
                activity.mAIUIuid = event?.data?.getString("uid")!!
                kuGouConstant.setAiuiId(activity.mAIUIuid)
                Log.i(activity.TAG, "device aiuiuid ${activity.mAIUIuid}")
                val commonRequestParams = CommonRequestParams(
                    "YOUR_APP_ID",
                    "YOUR_APP_KEY",
                    activity.mAIUIuid,
                    "YOUR_APP_ID",
                    activity.mClientDeviceID
                )
                // Each EVENT_CONNECTED_TO_SERVER replaces the service both on the activity and in
                // AIUIAdminInstance.
                activity.kugouImpl = KuGouRemoteServiceImpl(commonRequestParams)
                AIUIAdminInstance.kuGouRemoteServiceImpl = activity.kugouImpl
                GenericSongListUtil.clear()
                DailyRecommend.fetchDailyMusic()
                // The static uid is set before getInstance, and initAIUIPlayer runs last, after
                // aiuiPlay has been taken from the new manager.
                AIUIPlayManager.uid = activity.mAIUIuid
                activity.mAiuiPlayManager =
                    AIUIPlayManager.getInstance(activity, activity.mAIUIuid)
                AIUIAdminInstance.AIUIPlayManager = activity.mAiuiPlayManager
                activity.aiuiPlay = activity.mAiuiPlayManager?.getAIUIPlayer()

                activity.initAIUIPlayer()
            }
            AIUIConstant.EVENT_RESULT -> {
                Log.i(activity.TAG, "AIUIListener it?.info " + event?.info)
                Log.i(activity.TAG, "AIUIListener it?.arg1 " + event?.arg1 + " ")
                Log.i(activity.TAG, "AIUIListener it?.arg2 " + event?.arg2)
                activity.processResult(event)
            }
            AIUIConstant.EVENT_ERROR -> {
                //根据网络状态提示出错信息
                thread {
                    if (!NetworkUtils.isAvailable()) {
                        activity.runOnUiThread(object: Runnable {
                            override fun run() {
                                activity.addMessage(0, "网络不可用，请稍后再试")
                            }
                        })
                    } else {
                        activity.runOnUiThread(object: Runnable {
                            override fun run() {
                                activity.addMessage(0, "网络出了点小状况，请再试一下哦")
                            }
                        })
                    }
                }
                // These run at once, without waiting for the network check.
                AIUITTSManager.getInstance().isStartWrite = false
                activity.stopAsrAnim()
            }
            AIUIConstant.EVENT_VAD -> {
                Log.i(activity.TAG, "EVENT_VAD vad状态-" + event.arg1)
                // Marks that speech began, so the end branch below shows no "no voice heard" text.
                if (event.arg1 == AIUIConstant.VAD_BOS) {
                    activity.mHasBOSBeforeEnd = true
                }
                // Speech end and begin-of-speech timeout both close the turn: writing stops, BLE
                // voice data is ended and deleted, the file stream is reset, and
                // STATUS_VOICE_WAKEUP is sent to the wake-up handler after 100 ms.
                if (event.arg1 == AIUIConstant.VAD_EOS || event.arg1 == AIUIConstant.VAD_BOS_TIMEOUT) {
                    activity.stopAsrAnim()
                    AIUITTSManager.getInstance().isStartWrite = false
                    System.out.println(
                        "sinrow EVENT_VAD isStartVoice -- " + activity.isStartVoice + " aiui status == " + AIUITTSManager.getInstance().mCurrentState
                    )
                    activity.isAsr = false
                    if (activity.mBleManager != null) {
                        activity.mBleManager!!.endVoice()
                    }
                    Log.i("sinrow", "endVoice")
                    if (activity.mBleManager != null) {
                        activity.mBleManager!!.deleteFile()
                    }
                    InFileStream.reset()
                    activity.mWakeupHandler.sendEmptyMessageDelayed(IStatus.STATUS_VOICE_WAKEUP, 100)
                    // Example: after a wake-up clears the flag, a BOS timeout with no VAD_BOS
                    // leaves it false and the apology is shown; VAD_BOS followed by VAD_EOS shows
                    // nothing.
                    if (!activity.mHasBOSBeforeEnd) {
                        activity.addMessage(0, "抱歉, 没有听到您的声音")
                    }
                }
            }
            // Each wake-up starts a new turn: the flag is reset, the animation starts unless
            // doSend is set, and any ongoing TTS is stopped.
            AIUIConstant.EVENT_WAKEUP -> {
                activity.mHasBOSBeforeEnd = false
                if (!activity.doSend) {
                    activity.startAsrAnim()
                }
                AIUITTSManager.with().stopTTS()
            }
            AIUIConstant.EVENT_SLEEP -> {
                // Only arg1 0 is logged; other sleep reasons do nothing.
                if (event.arg1 == 0) {
                    Log.e(activity.TAG, "aiui-自动休眠，即交互超时-" + activity.mHasBOSBeforeEnd)
                }
            }
            AIUIConstant.EVENT_TTS -> {
                // Every EVENT_TTS, including the begin, progress and completed ones handled above,
                // also sends this fixed message; nothing is sent when getCreateAgent returns null.
                activity.getCreateAgent()?.sendMessage(AIUIMessage(19, 0, 0, "data_type=audio,sample_rate=16000", null))
            }
        }
    }

}
