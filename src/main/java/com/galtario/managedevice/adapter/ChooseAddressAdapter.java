/*
 * Shows address tags as a single-choice list, with a checkbox on each row and the row at
 * mCheckedPosition checked. When the last row is the checked one, its label is swapped for an
 * editable field so the user can type their own tag. Tapping any row moves the checked position
 * and rebinds every row. Callers read the choice through getCheckedPosition, and the typed text
 * through getInputTag when the last row is chosen.
 */
package com.galtario.managedevice.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter;
import com.galtario.base.baserecycleadapter.single.CommonViewHolder;
import com.galtario.base.bean.AddressTagBean;
import com.galtario.managedevice.R;

import java.util.List;

public class ChooseAddressAdapter extends BaseRecyclerViewAdapter<AddressTagBean.DataBean> {

    /**
     * Index of the checked row. It starts at 0, so the first tag is checked before any tap, and
     * setCheckedPosition accepts any int without a range check.
     */
    private int mCheckedPosition = 0;

    /**
     * Latest text typed into the last row's field. It stays null until the user types there.
     */
    private String mInputTag;

    public ChooseAddressAdapter(List<AddressTagBean.DataBean> beans, Context context) {
        super(beans, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_collect_address_tag;
    }

    @Override
    protected void onBindDataToView(CommonViewHolder holder, AddressTagBean.DataBean dataBean, int position) {
        TextView tvTag = holder.getView( R.id.tv_tag);
        EditText etTag = holder.getView(R.id.et_tag);

        tvTag.setText(dataBean.getTag());

        CheckBox cbTag = holder.getView(R.id.cb_tag);
        // Example: with 4 tags and mCheckedPosition 3, row 3 is checked and shows the field, while
        // rows 0 to 2 are unchecked and show their labels.
        if (mCheckedPosition == position) {
            cbTag.setChecked(true);
            // 最后一个是自定义，需要手动输入tag
            if (mCheckedPosition == mBeans.size() - 1) {
                tvTag.setVisibility(View.GONE);
                etTag.setVisibility(View.VISIBLE);
                etTag.requestFocus();
            } else {
                tvTag.setVisibility(View.VISIBLE);
                etTag.setVisibility(View.GONE);
            }
        } else {
            cbTag.setChecked(false);
            tvTag.setVisibility(View.VISIBLE);
            etTag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind time. notifyDataSetChanged rebinds every row, so
            // the previously checked row is unchecked on redraw.
            mCheckedPosition = position;
            notifyDataSetChanged();
        });

        // Only the custom (last) row updates mInputTag. Its field gets the watcher once, on its
        // first bind, so a rebind adds none.
        if (position == mBeans.size() - 1 && etTag.getTag() == null) {
            etTag.setTag(position);
            etTag.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mInputTag = s.toString();
                }
            });
        }
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.mCheckedPosition = checkedPosition;
    }

    public String getInputTag() {
        return mInputTag;
    }

}
