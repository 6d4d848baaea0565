/*
 * Lists saved devices with a delete checkbox on each row, and marks as connected the row whose MAC
 * equals the current BLE device's MAC. Tapping a row flips the bean's checked flag and adds the
 * bean to, or removes it from, mSelectedDevices. selectAll and unSelectAll set every flag and the
 * list together. deleteSelectDevice removes each given device, matched by MAC, from the database
 * and from the adapter's list, then clears the selection.
 */
package com.galtario.managedevice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter;
import com.galtario.base.baserecycleadapter.single.CommonViewHolder;
import com.galtario.base.commonbean.DeviceBean;
import com.galtario.base.db.DbCore;
import com.galtario.base.greendao.DeviceBeanDao;
import com.galtario.managedevice.R;
import com.galtario.managedevice.ble.BleManager;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceAdapter extends BaseRecyclerViewAdapter<DeviceBean> {

    /**
     * Devices the user has ticked. getSelectedDevice returns this same list object, so a caller
     * holding it sees later taps.
     */
    private List<DeviceBean> mSelectedDevices = new ArrayList<>();

    public DeleteDeviceAdapter(List<DeviceBean> beans, Context context) {
        super(beans, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_ble_device_list;
    }

    @Override
    protected void onBindDataToView(CommonViewHolder holder, DeviceBean dataBean, int position) {
        holder.setText(R.id.tv_my_device_name, dataBean.getDeviceName());
        TextView tvDeviceState = holder.getView(R.id.tv_my_device_connect_state); // 设备连接状态
        // With no current device every row shows not connected. Otherwise only a MAC match shows
        // as connected, and connection state itself is not checked here.
        if (BleManager.getInstance(mContext).getCurrentBleDevice() != null) {
            if (dataBean.getMac().equals(BleManager.getInstance(mContext).getCurrentBleDevice().getMacAddress())) {
                // 连接
                holder.itemView.setSelected(true);
                tvDeviceState.setText(mContext.getString(R.string.my_device_connected));
            } else {
                holder.itemView.setSelected(false);
                tvDeviceState.setText(mContext.getString(R.string.my_device_no_connect));
            }
        } else {
            holder.itemView.setSelected(false);
            tvDeviceState.setText(mContext.getString(R.string.my_device_no_connect));
        }

        holder.getView(R.id.tv_my_device_update).setVisibility(View.GONE);
        CheckBox cbDelete = holder.getView(R.id.cb_delete);
        cbDelete.setVisibility(View.VISIBLE);
        // The checkbox mirrors the bean's flag, so the rebind after a tap, selectAll or
        // unSelectAll shows the current choice.
        cbDelete.setChecked(dataBean.isChecked());

        holder.itemView.setOnClickListener(v -> {
            if (dataBean.isChecked()) {
                dataBean.setChecked(false);
                mSelectedDevices.remove(dataBean);
            } else {
                dataBean.setChecked(true);
                mSelectedDevices.add(dataBean);
            }
            // Rebinds all rows first, then reports the tapped position to the base adapter's
            // listener, if one is set.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }


    public void selectAll() {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).setChecked(true);
        }
        mSelectedDevices.clear();
        // The list is rebuilt from mBeans after clearing, so a device ticked earlier is not listed
        // twice.
        mSelectedDevices.addAll(mBeans);
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).setChecked(false);
        }
        mSelectedDevices.clear();
        notifyDataSetChanged();
    }


    /**
     * Clears only the list; each bean's checked flag keeps its value.
     */
    public void resetSelected() {
        mSelectedDevices.clear();
    }


    public List<DeviceBean> getSelectedDevice() {
        return mSelectedDevices;
    }


    /**
     * For each selected device, finds the first list entry with the same MAC, deletes its database
     * rows, removes it from mBeans and breaks. Breaking right after the remove keeps the for-each
     * from continuing over a modified list. Example: deleting 2 of 5 devices runs two deletes and
     * leaves 3 rows.
     */
    public void deleteSelectDevice(List<DeviceBean> selectDevices) {
        for (DeviceBean selectDevice : selectDevices) {
            for (DeviceBean allDevice : mBeans) {
                if (selectDevice.getMac().equals(allDevice.getMac())) {
                    DbCore.getDaoSession().getDeviceBeanDao().queryBuilder()
                            .where(DeviceBeanDao.Properties.Mac.eq(allDevice.getMac())).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    mBeans.remove(allDevice);
                    break;
                }
            }
        }

        // The selection is cleared only after both loops end, so a caller may pass
        // getSelectedDevice() itself.
        resetSelected();
        notifyDataSetChanged();
    }
}
