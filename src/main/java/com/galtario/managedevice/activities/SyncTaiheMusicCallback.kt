/*
 * Network listener for the syncTaiheMusicApi call that only logs success or failure messages under
 * the myMusic tag.
 */
package com.galtario.managedevice.activities

import android.util.Log
import com.galtario.base.basenet.listener.NetListener

class SyncTaiheMusicCallback internal constructor() : NetListener {
    override fun onSuccess(message: String) {
        Log.i("myMusic", "syncTaiheMusicApi onSuccess $message")
    }

    override fun onFailed(message: String) {
        Log.i("myMusic", "syncTaiheMusicApi onFailed $message")
    }

}
