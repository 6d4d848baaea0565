/*
 * Callback pair reporting whether a service binding succeeded or failed.
 */
package com.music.lake.musiclib.listener

interface BindServiceCallBack {
    fun onSuccess()
    fun onFailed()
}
