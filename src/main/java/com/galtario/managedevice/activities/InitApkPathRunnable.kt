/*
 * Calls the activity's initApkPath on whichever thread runs this Runnable.
 */
package com.galtario.managedevice.activities

class InitApkPathRunnable(private val activity: VoiceChatActivity):Runnable {
    override fun run() {
        activity.initApkPath()
    }

}
