/*
 * Shows collected addresses with destination and tag text and passes taps to one optional
 * listener, which holds the only behaviour here. A row tap reports the position together with the
 * destination. The delete button first closes the swipe menu and then reports the position.
 */
package com.galtario.userinfo.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baserecycleadapter.single.CommonViewHolder
import com.galtario.base.bean.CollectedAddressBean
import com.galtario.userinfo.R
import com.galtario.userinfo.widget.SwipeMenuView

class CollectedAddressAdapter(mBeans: List<CollectedAddressBean.DataBean.RecordsBean>?, mContext: Context?) : BaseRecyclerViewAdapter<CollectedAddressBean.DataBean.RecordsBean>(mBeans, mContext) {

    /**
     * Null until setOnAddressItemClickListener runs, so taps before then are ignored.
     */
    private var mAddressListener: OnAddressItemClickListener? = null

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_collect_address
    }

    override fun onBindDataToView(holder: CommonViewHolder?, bean: CollectedAddressBean.DataBean.RecordsBean?, position: Int) {
        holder?.setText(R.id.tv_address_des, bean?.destination)
        holder?.setText(R.id.tv_address_tag, bean?.tag)

        // The swipe container here uses the id smv_music; item_collect_address must declare that
        // id, or smv stays null and the delete button won't close it.
        val smv = holder?.getView<SwipeMenuView>(R.id.smv_music)
        val btnDelete = holder?.getView<TextView>(R.id.item_btn_delete)

        holder?.setOnClickListener(R.id.layout_item, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAddressListener != null) {
                    // Kotlin's toString on a null value returns the text "null", so a record
                    // without a destination passes "null" and not a null reference.
                    mAddressListener?.onAddressClick(position, bean?.destination.toString())
                }
            }

        })

        // Closing the swipe menu comes first, then the delete callback with the bound position.
        btnDelete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                smv?.quickClose()
                if (mAddressListener != null) {
                    mAddressListener?.onDeleteClick(position)
                }
            }

        })
    }


    /**
     * Keeps only the latest listener.
     */
    fun setOnAddressItemClickListener(listener: OnAddressItemClickListener) {
        mAddressListener = listener
    }

    interface OnAddressItemClickListener {
        fun onDeleteClick(position: Int)

        //点击某一项
        fun onAddressClick(position: Int, address: String)
    }
}
