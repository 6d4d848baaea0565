/*
 * Lists saved devices. The row whose MAC matches the current BLE device, while it is connected,
 * shows its firmware version, plus an update button when the OTA info for "LS01" has a higher
 * version code. Every other row hides its version and update views. A bean's updating flag and
 * progress drive the progress bar and percentage for any row, whether connected or not. Row taps
 * go to the base adapter's listener and update-button taps go to OnItemUpdateClickListener, both
 * with the row position. A private helper downloads the OTA zip into a cache folder and starts the
 * update once the download finishes.
 */
package com.galtario.managedevice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtario.base.basenet.listener.DownloadListener;
import com.galtario.base.basenet.network.DownloadUtil;
import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter;
import com.galtario.base.baserecycleadapter.single.CommonViewHolder;
import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.utils.LogUtil;
import com.galtario.managedevice.R;
import com.galtario.managedevice.bean.OtaUpdateBean;
import com.galtario.managedevice.ble.BleManager;
import com.galtario.managedevice.ble.OTAManager;
import com.galtario.managedevice.log.LogcatManager;
import com.galtario.managedevice.manager.OtaUpdateInfoManager;
import com.polidea.rxandroidble2.RxBleDevice;

import java.io.File;
import java.util.List;

public class MyDeviceAdapter extends BaseRecyclerViewAdapter<DeviceBean> {

    /**
     * Receives taps on a row's update button; while it is null those taps only log.
     */
    private OnItemUpdateClickListener mUpdateClickListener;

    public MyDeviceAdapter(List<DeviceBean> beans, Context context) {
        super(beans, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_ble_device_list;
    }

    @Override
    protected void onBindDataToView(CommonViewHolder holder, DeviceBean dataBean, int position) {
        holder.setText(R.id.tv_my_device_name, dataBean.getDeviceName());
        // Read once per bind. Null means there is no current device, so the row falls to the last
        // branch and hides its update views.
        RxBleDevice bleDevice = BleManager.getInstance(mContext).getCurrentBleDevice();
        TextView tvDeviceState = holder.getView(R.id.tv_my_device_connect_state); // 设备连接状态
        LinearLayout llDeviceUpdate = holder.getView(R.id.ll_my_device_update); // 设备升级
        TextView tvDeviceVersion = holder.getView(R.id.tv_my_device_version);// 设备版本号
        ProgressBar pbUpdate = holder.getView(R.id.pb_update_progress);
        TextView tvProgress = holder.getView(R.id.tv_update_progress);
        TextView tvTip = holder.getView(R.id.tv_device_update_tip);

        if (bleDevice != null) {
            // Fetches the current device again here; it was already checked to be non-null through
            // bleDevice.
            if (dataBean.getMac().equals(BleManager.getInstance(mContext).getCurrentBleDevice().getMacAddress())) {
                if (BleManager.getInstance(mContext).isConnected()) {
                    // 连接
                    holder.itemView.setSelected(true);
                    tvDeviceState.setText(mContext.getString(R.string.my_device_connected));
                    OtaUpdateBean.DataBean updateInfo = OtaUpdateInfoManager.getInstance(mContext).getCurrentOtaUpdateBean("LS01");
                    tvDeviceVersion.setVisibility(View.VISIBLE);
                    // The button shows only when OTA info exists and its version code compares
                    // greater than the device's. Missing info, or an equal or lower version, shows
                    // just the current version.
                    if (updateInfo != null && updateInfo.getVersionCode().compareTo(dataBean.getDeviceVersion()) > 0) {
                        // The format string takes the current version, then the newer one.
                        tvDeviceVersion.setText(mContext.getString(R.string.my_device_update_version, dataBean.getDeviceVersion(), updateInfo.getVersionCode()));
                        // 显示升级按钮
                        llDeviceUpdate.setVisibility(View.VISIBLE);
                    } else {
                        tvDeviceVersion.setText(mContext.getString(R.string.my_device_version, dataBean.getDeviceVersion()));
                        // 隐藏升级按钮
                        llDeviceUpdate.setVisibility(View.GONE);
                    }
                } else {
                    // 未连接
                    holder.itemView.setSelected(false);
                    tvDeviceState.setText(mContext.getString(R.string.my_device_no_connect));
                    // 隐藏升级组件
                    llDeviceUpdate.setVisibility(View.GONE);
                    tvDeviceVersion.setVisibility(View.GONE);

                    pbUpdate.setVisibility(View.INVISIBLE);
                    tvProgress.setText("");
                    tvTip.setVisibility(View.INVISIBLE);
                }
            } else {
                // 未连接
                holder.itemView.setSelected(false);
                tvDeviceState.setText(mContext.getString(R.string.my_device_no_connect));
                // 隐藏升级组件
                llDeviceUpdate.setVisibility(View.GONE);
                tvDeviceVersion.setVisibility(View.GONE);

                pbUpdate.setVisibility(View.INVISIBLE);
                tvProgress.setText("");
                tvTip.setVisibility(View.INVISIBLE);
            }
        } else {
            // 未连接
            holder.itemView.setSelected(false);
            tvDeviceState.setText(mContext.getString(R.string.my_device_no_connect));
            // 隐藏升级组件
            llDeviceUpdate.setVisibility(View.GONE);
            tvDeviceVersion.setVisibility(View.GONE);

            pbUpdate.setVisibility(View.INVISIBLE);
            tvProgress.setText("");
            tvTip.setVisibility(View.INVISIBLE);
        }

        // Runs for every row whatever its connection state. Example: updating with progress 42
        // gives a bar at 42 and the text "42%"; not updating hides the bar and tip and clears the
        // text.
        if (dataBean.isUpdating()) {
            pbUpdate.setVisibility(View.VISIBLE);
            pbUpdate.setProgress(dataBean.getProgress());
            tvTip.setVisibility(View.VISIBLE);
            tvProgress.setText(dataBean.getProgress() + "%");
        } else {
            pbUpdate.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            tvProgress.setText("");
        }

        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });

        llDeviceUpdate.setOnClickListener(v -> {
            LogUtil.i("OTAManager", "点击了升级---");
            if (mUpdateClickListener != null) {
                mUpdateClickListener.onItemUpdateClick(position);
            }
        });
    }

    /**
     * 下载ota.zip ， 并开始升级设备
     */
    private void downloadOtaZip(ProgressBar pbUpdate, TextView tvProgress) {

        // Looks up the same "LS01" OTA info that the bind step compares against.
        OtaUpdateBean.DataBean updateInfo = OtaUpdateInfoManager.getInstance(mContext).getCurrentOtaUpdateBean("LS01");
        LogUtil.i("OTAManager", "updateInfo ---> " + updateInfo);
        // Without OTA info nothing is downloaded and no update starts.
        if (updateInfo == null) return;
        // Downloads go to an "ota" folder in LogcatManager's cache directory, which is created if
        // it is not already a directory.
        String otaZip = LogcatManager.getInstance(mContext).getCacheDir() + File.separator + "ota";
        File file = new File(otaZip);
        if (!file.isDirectory()) file.mkdir();

        // Example: model M and version code V give ".../ota/M_V_ota.zip", so each version gets its
        // own file.
        String path = otaZip + File.separator + updateInfo.getModel() + "_" +
                updateInfo.getVersionCode() + "_ota.zip";

        LogUtil.i("OTAManager", "path ---> " + path);
        String downloadUrl = updateInfo.getOtaUrl();
        DownloadUtil.getInstance().downloadFile(downloadUrl, path, new DownloadListener() {

            @Override
            public void onFinish(File file) {
                LogUtil.i("OTAManager", "onFinish ---> ");
                // The update starts only after the download finishes, using the same path that was
                // written.
                OTAManager.getInstance().startOtaUpdate(path);
            }

            @Override
            public void onProgress(int progress) {
                LogUtil.i("OTAManager", "progress ---> " + progress);
                // Progress goes only to the views passed in; the bean's progress used when binding
                // is not changed here.
                pbUpdate.setProgress(progress);
                tvProgress.setText(progress + "%");

            }

            @Override
            public void onFailed(String error) {
                // A failed download is only logged and no update starts.
                LogUtil.i("OTAManager", "onFailed ---> " + error);
            }
        });
    }


    public void setOnItemUpdateClickListener(OnItemUpdateClickListener listener) {
        mUpdateClickListener = listener;
    }


    public interface OnItemUpdateClickListener {
        void onItemUpdateClick(int position);
    }

}
