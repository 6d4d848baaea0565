/*
 * Lists BLE scan results by the scanned device's name and reports a tapped row's position to the
 * base adapter's listener.
 */
package com.galtario.managedevice.adapter;

import android.content.Context;
import android.view.View;

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter;
import com.galtario.base.baserecycleadapter.single.CommonViewHolder;
import com.galtario.managedevice.R;
import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.List;

public class OtherDeviceAdapter extends BaseRecyclerViewAdapter<ScanResult> {

    public OtherDeviceAdapter(List<ScanResult> beans, Context context) {
        super(beans, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_other_ble_device_list;
    }

    @Override
    protected void onBindDataToView(CommonViewHolder holder, ScanResult dataBean, int position) {
        holder.setText(R.id.tv_item_other_device_name, dataBean.getBleDevice().getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it can be set after rows are
                // bound; if none is set the tap does nothing.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }
}
