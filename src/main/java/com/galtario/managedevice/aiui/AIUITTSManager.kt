/*
 * Sends speech commands to the shared agent in AIUIAdminInstance: speak or cancel an answer, wake
 * up, write audio or text, and stop writing. Each public call ends in sendMessage, which drops the
 * command while no agent is published, so nothing queues up before the agent exists. Speaking is
 * limited to one request per 1.5 s, and audio writes pass only while isStartWrite is set. One
 * instance serves the whole process through with().
 */
package com.galtario.managedevice.aiui

import android.util.Log

import com.iflytek.aiui.AIUIConstant
import com.iflytek.aiui.AIUIMessage

import java.nio.charset.Charset

class AIUITTSManager private constructor() {


    companion object {
        private var mInstance: AIUITTSManager? = null

        /**
         * Created on first use; later calls and with() return the same instance.
         */
        fun getInstance(): AIUITTSManager {
            if (mInstance == null) {
                synchronized(AIUITTSManager::class.java) {
                    if (mInstance == null) mInstance = AIUITTSManager()
                }
            }
            return mInstance!!
        }

        fun with(): AIUITTSManager {
            return getInstance()
        }

        /**
         * The voice used for every answer; nothing here changes it.
         */
        private var voicer = "x2_xiaojuan"


    }


    private val TAG = "AIUITTSManager"
    var mCurrentState : Int = 1
    /**
     * writeRecordData and stopWriteRecordData do nothing until a caller sets this to true.
     */
    var isStartWrite = false

    //停止播放
    fun stopTTS() {
        // The cancel is sent only while an agent exists.
        AIUIAdminInstance.AIUIAgentInstance?.let {
            sendMessage(AIUIMessage(AIUIConstant.CMD_TTS, AIUIConstant.CANCEL, 0, "", null))
        }
    }

    private var lastCallTime : Long = 0
    //开始播放，1.5秒内的重复调用会被忽略
    fun startTTSText(ttsText: String) {
        // lastCallTime is the time of the last call that spoke, so the window is measured from
        // it. With calls at 0, 1.0 and 2.0 s, the first and the third speak.
        if(System.currentTimeMillis() - lastCallTime < 1500){
            return
        }
        lastCallTime = System.currentTimeMillis()

        AIUIAdminInstance.AIUIAgentInstance?.let {
            startTTSText(ttsText.toByteArray(Charset.forName("utf-8")))
        }
    }

    private fun startTTSText(ttsText: ByteArray) {
        AIUIAdminInstance.AIUIAgentInstance?.let {
            // The parameter string becomes "vcn=x2_xiaojuan,speed=50,pitch=50,volume=100".
            val params = StringBuffer()
                .append("vcn=" + voicer)//发音人
                .append(",speed=" + 50)//语速50
                .append(",pitch=" + 50)//音调50
                .append(",volume=" + 100)//音量
            sendMessage(AIUIMessage(AIUIConstant.CMD_TTS, AIUIConstant.START, 0, "$params", ttsText))
        }
    }

    fun sendWakeUpMsg() {
        sendMessage(AIUIMessage(AIUIConstant.CMD_WAKEUP, 0, 0, "", null))
    }

    fun writeRecordData(audio: ByteArray) {
        if (!isStartWrite) return
        Log.i(TAG, "writeRecordData: 写入数据")
        // Audio is declared as 16 kHz samples, which must match the recorded data.
        sendMessage(AIUIMessage(AIUIConstant.CMD_WRITE, 0, 0, "data_type=audio,sample_rate=16000", audio))
    }

    fun sendTextData(text: String){
        // toByteArray encodes the text as UTF-8.
        sendMessage(AIUIMessage(AIUIConstant.CMD_WRITE, 0, 0, "data_type=text", text.toByteArray()))
    }

    fun stopWriteRecordData() {
        if (!isStartWrite) return
        Log.i(TAG, "stopWriteRecordData: 停止写入数据")
        sendMessage(AIUIMessage(AIUIConstant.CMD_STOP_WRITE, 0, 0, "data_type=audio,sample_rate=16000", null))
    }

    /**
     * Every command passes through here, and while the agent is null it is dropped without notice.
     */
    fun sendMessage(aiuiMessage: AIUIMessage) {
        AIUIAdminInstance.AIUIAgentInstance?.run {
            this.sendMessage(aiuiMessage)
        }
    }

}
