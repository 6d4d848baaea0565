/*
 * Sets isStartWrite to true on the AIUITTSManager instance when run.
 */
package com.galtario.managedevice.activities

import com.galtario.managedevice.aiui.AIUITTSManager

internal object TtsFinishCompleteTask : Runnable {
    override fun run() {
        AIUITTSManager.with().isStartWrite = true
    }
}
