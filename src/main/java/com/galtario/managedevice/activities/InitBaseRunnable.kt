/*
 * Runs the VoiceChatActivity startup sequence as one Runnable. It wires listeners and observers on
 * the activity, hands contact upload and HID connection to the shared IO executor, and fills the
 * activity's manager fields for navigation, BLE, TTS, recognition, wakeup and local voice
 * playback. The order matters because later steps read fields set by earlier ones.
 * ConnectHidRunnable runs on another thread, so it sees only what was assigned before it was
 * queued. The sequence ends by posting InitBaseDelayedTask to the activity's wakeup handler.
 */
package com.galtario.managedevice.activities

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils
import com.galtario.base.utils.LogUtil
import com.galtario.base.utils.PlayManager
import com.galtario.managedevice.baidu.recog.MyRecognizer
import com.galtario.managedevice.baidu.recog.OfflineRecogParams
import com.galtario.managedevice.baidu.recog.SimpleRecogListener
import com.galtario.managedevice.baidu.tts.TtsSynthManager
import com.galtario.managedevice.baidu.wakeup.MyWakeup
import com.galtario.managedevice.baidu.wakeup.RecogWakeupListener
import com.galtario.managedevice.ble.BleManager
import com.galtario.managedevice.hid.utils.HidDataKeyEventHelp
import com.galtario.managedevice.log.LogcatManager
import com.galtario.managedevice.manager.NavigationManager
import com.galtario.managedevice.utils.AppExecutors
import com.galtario.managedevice.utils.PlayLocalVoiceUtils

internal class InitBaseRunnable(private val activity: VoiceChatActivity) : Runnable {

    override fun run() {
        activity.initMusicLakeListener()

        // 【2】此处放入线程池处理
        AppExecutors.getInstance().asyncIO().execute(UploadContactsRunnable(activity))
        // 【3】初始化 MVVM 的监听
        activity.initObserver()
        // 【4】初始化对应的点击事件
        activity.initListener()
        // 【5】初始化播放模式
        PlayManager.initRepeatMode()

        // 【6】初始化 HidDataKeyEventHelp
        activity.hidDataKeyEventHelp = HidDataKeyEventHelp()
        // The activity is registered as the HID data receiver, so data from the helper is
        // delivered back to it.
        activity.hidDataKeyEventHelp?.setOnHidDataReceiver(activity)

        // Both managers are assigned before ConnectHidRunnable is queued on the next line.
        activity.mNavigationManager = NavigationManager.getInstance(activity)
        activity.mBleManager = BleManager.getInstance(activity)
        // 放入子线程
        AppExecutors.getInstance().asyncIO().execute(ConnectHidRunnable(activity))

        // 【7】已授予位置权限时初始化导航
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Navigation and the TTS manager are set up only when the location permission check
            // passes; otherwise ttsSynthManager is not assigned here.
            activity.mNavigationManager?.initNavigation()
            activity.mNavigationManager?.initHandle(activity.mWakeupHandler)
            activity.ttsSynthManager = TtsSynthManager.getInstance(activity, activity.mWakeupHandler)
        }
        // The activity registers itself for notifications, interaction and connection state; if
        // mBleManager is null, the ?. calls skip every BLE step below.
        activity.mBleManager?.setNotificationReceived(activity)
        activity.mBleManager?.setIBleInteractiveListener(activity)
        activity.mBleManager?.setIBleConnectionStateListener(activity)

        activity.mBleManager?.initLogcatManager(LogcatManager.getInstance(activity))
        // 【8】获取当前版本号
        activity.mBleManager?.getCurrentVersion()
        // 【9】删除文件夹
        val isDeleteSuccess: Boolean? = activity.mBleManager?.deleteFileDirectory()
        // 【10】获取路径
        activity.mBleManager?.getPath()
        // isDeleteSuccess is null when mBleManager is null, so the log then shows null rather than
        // true or false.
        LogUtil.i(activity.TAG, "isDeleteSuccess = $isDeleteSuccess")

        // 【11】初始化识别与唤醒
        val wakeupListener = RecogWakeupListener(activity.mWakeupHandler)
        // Both listeners report to the same mWakeupHandler, so recognition and wakeup results
        // arrive on one handler.
        val recogListener = SimpleRecogListener(activity.mWakeupHandler)
        activity.myRecognizer = MyRecognizer(activity, recogListener)
        // 初始化唤醒监听
        activity.myWakeup = MyWakeup(activity, wakeupListener)

        // The offline engine is loaded only when enableOffline is set, and only after myRecognizer
        // exists.
        if (activity.enableOffline) {
            val params: Map<String, Any> = OfflineRecogParams.fetchOfflineParams()
            activity.myRecognizer?.loadOfflineEngine(params)
        }

        // 【12】获取一系列权限
        activity.initPermission()
        activity.playLocalVoiceUtils = PlayLocalVoiceUtils.getInstance(activity)
        activity.playLocalVoiceUtils?.setPlayLocalVoiceCompletionListener(PlayCompletionListener(activity))

        // The delayed task runs on mWakeupHandler 500 ms after posting, once every field above has
        // been assigned.
        activity.mWakeupHandler.postDelayed(InitBaseDelayedTask(activity), 500)
    }
}
