/*
 * Binds a route row that shows the item's message as the current location and its phone field as
 * the destination, plus a collect toggle. A tap on the toggle either removes the saved address
 * through CollectionManager or asks the listener to collect the route.
 */
package com.galtario.managedevice.delegate

import android.view.View
import android.widget.TextView
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.base.manager.CollectionManager
import com.galtario.base.utils.StringUtils
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class VoiceChatNavigationDelegated : ItemViewDelegate<ChatMessageBean> {

    private var mListener: OnAddressCollectClickListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_navigation_layout
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 4
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setText(R.id.tv_now_location, t?.message)
        holder?.setText(R.id.tv_destination_location, t?.phone)

        val tv = holder?.getView(R.id.tv_navigation_collect) as TextView?
        if (!StringUtils.isEmpty(t?.collectId)) {
            tv?.text = t?.tag
            tv?.isSelected = true
        } else {
            tv?.text = ""
            tv?.isSelected = false
        }

        tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The check is repeated at click time against the captured item. The listener
                // receives message and phone as origin and destination.
                if (!StringUtils.isEmpty(t?.collectId)) {
                    CollectionManager.getInstance().deleteAddress(t?.collectId, position)
                } else {
                    mListener?.onNavigationCollectClick(position, t?.message, t?.phone)
                }
            }
        })
    }

    fun setOnAddressCollectClickListener(listener: OnAddressCollectClickListener) {
        this.mListener = listener
    }

    interface OnAddressCollectClickListener {
        fun onNavigationCollectClick(position: Int, origin: String?, destination: String?)
    }
}
