/*
 * Logs the backend's reply to a played-song upload under the "myMusic" tag, for success and
 * failure alike, and does nothing else with it.
 */
package com.galtario.managedevice.activities

import android.util.Log

import com.galtario.base.basenet.listener.NetListener

//上传太合音乐的回调
class UploadTaiheMusicListener : NetListener {
    override fun onSuccess(result: String?) {
        Log.i("myMusic", "upLoadTaiheMusicApi onSuccess $result")
    }
    override fun onFailed(result: String?) {
        Log.i("myMusic", "upLoadTaiheMusicApi onFailed $result")
    }
}
