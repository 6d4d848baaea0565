/*
 * Runs the device-connect screen. At start it offers to turn Bluetooth on and registers itself as
 * scan and connection listener on the shared BleManager. A scan starts once location permission is
 * granted through PermissionUtil, or once the permission groups are granted from the connect
 * button on API 28 and above, and each scan arms a 10-second timeout as message 1 on mHandler. The
 * first matching scan result stops the scan and connects; onConnected animates the button, stores
 * the device and opens the chat screen. If the timeout wins, handleMsg lifts the button and cycles
 * the two tip pages with message 2, and isScanSuccess decides which of these paths applies.
 */
package com.galtario.managedevice.activities

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.commonbean.DeviceBean
import com.galtario.base.constant.Constant
import com.galtario.base.db.DbCore
import com.galtario.base.dialog.CommonDialog
import com.galtario.base.manager.AppVersionManager
import com.galtario.base.manager.CollectionManager
import com.galtario.base.utils.LogUtil
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.PermissionUtil
import com.galtario.base.utils.ToastUtil
import com.galtario.btnanim.animatedDrawables.ProgressType
import com.galtario.btnanim.customViews.ProgressButton
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.ScanFailedAdapter
import com.galtario.managedevice.ble.BleManager
import com.galtario.managedevice.ble.listener.IBleConnectionStateListener
import com.galtario.managedevice.ble.listener.IBleScanListener
import com.galtario.managedevice.manager.ContactsManager
import com.galtario.managedevice.manager.OtaUpdateInfoManager
import com.galtario.managedevice.utils.PlayLocalVoiceUtils
import com.galtario.managedevice.utils.ViewPagerScroller
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult

import android.animation.Animator

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_buletooth_connect_coordinator.*

class BluetoothConnectActivity : BaseActivityWrapper() , IBleScanListener , IBleConnectionStateListener, View.OnClickListener {
    // Tag for the LogUtil lines about scan success and scan errors.
    private val TAG: String = "BluetoothConnectActivity"
    // Set in initBase from getInstance; stays null until then, so every call before that would be
    // skipped by the safe calls.
    var mBleManager: BleManager? = null

    /**
     * 是否搜索成功
     */
    private var isScanSuccess = false
    // Created on the first showBluetoothDialog call and reused after that; only its texts and
    // confirm listener are set again.
    private var mBluetoothDialog: CommonDialog? = null
    private var mPermissionUtil: PermissionUtil? = null
    // Index of the visible tip page, always 0 or 1; written both by a swipe in onPageSelected and
    // by message 2 in handleMsg.
    private var mCurrentItem: Int = 0
    private var isConnectSuccess = false

    /**
     * 标识当前页面是否要进行OTA升级，1表示正要进行OTA升级
     */
    private var mType: Int = 0

    /**
     * 需要连接的mac地址
     */
    private var mMacAddress: String? = null

    /**
     * 屏幕高度
     */
    var mScreenHeight = 0

    // The layout supplies the synthetic views used below, such as tv_connect_device,
    // vp_scan_failed_tips, crv_scale and btn_animate_central.
    override fun getContentLayoutId(): Int {
        return R.layout.activity_buletooth_connect_coordinator
    }

    // Makes the status bar transparent and lays the content out beneath it, so the reveal colour
    // can fill the whole screen.
    override fun setTranslucentStatus() {
        window.statusBarColor = resources.getColor(R.color.transparent)
        //让Activity的内容呈现在status bar上
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
    // initPermission must run first, so mPermissionUtil and its grant listener exist before
    // initData or the delayed check can request permissions.
    override fun initBase() {
        initPermission()

        // getDefaultAdapter returns null on a device without Bluetooth; in that case no dialog is
        // shown and the later scan reports the failure.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            val bluetoothTitle: String = getString(R.string.blue_tooth_tip_title)
            val bluetoothContent: String = getString(R.string.blue_tooth_tip_content)
            showBluetoothDialog(bluetoothTitle,bluetoothContent)
        }

        // Both listeners are registered before the delayed check below, so any scan it triggers
        // already reports back to this screen.
        mBleManager = BleManager.getInstance(this)
        mBleManager?.setIBleScanListener(this)
        mBleManager?.setIBleConnectionStateListener(this)

        // After 500 ms the permissions are requested automatically, but only when hfpConnectState
        // equals 24; in every other case the user starts with the button.
        mHandler.postDelayed({
            Log.i("BleManager","mBleManager!!.hfpConnectState = "+mBleManager!!.hfpConnectState);
            if (mBleManager!!.hfpConnectState == 24) {
                requestPermission()
            }
        },500L);

    }
    override fun initView() {
        initViewPager()

    }

    override fun initData() {
        // The extras select the mode: type 1 with a mac restricts onScanResult to that exact
        // address and sets result 1 on a match.
        if (intent!=null) {
            //获取type，是否需要做升级操作（type=1）
            mType = intent.getIntExtra("type",0)
            mMacAddress = intent.getStringExtra("mac")
            LogUtil.i("获取到了","获取到的mMacAddress ---> "+mMacAddress);
        }

        // In type 1 only coarse location is requested, after 3 s, and its grant starts the scan
        // through the initPermission listener. Otherwise otaUpdateInfo is read and the value is
        // discarded, so only the getter's own work matters.
        if (mType == 1) {
            mHandler.postDelayed({
                mPermissionUtil?.requestPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            },3000)
        } else {
            OtaUpdateInfoManager.getInstance(this).otaUpdateInfo
        }

        CollectionManager.getInstance().initCollectionData()
        AppVersionManager.getInstance().getAppUpdateInfo()

        // With Constant.isTest set, the chat screen opens straight away, on top of this one.
        if (Constant.isTest) {
            ActivityUtils.startActivity(Intent(this, VoiceChatActivity::class.java))
            PendingUtil.startActivityFade(this)
        }
    }

    override fun initEvent() {
        iv_user_icon.setOnClickListener(this)
        tv_connect_device.setOnClickListener(this)
    }

    override fun initTitle() {
    }

    // The confirm listener is set again on every call. It opens the Bluetooth settings with
    // request code 1, and any exception from the launch is caught and printed.
    private fun showBluetoothDialog(title:String?,content:String?) {
        if (mBluetoothDialog==null) {
            mBluetoothDialog = CommonDialog(this, true)
        }

        mBluetoothDialog?.setOnConfirmListener(object : CommonDialog.OnConfirmListener{
            override fun setOnConfirmListener() {
                try {
                    val intent =  Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivityForResult(intent,1)

                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        })

        mBluetoothDialog?.setContent(content)

        mBluetoothDialog?.setTitle(title)

        mBluetoothDialog?.showDialog()

    }



    // Builds two pages from the same layout that differ only in image, plus one indicator view
    // inflated into ll_vp_indicator per page, so child index and page index stay equal.
    private fun initViewPager() {
        val tipView = ArrayList<View>()
        var firstTipView = layoutInflater.inflate(R.layout.item_failed_scan_layout, null)
        firstTipView.findViewById<ImageView>(R.id.iv_failed_tip).setImageResource(R.drawable.img_connect_a)
        var secondTipView = layoutInflater.inflate(R.layout.item_failed_scan_layout, null)
        secondTipView.findViewById<ImageView>(R.id.iv_failed_tip).setImageResource(R.drawable.img_connect_b)


        tipView.add(firstTipView)
        tipView.add(secondTipView)

        val scanFailedAdapter = ScanFailedAdapter(tipView)

        vp_scan_failed_tips.adapter = scanFailedAdapter

        ViewPagerScroller(this).initViewPagerScroll(vp_scan_failed_tips)

        for (i in 0 until tipView.size) {
            layoutInflater.inflate(R.layout.item_failed_scan_point, ll_vp_indicator)
                    .also { if (i == 0) it.isSelected = true }
        }

        vp_scan_failed_tips.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Clears every indicator and then selects the one at position, which relies on
            // ll_vp_indicator holding exactly one child per page. Pages 0 and 1 each set their own
            // tip text.
            override fun onPageSelected(position: Int) {
                mCurrentItem = position
                for (i in 0 until tipView.size) {
                    ll_vp_indicator.getChildAt(i).isSelected = false
                }
                ll_vp_indicator.getChildAt(position).isSelected = true

                if (position == 0) {
                    tv_scan_failed_text_tip.text = getString(R.string.device_need_power)
                } else if (position == 1) {
                    tv_scan_failed_text_tip.text = getString(R.string.device_need_distance)
                }

            }

        })
    }

    /**
     * 初始化权限
     */
    private fun initPermission() {
        // onGranted is called with a single permission name. Only ACCESS_COARSE_LOCATION starts a
        // scan and its 10 s timeout, while contacts are loaded on every grant, whatever the
        // permission.
        mPermissionUtil = PermissionUtil(this)
        mPermissionUtil?.setPermissionListener(object : PermissionUtil.PermissionGrantedListener {
            override fun onGranted(permission: String) {
                LogUtil.i("onGranted","onGranted ---> "+permission)
                if (permission==Manifest.permission.ACCESS_COARSE_LOCATION) {
                    // The text change is posted to the UI thread because the callback thread is
                    // not fixed by this code.
                    runOnUiThread {
                        tv_connect_device?.setText(R.string.connecting_device)
                    }
                    mBleManager?.startScan();
                    // Message 1 is the scan timeout. It is cancelled by onScanFailed, by
                    // onScanFinish and before leaving; otherwise it ends up in handleMsg.
                    mHandler.sendEmptyMessageDelayed(1,10000)
                }
                ContactsManager.getInstance(this@BluetoothConnectActivity).initPhoneContacts()
            }

            override fun onDenied(permission: String) {
            }
        })
    }



    // The icon opens the personal centre through ARouter with a transition.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_user_icon -> {
                ARouter.getInstance().build("/personalcenter/first")
                        .navigation()
                PendingUtil.startActivityTransition(this)
            }
            R.id.tv_connect_device,R.id.tv_continue_connect_device -> {
                // Below API 28 the button goes through requestPermission, which returns early
                // while a scan runs. On 28 and above it asks PermissionUtils directly, and its own
                // onGranted starts the scan.
                if (Build.VERSION.SDK_INT < 28) {
                    requestPermission()
                } else {
                    PermissionUtils.permission("PHONE","LOCATION","STORAGE","MICROPHONE","CONTACTS")
                            .callback(object : PermissionUtils.FullCallback {
                                override fun onGranted(permissionsGranted: MutableList<String>) {
                                    runOnUiThread {
                                        tv_connect_device?.setText(R.string.connecting_device)
                                    }
                                    mBleManager?.startScan();
                                    mHandler.sendEmptyMessageDelayed(1,10000)
                                    ContactsManager.getInstance(this@BluetoothConnectActivity).initPhoneContacts()
                                }

                                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                                    // Either non-empty list leads to the same toast; the
                                    // forever-denied list is checked first.
                                    if (permissionsDeniedForever?.isNotEmpty()!!) {
                                        ToastUtil.showNormalToast("请求权限被拒绝。")
                                    } else if (permissionsDenied?.isNotEmpty()!!) {
                                        ToastUtil.showNormalToast("请求权限被拒绝。")
                                    }
                                }
                            })
                            .request()
                }
            }
        }
    }

    /**
     * 请求必要的权限
     */
    private fun requestPermission(){

        // While a scan is running nothing is requested, so a second tap or the delayed check
        // cannot start an overlapping request.
        if (mBleManager?.isScanning!!) {
            return
        }

        // Below API 28 eight runtime permissions go through PermissionUtil, and only the coarse
        // location grant starts a scan. On 28 and above a grant here starts nothing; the scan is
        // started by the button's own request in onClick.
        if (Build.VERSION.SDK_INT < 28) {
            mPermissionUtil?.requestPermission(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE)

        } else {
            PermissionUtils.permission("PHONE","LOCATION","STORAGE","MICROPHONE","CONTACTS")
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                        }

                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            if (permissionsDeniedForever?.isNotEmpty()!!) {
                                ToastUtil.showNormalToast("请求权限被拒绝。")
                            } else if (permissionsDenied?.isNotEmpty()!!) {
                                ToastUtil.showNormalToast("请求权限被拒绝。")
                            }
                        }
                    })
                    .request()
        }

    }

    // Detaches this activity from the BleManager returned by getInstance and stops scanning, so no
    // scan or connection callback reaches a destroyed activity. The scan timeout and the tip
    // carousel stop with it.
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mBleManager?.removeIBleScanListener(this)
        mBleManager?.removeIBleConnectionStateListener(this)
        mBleManager?.stopScan()
    }

    // Once a device has matched, later results are ignored until onConnectFailed clears the flag.
    override fun onScanResult(scanResult: ScanResult?) {
        if (isScanSuccess) {
            return
        }

        // An address matches when it contains the fixed fragment. In type 1 it must also equal
        // mMacAddress exactly, and the compare is case-sensitive; a result with a different
        // address returns before any state changes.
        if (scanResult?.bleDevice?.macAddress?.contains("C9:B0:01")!!) {
            if (mType == 1) {
                if (!scanResult!!.bleDevice.macAddress.equals(mMacAddress)) {
                    return
                }
                setResult(1)
            }

            // The flag is set before stopScan and connect, so results still queued from the scan
            // are dropped and the timeout in handleMsg takes no action.
            isScanSuccess = true
            LogUtil.i(TAG,"扫描成功:"+scanResult!!.bleDevice.macAddress)
            mBleManager?.stopScan()
            mBleManager?.connectBleDevice(scanResult!!.bleDevice.macAddress,false)
        }
    }


    // Removing the timeout first keeps a failed scan from also lifting the button and starting the
    // tip carousel.
    override fun onScanFailed(bleScanException: BleScanException?) {
        mHandler.removeMessages(1)
        tv_connect_device?.setText(R.string.connect_device)
        var error = ""
        when (bleScanException?.reason) {
            BleScanException.BLUETOOTH_NOT_AVAILABLE -> error = getString(R.string.blue_tooth_tip_not_support)
            BleScanException.BLUETOOTH_DISABLED -> error = getString(R.string.enable_bluetooth_and_try_again)
            BleScanException.LOCATION_PERMISSION_MISSING -> error = "On Android 6.0 location permission is required. Implement Runtime Permissions"
            // Besides the message, this case opens the system location settings.
            BleScanException.LOCATION_SERVICES_DISABLED -> {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                error = "Location services needs to be enabled on Android 6.0"
            }
            BleScanException.SCAN_FAILED_ALREADY_STARTED -> error = "Scan with the same filters is already started"
            BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> error = "Failed to register application for bluetooth scan"
            BleScanException.SCAN_FAILED_INTERNAL_ERROR -> error = "Scan failed due to internal error"
            BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED -> error = "Scan with specified parameters is not supported"
            BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> error = "Scan cannot start due to limited hardware resources"
            // Shows the seconds left until retryDateSuggestion, truncated: a suggestion 30,500 ms
            // ahead gives "Try in 30 seconds".
            BleScanException.UNDOCUMENTED_SCAN_THROTTLE -> error = String.format(Locale.getDefault(),
                    "Android 7+ does not allow more scans. Try in %d seconds",
                    TimeUnit.MILLISECONDS.toSeconds(bleScanException!!.retryDateSuggestion!!.time - System.currentTimeMillis()))
            BleScanException.UNKNOWN_ERROR_CODE, BleScanException.BLUETOOTH_CANNOT_START -> error = "Unable to start scanning"
            else -> error = "Unable to start scanning"
        }
        LogUtil.i(TAG,"扫描错误："+error)
        ToastUtil.showNormalToast(error)
    }


    // A scan that ends on its own cancels the timeout, so handleMsg never runs for it.
    override fun onScanFinish() {
        mHandler.removeMessages(1)
    }


    // The text is cleared and made transparent on the UI thread, so the done animation shows on
    // the button by itself.
    override fun onConnected() {
        runOnUiThread {
            isConnectSuccess = true
            tv_connect_device?.setText(" ")
            tv_connect_device?.setTextColor(resources.getColor(R.color.transparent))
            morphDoneAndRevert(tv_connect_device)
        }

        // Stores the connected device with version "1.0" and the fixed flags; insertOrReplace
        // overwrites a row with the same key instead of failing on a repeat connect.
        if (mBleManager?.getCurrentBleDevice()!=null) {
            PlayLocalVoiceUtils.getInstance(this).playConnectVoice()
            val deviceBean = DeviceBean(mBleManager?.currentBleDevice?.macAddress
                    , mBleManager?.currentBleDevice?.name,"1.0",false,false,0)
            val daoSession = DbCore.getDaoSession()
            daoSession.deviceBeanDao.insertOrReplace(deviceBean)
        }
    }

    override fun onConnecting() {
    }

    override fun onDisConnecting() {
    }

    override fun onDisConnected() {
    }

    // Clearing isScanSuccess lets a later scan match again, and the button text returns to its
    // idle label. No new timeout is armed here.
    override fun onConnectFailed(throwable: Throwable?) {
        isScanSuccess = false
        mBleManager?.stopScan()
        tv_connect_device?.setText(getString(R.string.connect_device))
    }

    override fun onConnectFinally() {
    }

    // Created with the activity, so it runs on that thread's looper. Returning false after
    // handleMsg leaves the message to Handler.handleMessage as well.
    private val mHandler:Handler = Handler(Handler.Callback { message ->
        handleMsg(message)
        false
    })

    // Message 1 acts only when nothing matched: it stops the scan, moves the button up by y292
    // over 1 s and starts the carousel 2 s later, and removing message 2 first keeps only one loop
    // running.
    private fun handleMsg(msg: Message) {
        when (msg.what) {
            1 -> {
                if (!isScanSuccess) {
                    mBleManager?.stopScan()
                    tv_connect_device?.setText(getString(R.string.connect_device))
                    btn_animate_central.animate()?.translationY(-resources.getDimension(R.dimen.y292))?.setDuration(1000)?.start()
                    mHandler.removeMessages(2)
                    mHandler.sendEmptyMessageDelayed(2,2000)
                }
            }
            2 -> {
                // The prefix increment binds before %, so the page goes 0 to 1 and 1 to 0. The
                // message then posts itself again every 3 s until removed in onDestroy or at the
                // end of the fade.
                mCurrentItem = ++mCurrentItem%2
                vp_scan_failed_tips.currentItem = mCurrentItem
                mHandler.sendEmptyMessageDelayed(2,3000)
            }
        }
    }

    // Returns the centre of target in src's coordinates, from screen positions. With src at
    // (0,100) and target at (200,900), 300 by 120 in size, the result is (350,860).
    fun getLocationInView(src: View, target: View): Point {
        val srcLocation = IntArray(2)
        src.getLocationOnScreen(srcLocation)
        val targetLocation = IntArray(2)
        target.getLocationOnScreen(targetLocation)
        targetLocation[0] = targetLocation[0] - srcLocation[0] + target.width / 2
        targetLocation[1] = targetLocation[1] - srcLocation[1] + target.height / 2
        return Point(targetLocation[0], targetLocation[1])
    }


    // Runs the done animation after 10 ms. At 900 ms it reveals the colour from the button centre,
    // starting at half the button height, over 1000 ms, and fades the button over 1000 ms before
    // opening the chat screen, which takes this screen's place and that of a chat screen opened before.
    private fun morphDoneAndRevert(
            button: ProgressButton,
            fillColor: Int = resources.getColor(R.color.color_ffca02),
            bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.icon_connection_equipment),
            doneTime: Long = 10L,
            revertTime: Long = 500L
    ) {
        // The indeterminate progress has to start before doneLoadingAnimation can morph it into
        // the filled done state.
        button.setProgressType(ProgressType.INDETERMINATE)
        button.startAnimation()
        // Both delayed steps are posted to this local Handler, which is separate from mHandler.
        val handler = Handler()
        handler.postDelayed({
            button.doneLoadingAnimation(fillColor, bitmap)
        }, doneTime)
        // Circular reveal from the button, then open the main screen
        handler.postDelayed({
            val color = resources.getColor(R.color.color_ffca02)
            // The reveal centre is the button's centre in crv_scale's coordinates, as
            // crv_scale.reveal takes its x and y from that view.
            val p = getLocationInView(crv_scale, tv_connect_device)
            crv_scale.reveal(p.x, p.y, color, tv_connect_device.height/2, 1000, null)
            tv_connect_device.animate().alpha(0f).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Every pending mHandler message, including the timeout and the carousel, is
                // removed and the scan is stopped before the chat screen opens, so none of them
                // acts after finish.
                override fun onAnimationEnd(animation: Animator?) {

                    mHandler.removeMessages(1)

                    mHandler.removeMessages(2);

                    mHandler.removeCallbacksAndMessages(null);

                    mBleManager?.stopScan()
                    Log.i("BleManager","我开始跳转主界面了");
                    ActivityUtils.startActivity(Intent(this@BluetoothConnectActivity, VoiceChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    PendingUtil.startActivityFade(this@BluetoothConnectActivity)
                    finish()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            }).setDuration(1000).start()
        },900)
    }


}
