/*
 * Gives subclasses a RecyclerView adapter where they supply only a layout id per view type and the
 * binding of one bean to one row. This class inflates each row into a CommonViewHolder and checks
 * the bind position against the bean list. The list is kept by reference, so edits the caller
 * makes to it later show up in counts and binds once the adapter is notified.
 */
package com.galtario.base.baserecycleadapter.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected List<T> mBeans;
    protected OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    protected Context mContext;

    public BaseRecyclerViewAdapter(List<T> tList, Context mContext) {
        mBeans = tList;
        this.mContext = mContext;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's own params are resolved against it.
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        //下标越界时刷新整个列表
        if (position >= 0 && position < mBeans.size()) {
            onBindDataToView(holder, mBeans.get(position), position);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is 0 for every row, so getItemLayoutId receives 0 unless a subclass
        // overrides this.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    protected abstract void onBindDataToView(CommonViewHolder holder, T bean, int position);


    protected abstract int getItemLayoutId(int viewType);

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
