/*
 * Lists the user's saved devices, loaded from the database, next to nearby scanned devices whose
 * MAC address contains a fixed substring, and lets the user connect, disconnect, delete or
 * firmware-update them. In initBase it registers itself on the BleManager and OTAManager
 * singletons as scan, connection, interaction and OTA listener, and it unregisters in onDestroy.
 * Database rows go into mDeviceBeans and scan results into mOtherScanResults, and each list backs
 * one RecyclerView adapter. Click listeners attach only if initRecycleView has already created
 * those adapters. While an OTA update runs, isOtaUpdating blocks taps, back and delete; failures
 * retry up to three times before a retry dialog, and success hands off to
 * BluetoothConnectActivity.
 */
package com.galtario.managedevice.activities

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.commonbean.DeviceBean
import com.galtario.base.db.DbCore
import com.galtario.base.dialog.UniversalDialog
import com.galtario.base.utils.LogUtil
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.ToastUtil
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.MyDeviceAdapter
import com.galtario.managedevice.adapter.OtherDeviceAdapter
import com.galtario.managedevice.ble.BleManager
import com.galtario.managedevice.ble.OTAManager
import com.galtario.managedevice.ble.listener.IBleConnectionStateListener
import com.galtario.managedevice.ble.listener.IBleInteractiveListener
import com.galtario.managedevice.ble.listener.IBleScanListener
import com.galtario.managedevice.ble.listener.IOTAUpdateListener
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult
import kotlinx.android.synthetic.main.activity_device_manage.*

class DeviceManageActivity : BaseActivityWrapper(), IBleInteractiveListener,
    UniversalDialog.OnButtonClickListener, IOTAUpdateListener, IBleConnectionStateListener,
    IBleScanListener {

    private val TAG = "DeviceManageActivity"
    private var mBleManager: BleManager? = null
    private var mOtaManager: OTAManager? = null
    // Set by showDisConnectDialog: true when the tapped MAC is the device already connected, so
    // confirming only disconnects; false means confirming disconnects and then opens the connect
    // screen for the tapped MAC.
    private var isClickCurrent = false
    // Nearby devices for the second list, filled only by updateScanData; the adapter holds this
    // same list, so positions in its click callback index here.
    private val mOtherScanResults = ArrayList<ScanResult>()
    // Saved devices for the first list; mUpdatePosition and every OTA callback index into this
    // list.
    private val mDeviceBeans = ArrayList<DeviceBean>()
    // Stays -1 until onItemUpdateClick picks a row; the OTA and connect-failure callbacks read
    // mDeviceBeans at this index.
    private var mUpdatePosition = -1
    private var mMyDeviceAdapter: MyDeviceAdapter? = null
    private var mOtherDeviceAdapter: OtherDeviceAdapter? = null
    private var isOtaUpdating = false
    // Counts failures of the running update, shared by connection failures and OTA failures; reset
    // when an update starts or the retry dialog is cancelled.
    private var mFailedCount = 0
    // While non-empty, onScanResult connects to the device with this exact address;
    // progressRunnable empties it again.
    private var mUpdateMac: String = ""
    private var mConfirmDialog: UniversalDialog? = null
    private var mRetryDialog: UniversalDialog? = null
    // True after the user tapped Retry; the next failure then ends the update instead of counting
    // toward another dialog.
    private var isRetryed = false
    // The no-argument Handler posts to the looper of the thread that builds the activity.
    private var progressHandler: Handler = Handler()
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            Log.i("BleManager","mUpdateMac 被初始化了")
            mUpdateMac = ""
        }

    }

    // Makes the status bar transparent; on API 23 and later the content is also laid out under it,
    // with dark status-bar icons.
    override fun setTranslucentStatus() {
        val window = window
        window.statusBarColor = resources.getColor(R.color.transparent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_manage
    }

    override fun initView() {

    }

    // If a manager is still held when this runs again, it is reset in three ways before the
    // singleton is fetched and this activity becomes its listener again.
    override fun initBase() {
        Log.i("BleManager","我被重新刷新了一遍")
        mBleManager = BleManager.getInstance(this)
        mBleManager?.setIBleScanListener(this)
        mBleManager?.setIBleInteractiveListener(this)
        mBleManager?.setIBleConnectionStateListener(this)
        if (mOtaManager!=null){
            mOtaManager?.reset()
            mOtaManager?.restState()
            mOtaManager?.resetSelf()
        }
        mOtaManager = OTAManager.getInstance()
        mOtaManager?.setIOTAUpdateListener(this)
    }

    override fun initTitle() {
        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        setRightBtn(0, R.drawable.selector_del_nav_btn)
        setTitleText(getString(R.string.connect_device))
    }

    // The database goes first so that updateScanData can drop saved devices from the scan list,
    // and the adapters are then built over the filled lists.
    override fun initData() {
        updateDbData()
        updateScanData()
        initRecycleView()
    }

    override fun initEvent() {
        rightBtn?.setOnClickListener(this)
        mMyDeviceAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (isOtaUpdating) {
                    ToastUtil.showNormalToast(getString(R.string.ota_updating_tip))
                    return
                }
                processDeviceClick(mDeviceBeans[position].mac)
            }
        })
        // Starting an update stops scanning, remembers the row for the OTA callbacks and clears
        // the failure count before the download begins.
        mMyDeviceAdapter?.setOnItemUpdateClickListener(object :MyDeviceAdapter.OnItemUpdateClickListener{
            override fun onItemUpdateClick(position: Int) {
                if (isOtaUpdating){
                    ToastUtil.showNormalToast(getString(R.string.ota_updating_tip))
                    return
                }
                mBleManager?.stopScan()
                mUpdatePosition = position
                mFailedCount = 0
                mOtaManager?.startDownloadAndUpdate()
            }

        })
        mOtherDeviceAdapter?.setOnItemClickListener { position ->
            // 只允许连接 MAC 地址包含 C9:B0:01 的设备
            if (mOtherScanResults[position].bleDevice.macAddress!!.contains("C9:B0:01")) {
                if (isOtaUpdating) {
                    ToastUtil.showNormalToast(getString(R.string.ota_updating_tip))
                    return@setOnItemClickListener
                }
                processDeviceClick(mOtherScanResults[position].bleDevice.macAddress)
            } else {
                ToastUtil.showNormalToast(getString(R.string.un_support_device))
            }
        }
    }

    // Each adapter keeps a reference to its backing list, so later clear/add calls followed by
    // notify calls refresh the rows without new adapters.
    private fun initRecycleView() {

        val context = this
        val myDeviceLayoutManager = LinearLayoutManager(context)
        mMyDeviceAdapter = MyDeviceAdapter(mDeviceBeans, context)
        rv_my_device.layoutManager = myDeviceLayoutManager
        rv_my_device.isNestedScrollingEnabled = false
        rv_my_device.setHasFixedSize(true)
        rv_my_device.adapter = mMyDeviceAdapter

        val otherDeviceLayoutManager = LinearLayoutManager(context)
        mOtherDeviceAdapter = OtherDeviceAdapter(mOtherScanResults, context)
        rv_other_device.layoutManager = otherDeviceLayoutManager
        rv_other_device.isNestedScrollingEnabled = false
        rv_other_device.setHasFixedSize(true)
        rv_other_device.adapter = mOtherDeviceAdapter

        updateUIVisibleOrGone()
    }

    // When BleManager reports a connection, the user must confirm a disconnect first; otherwise
    // the connect screen opens at once.
    private fun processDeviceClick(mac: String) {
        val isConnectedHid = mBleManager!!.isConnected
        if (isConnectedHid) {
            showDisConnectDialog(mac)
        } else {
            toConnectDevice(mac)
        }
    }

    private fun toConnectDevice(mac: String) {
        val intent = Intent(this, BluetoothConnectActivity::class.java)
        intent.putExtra("type", 1)
        intent.putExtra("mac", mac)
        // Request code 2 is not checked; onActivityResult reacts to result code 1 from any child
        // screen.
        startActivityForResult(intent, 2)
        PendingUtil.startActivityTransition(this)
    }

    // One dialog is built once and reused; the MAC goes in as its callback parameter and comes
    // back in onLeftBtnClick.
    private fun showDisConnectDialog(mac: String) {
        if (mConfirmDialog == null) {
            mConfirmDialog = UniversalDialog(this)
            mConfirmDialog?.setRightText(getString(R.string.think_again))
            mConfirmDialog?.setLeftText(getString(R.string.ok))
            mConfirmDialog?.setOnButtonClickListener(this)
        }
        val tips: String
        val bleDevice = BleManager.getInstance(this).currentBleDevice
        if (bleDevice != null) {
            if (bleDevice.macAddress == mac) {
                isClickCurrent = true
                tips = getString(R.string.are_you_ready_disconnect_this_device)
            } else {
                isClickCurrent = false
                tips = getString(R.string.whether_to_disconnect_current_device)
            }
        } else {
            isClickCurrent = false
            tips = getString(R.string.whether_to_disconnect_current_device)
        }
        mConfirmDialog?.setContent(tips)
        mConfirmDialog?.setCallbackParams(mac)
        mConfirmDialog?.showDialog()
    }

    // The confirm button drops both the HID and the BLE link; only when a different device was
    // tapped does it go on to that device's connect screen.
    override fun onLeftBtnClick(mac: String?) {
        mBleManager?.disConnectHid()
        mBleManager?.disConnectBle()
        mMyDeviceAdapter?.notifyDataSetChanged()

        if (!isClickCurrent) {
            toConnectDevice(mac!!)
        }
    }

    override fun onRightBtnClick() {

    }

    // Each section and its title are hidden together whenever its list is empty.
    private fun updateUIVisibleOrGone() {
        if (mOtherScanResults.size <= 0) {
            rv_other_device.visibility = View.GONE
            tv_other_device_title.visibility = View.GONE
        } else {
            rv_other_device.visibility = View.VISIBLE
            tv_other_device_title.visibility = View.VISIBLE
        }

        if (mDeviceBeans.size <= 0) {
            rv_my_device.visibility = View.GONE
            tv_my_device_title.visibility = View.GONE
        } else {
            rv_my_device.visibility = View.VISIBLE
            tv_my_device_title.visibility = View.VISIBLE
        }
    }

    // With no manager the old list is left untouched. Example: results A and B both contain the
    // substring and only A is saved, so only B remains. Removing an address that was never added
    // does nothing.
    private fun updateScanData() {
        val scanResultList: List<ScanResult> = mBleManager?.scanResults ?: return

        mOtherScanResults.clear()

        for (scanResult in scanResultList) {
            if (scanResult.bleDevice.macAddress.contains("C9:B0:01")) {
                mOtherScanResults.add(scanResult)
            }

            for (item in mDeviceBeans) {
                if (scanResult.bleDevice.macAddress.equals(item.mac)) {
                    mOtherScanResults.remove(scanResult)
                }
            }

        }
    }

    // A null result from loadAll keeps the previous list instead of emptying it.
    private fun updateDbData() {
        val daoSession = DbCore.getDaoSession()
        val beans = daoSession.deviceBeanDao.loadAll()

        if (beans != null) {
            mDeviceBeans!!.clear()
            mDeviceBeans.addAll(beans)
        }
        LogUtil.i("xxxxxxxxx", "beans ---> ${beans?.size}")


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_left -> {
                onBackPressed()
            }
            R.id.btn_right -> {
                if (isOtaUpdating) {
                    ToastUtil.showNormalToast(getString(R.string.ota_updating_tip))
                    return
                }
                // The delete screen opens with request code 0; a result code of 1 makes
                // onActivityResult reload both lists.
                startActivityForResult(Intent(this, DeleteDeviceActivity::class.java),0)
                PendingUtil.startActivityTransition(this)
            }
            else -> {

            }
        }
    }

    // Scanning restarts each time the screen returns to the foreground and stops again in onStop;
    // the device rows are redrawn to show the current connection.
    override fun onResume() {
        super.onResume()
        if (!mBleManager!!.isScanning) {
            mBleManager?.startScan()
        }

        mMyDeviceAdapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        if (mBleManager!!.isScanning) {
            mBleManager?.stopScan()
        }
    }

    override fun onBackPressed() {
        if (isOtaUpdating) {
            ToastUtil.showNormalToast(getString(R.string.ota_updating_tip))
            return
        }
        super.onBackPressed()
        PendingUtil.finishActivityTransition(this)
    }

    // Listeners go away in onDestroy, not in onStop, so OTA and connection callbacks keep arriving
    // while another screen is on top.
    override fun onDestroy() {
        super.onDestroy()
        mBleManager?.removeIBleScanListener(this)
        mBleManager?.removeIBleInteractiveListener(this)
        mBleManager?.removeIBleConnectionStateListener(this)
        OTAManager.getInstance().removeIOTAUpdateListener(this)
    }

    // Reloads in the same order as initData, database before scan results, so that saved devices
    // stay out of the nearby list.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            updateDbData()
            mMyDeviceAdapter?.notifyDataSetChanged()

            updateScanData()
            mOtherDeviceAdapter?.notifyDataSetChanged()

            updateUIVisibleOrGone()
        }
    }

    override fun onConnecting() {

    }

    // A reconnect during an update fetches the manager that onDisConnected dropped and starts the
    // download and update again.
    override fun onConnected() {
        if (isOtaUpdating) {
            mOtaManager = OTAManager.getInstance()
            mOtaManager?.startDownloadAndUpdate()
        } else {
            mMyDeviceAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDisConnecting() {

    }

    // After this, every mOtaManager?. call here does nothing until onConnected or initBase fetches
    // the manager again.
    override fun onDisConnected() {
        if (isOtaUpdating) {
            mOtaManager?.reset()
            mOtaManager?.restState()
            mOtaManager = null
        }
    }

    // Only acts during an update. Example: failures one to three reconnect to the row's saved MAC;
    // the fourth (count 4) opens the retry dialog with type "3". If the user has already retried,
    // the next failure ends the update with no dialog.
    override fun onConnectFailed(throwable: Throwable?) {
        if (isOtaUpdating) {
            if (!isRetryed) {
                mFailedCount++
                if (mFailedCount > 3) {
                    showRetryDialog("3")
                } else {
                    mBleManager?.connectBleDevice(mDeviceBeans[mUpdatePosition].mac, false)
                }
            } else {
                isRetryed = false
                mFailedCount = 0
                isOtaUpdating = false
            }
        }
    }

    override fun onConnectFinally() {

    }

    override fun onNotificationHasBeenSetUp() {

    }

    // Auto-connects only to the exact address stored in mUpdateMac, stopping the scan before
    // connecting.
    override fun onScanResult(scanResult: ScanResult?) {
        if (!StringUtils.isEmpty(mUpdateMac)){
            val result: String? = scanResult?.bleDevice?.macAddress
            if (mUpdateMac == result){
                Log.i("BleManager","mUpdateMac = " + mUpdateMac + "scanResult = " +scanResult?.bleDevice?.macAddress)
                mBleManager?.stopScan()
                mBleManager?.connectBleDevice(scanResult?.bleDevice?.macAddress,false)

            }
        }
    }

    override fun onScanFailed(exception: BleScanException?) {

    }

    override fun onScanFinish() {

    }

    // Same refresh as a result code of 1: both lists are rebuilt, both adapters notified and the
    // section visibility updated.
    override fun onDeviceListChanged() {
        LogUtil.i("xxxxxxxxxxx", "onDeviceListChanged")
        updateDbData()
        updateScanData()

        mMyDeviceAdapter?.notifyDataSetChanged()
        mOtherDeviceAdapter?.notifyDataSetChanged()

        updateUIVisibleOrGone()
    }

    override fun onDecodeFinish(decodePath: String) {

    }

    // Only the updating row is redrawn, shown as updating with progress 0.
    override fun otaUpdateStart() {
        isOtaUpdating = true
        mDeviceBeans[mUpdatePosition].setUpdating(true)
        mDeviceBeans[mUpdatePosition].progress = 0
        mMyDeviceAdapter?.notifyItemChanged(mUpdatePosition)
    }

    //升级成功后
    override fun otaUpdateFinish() {
        // The row leaves its updating look, the guards are lifted and the MAC is kept so that the
        // next screen and onScanResult can find the device.
        mDeviceBeans[mUpdatePosition].setUpdating(false)
        mMyDeviceAdapter?.notifyDataSetChanged()
        isOtaUpdating = false
        //把升级的mac地址保存起来
        mUpdateMac = mDeviceBeans[mUpdatePosition].mac
        Log.i("BleManager","mDeviceBeans[mUpdatePosition] update = " + mDeviceBeans[mUpdatePosition].getIsUpdating())
        Log.i("BleManager","mUpdatePosition = ${mUpdatePosition}")
        Log.i("BleManager","mDeviceBeans[mUpdatePosition].mac =" + mDeviceBeans[mUpdatePosition].mac + "mUpdateMac = " + mUpdateMac)
        toDevice(mUpdateMac)
        // Removing any pending clear first restarts the 15000 ms window, after which
        // progressRunnable empties mUpdateMac.
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.postDelayed(progressRunnable,15000)

    }

    // Unlike toConnectDevice, this expects no result and finishes the current screen.
    private fun toDevice(address:String){
        val intent = Intent(this, BluetoothConnectActivity::class.java)
        intent.putExtra("type", 1)
        intent.putExtra("mac", address)
        startActivity(intent)
        PendingUtil.startActivityTransition(this)
        finish()
    }

    override fun otaUpdateProgress(progress: Int) {
        // Setting the flag here as well means a progress callback alone turns on the update
        // guards.
        isOtaUpdating = true
        LogUtil.i(TAG, "progress ---> $progress")
        mDeviceBeans[mUpdatePosition].progress = progress
        mMyDeviceAdapter?.notifyItemChanged(mUpdatePosition)
    }

    // After a retry, the next failure ends the update with a toast. Otherwise failures one to
    // three retry by themselves: type 1 restarts the download and update, and any other type
    // resets and reruns only the update step. The fourth shows the retry dialog with the type as
    // text and keeps the row in its updating look.
    override fun otaUpdateFailed(failedType: Int) {
        if (isRetryed) {
            isRetryed = false
            mFailedCount = 0
            isOtaUpdating = false
            ToastUtil.showNormalToast(getString(R.string.ota_failed_please_retry))
        } else {
            mFailedCount++
            if (mFailedCount > 3) {
                showRetryDialog(failedType.toString())
                mDeviceBeans[mUpdatePosition].setUpdating(true)
                mMyDeviceAdapter?.notifyItemChanged(mUpdatePosition)
            } else {
                if (failedType == 1) {
                    mOtaManager?.startDownloadAndUpdate()
                } else {
                    mOtaManager?.reset()
                    mOtaManager?.restState()
                    mOtaManager?.startOtaUpdate()
                }
            }
        }
    }


    // The dialog and its listener are built only once; they read mUpdatePosition at click time, so
    // they always act on the current row.
    private fun showRetryDialog(type: String) {
        if (mRetryDialog == null) {
            mRetryDialog = UniversalDialog(this)
            mRetryDialog?.setRightText(getString(R.string.cancel))
            mRetryDialog?.setLeftText(getString(R.string.retry))
            mRetryDialog?.setOnButtonClickListener(object : UniversalDialog.OnButtonClickListener {
                override fun onLeftBtnClick(type: String?) {
                    // Marking the retry before relaunching makes the next failure final in both
                    // otaUpdateFailed and onConnectFailed.
                    isRetryed = true
                    when (type) {
                        "1" -> {
                            mOtaManager?.startDownloadAndUpdate()
                        }
                        "2" -> {
                            mOtaManager?.reset()
                            mOtaManager?.restState()
                            mOtaManager?.startOtaUpdate()
                        }
                        "3" -> {
                            mBleManager?.connectBleDevice(mDeviceBeans[mUpdatePosition].mac, false)
                        }
                    }
                }

                // Cancel ends the update: taps and back work again and the row loses its updating
                // look.
                override fun onRightBtnClick() {
                    mFailedCount = 0
                    isOtaUpdating = false
                    mDeviceBeans[mUpdatePosition].setUpdating(false)
                    mMyDeviceAdapter?.notifyItemChanged(mUpdatePosition)
                }

            })
        }
        // The text comes from the failure type; a type other than "1", "2" or "3" gives an empty
        // message.
        mRetryDialog?.setContent(when (type) {
            "1" -> {
                getString(R.string.ota_download_failed_please_retry)
            }
            "2" -> {
                getString(R.string.ota_update_failed_please_retry)
            }
            "3" -> {
                getString(R.string.ble_disconnected_please_retry)
            }
            else -> {
                ""
            }
        })
        // The type comes back as the argument of onLeftBtnClick, which chooses the retry action
        // from it.
        mRetryDialog?.callbackParams = type
        mRetryDialog?.showDialog()
    }
}
