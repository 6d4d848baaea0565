package com.galtario.managedevice.activities

/**
 * Starts listening for the wake word once the screen's setup has settled.
 */
internal class InitBaseDelayedTask(private val activity: VoiceChatActivity) : Runnable {
    override fun run() {
        activity.myWakeup?.start()
    }
}
