/*
 * Shows a list of found places, each as a row with its name and its city and district names joined
 * together. A divider line is drawn above every row but the first. A tap passes the row's position
 * to the base adapter's item listener, and a tap with no listener set does nothing.
 */
package com.galtario.managedevice.adapter

import android.content.Context
import android.view.View

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baserecycleadapter.single.CommonViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.XiaoWuBean

class NavListAdapter(
    mBeans: MutableList<XiaoWuBean.DataBean.SearchPoiBean>?,
    mContext: Context?
) : BaseRecyclerViewAdapter<XiaoWuBean.DataBean.SearchPoiBean>(mBeans, mContext) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_voice_chat_nav
    }

    override fun onBindDataToView(
        holder: CommonViewHolder?,
        bean: XiaoWuBean.DataBean.SearchPoiBean?,
        position: Int
    ) {
        holder?.setText(R.id.tv_nav_name, bean?.name)
        // A missing part is left out rather than shown as the text "null".
        holder?.setText(R.id.tv_nav_city,bean?.cityname.orEmpty()+bean?.adname.orEmpty())

        val vLine = holder?.getView<View>(R.id.v_line)
        // The first row hides its divider, so lines appear only between rows.
        if (position == 0){
            vLine?.visibility = View.GONE
        }else{
            vLine?.visibility = View.VISIBLE
        }

        // position is captured at bind time; a row that moves without being rebound reports its
        // old position.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(mListener != null){
                    mListener.onItemClick(position)
                }
            }

        })
    }
}
