// Stand-in for the iFlytek AIUI player SDK's Storage (handed to the player plug-ins; unused by them).
package com.iflytek.aiui.player.common.storage

import android.content.Context

class Storage(val context: Context)
