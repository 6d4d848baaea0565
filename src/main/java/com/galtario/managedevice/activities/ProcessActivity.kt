/*
 * Shows a test screen that requests transient, ducking audio focus once on creation and again on
 * each tap of the btntest button. Each request builds a new AudioAndFocusManager, so the activity
 * keeps no focus object between requests.
 */
package com.galtario.managedevice.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.galtario.base.utils.ActivityHook
import com.galtario.managedevice.R
import com.galtario.managedevice.utils.AudioAndFocusManager

class ProcessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHook.hookOrientation(this)
        setContentView(R.layout.activity_process)
        Log.i("servericetAg", "服务已经启动")

        AudioAndFocusManager(this).requestAudioFocusGainTransientDuck()


        findViewById<Button>(R.id.btntest).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AudioAndFocusManager(this@ProcessActivity).requestAudioFocusGainTransientDuck()
            }
        })

    }
}
