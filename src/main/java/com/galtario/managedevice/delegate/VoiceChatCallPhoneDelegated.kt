/*
 * Binds a contact row that shows the item's message as a name and its phone number. A tap on the
 * call icon is reported, with the item's phone, to the listener set through
 * setOnCallPhoneItemClickListener.
 */
package com.galtario.managedevice.delegate

import android.view.View
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class VoiceChatCallPhoneDelegated : ItemViewDelegate<ChatMessageBean> {

    private var mCallPhoneListener: OnCallPhoneItemClickListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_call_phone_layout
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        // Claims only items whose type is 2; a null item never matches.
        return item?.type == 2;
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setText(R.id.tv_name, t?.message)
        holder?.setText(R.id.tv_phone_number, t?.phone);
        // A new click handler is made on every bind, so it refers to the item bound last to this
        // holder. Without a listener the tap does nothing.
        holder?.setOnClickListener(R.id.iv_call_phone, object : View.OnClickListener {
            override fun onClick(view: View) {
                mCallPhoneListener?.onCallPhoneClick(t!!.phone)
            }
        })
    }

    fun setOnCallPhoneItemClickListener(listener: OnCallPhoneItemClickListener) {
        this.mCallPhoneListener = listener
    }

    interface OnCallPhoneItemClickListener {
        fun onCallPhoneClick(phoneNum: String)
    }
}
