/*
 * A started service that asks AudioAndFocusManager for transient, ducking audio focus on creation;
 * onBind returns null, so it cannot be bound.
 */
package com.galtario.managedevice.aiui

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.galtario.managedevice.utils.AudioAndFocusManager

//获取焦点的服务
class AudioFocusService : Service() {
    override fun onCreate() {
        super.onCreate()
        Log.i("servericetAg", "服务已经启动")
        val audioFocusManager = AudioAndFocusManager(this)
        audioFocusManager.requestAudioFocusGainTransientDuck()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
