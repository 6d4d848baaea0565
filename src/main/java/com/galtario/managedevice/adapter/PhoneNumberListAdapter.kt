/*
 * Shows a contact's numbers as rows, each with the contact's location field and its first number.
 * A divider line is drawn above every row but the first. A tap passes the row's position to the
 * base adapter's item listener, and a tap with no listener set does nothing.
 */
package com.galtario.managedevice.adapter

import android.content.Context
import android.view.View

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baserecycleadapter.single.CommonViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ContactsBean

class PhoneNumberListAdapter(mBeans: MutableList<ContactsBean>?, mContext: Context?) :
    BaseRecyclerViewAdapter<ContactsBean>(mBeans, mContext) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_voice_chat_phone_number
    }

    override fun onBindDataToView(
        holder: CommonViewHolder?,
        bean: ContactsBean?,
        position: Int
    ) {
        holder?.setText(R.id.tv_contacts, bean?.location)
        // Only the first number is shown; a contact without numbers shows none.
        holder?.setText(R.id.tv_phone_number, bean?.phone?.getOrNull(0))

        val vLine = holder?.getView<View>(R.id.v_line)
        if (position == 0){
            vLine?.visibility = View.GONE
        }else{
            vLine?.visibility = View.VISIBLE
        }

        // position is captured at bind time, as in the other list adapters of this package.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(mListener != null){
                    mListener.onItemClick(position)
                }
            }

        })
    }
}
