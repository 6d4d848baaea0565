/*
 * Lets the user pick stored devices and delete them. initData loads every DeviceBean from the
 * database, clears each checked flag and hands the list to DeleteDeviceAdapter, which tracks the
 * selection. The title shows the selected count, and the left title button toggles between
 * selecting all and selecting none. The delete views open a confirmation dialog; confirming
 * removes the selection from BleManager and the adapter, sets result 1 and closes the screen.
 */
package com.galtario.managedevice.activities

import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.commonbean.DeviceBean
import com.galtario.base.db.DbCore
import com.galtario.base.dialog.UniversalDialog
import com.galtario.base.utils.PendingUtil
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.DeleteDeviceAdapter
import com.galtario.managedevice.ble.BleManager

class DeleteDeviceActivity : BaseActivityWrapper(), UniversalDialog.OnButtonClickListener {

    /**
     * This same list goes to the adapter, and its size is the total that the selection count is
     * compared with to decide "all selected".
     */
    private val mDeviceBeans = ArrayList<DeviceBean>()
    /**
     * Created on the first delete and reused after that, so its texts and listener are set only
     * once.
     */
    private var mDeleteDialog: UniversalDialog? = null
    private var mDeleteDeviceAdapter: DeleteDeviceAdapter? = null

    override fun setTranslucentStatus() {
        window.statusBarColor = resources.getColor(R.color.transparent)
        // The light status bar flag only exists from API 23, so older devices keep just the
        // transparent color.
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_delete_device
    }

    override fun initBase() {
        // Starts at zero to match initData, which clears every bean's checked flag.
        val titleStr = getString(R.string.delete_selected_count, 0)
        setTitleText(titleStr)
        setRightBtn(R.string.complete, 0)
        setLeftBtn(R.string.select_all, 0)
    }

    override fun initTitle() {}

    override fun initView() {}

    override fun initData() {
        val deviceBeans = DbCore.getDaoSession().deviceBeanDao.loadAll()
        // If loadAll returns null the list stays empty, but the adapter is still built below.
        deviceBeans?.let {
            mDeviceBeans.clear()
            mDeviceBeans.addAll(deviceBeans)
            for (bean in mDeviceBeans) {
                bean.setChecked(false)
            }
        }

        initRecycleView()
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)

        // The safe call means the listener is attached only if initRecycleView has already created
        // the adapter.
        mDeleteDeviceAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var titleStr = getString(
                    R.string.delete_selected_count,
                    mDeleteDeviceAdapter?.selectedDevice?.size
                )
                setTitleText(titleStr)

                // For example, with 3 devices and all 3 selected, the left button switches to the
                // selected-all label. The !! throws if the adapter or its selection is null.
                if (mDeleteDeviceAdapter?.selectedDevice?.size!! == mDeviceBeans.size) {
                    setLeftBtn(R.string.device_selected_all, 0)
                } else {
                    setLeftBtn(R.string.select_all, 0)
                }
            }
        })
    }

    private fun initRecycleView() {
        val layoutManager = LinearLayoutManager(this)
        mDeleteDeviceAdapter = DeleteDeviceAdapter(mDeviceBeans, this)
        findViewById<RecyclerView>(R.id.rv_delete_device).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_delete_device).adapter = mDeleteDeviceAdapter
    }

    override fun onRightBtnClick() {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // Closes through onBackPressed so the finish transition runs.
            R.id.btn_right -> onBackPressed()
            R.id.btn_left -> {
                //切换全选和反选
                if (mDeleteDeviceAdapter?.selectedDevice?.size!! == mDeviceBeans.size) {
                    mDeleteDeviceAdapter?.unSelectAll()
                    setLeftBtn(R.string.select_all, 0)
                    var titleStr = getString(R.string.delete_selected_count, 0)
                    setTitleText(titleStr)
                } else {
                    mDeleteDeviceAdapter?.selectAll()
                    setLeftBtn(R.string.device_selected_all, 0)
                    var titleStr =
                        getString(R.string.delete_selected_count, mDeviceBeans.size)
                    setTitleText(titleStr)
                }
            }
            R.id.ll_delete,
            R.id.tv_delete -> {
                deleteProcess()
            }
        }
    }

    private fun deleteProcess() {
        // An empty selection does nothing, so the dialog never confirms deleting zero devices.
        if (mDeleteDeviceAdapter?.selectedDevice?.size!! > 0) {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = UniversalDialog(this)
            mDeleteDialog?.setContent(getString(R.string.delete_device_tip))
            mDeleteDialog?.setLeftText(getString(R.string.delete))
            mDeleteDialog?.setOnButtonClickListener(this)
        }

        mDeleteDialog?.showDialog()
    }

    /**
     * The dialog's left button is labelled delete. Scan results are removed before the adapter
     * drops the same selection, and the close is delayed 350 ms.
     */
    override fun onLeftBtnClick(params: String?) {
        BleManager.getInstance(this).deleteScanResults(mDeleteDeviceAdapter?.selectedDevice)

        mDeleteDeviceAdapter?.apply {
            deleteSelectDevice(selectedDevice)
        }

        setResult(1)
        Handler().postDelayed({

            onBackPressed()
        }, 350L)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Shared by the complete button and the close after deletion.
        PendingUtil.finishActivityTransition(this)
    }
}
