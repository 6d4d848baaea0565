/*
 * Creates a single AIUIAgent for the application from a config file in assets, handed out through
 * a lazily built shared instance.
 */
package com.galtario.managedevice.utils

import android.content.Context

import com.iflytek.aiui.AIUIAgent
import com.galtario.base.iflytek.Storage

import org.json.JSONObject

/**
 * [AIUI 初始化 ]
 */
class AIUIWrapper(applicationContext: Context) {
    private lateinit var agent: AIUIAgent

    init {
        val mAIUIConfig = Storage(applicationContext).readAssetFile("cfg/aiui_phone.cfg")
        // 事件在此不做处理
        agent = AIUIAgent.createAgent(applicationContext, JSONObject(mAIUIConfig).toString()) { event ->
            event.eventType
        }
    }

    companion object {
        private var mInstance: AIUIWrapper? = null

        /**
         * 得到 AIUIWrapper 的实例
         */
        fun getInstance(context: Context): AIUIWrapper {
            if (mInstance == null) {
                synchronized(AIUIWrapper::class.java) {
                    if (mInstance == null) {
                        // Holding the application context keeps the singleton from retaining an
                        // Activity.
                        mInstance = AIUIWrapper(context.applicationContext)
                    }
                }
            }
            return mInstance!!
        }
    }
}
