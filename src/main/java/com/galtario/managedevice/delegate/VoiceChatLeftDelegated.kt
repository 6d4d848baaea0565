/*
 * Binds plain message rows: items of type 0 get the normal left-hand layout, and their message
 * text goes into tv_msg, the one view this delegate sets.
 */
package com.galtario.managedevice.delegate

import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class VoiceChatLeftDelegated : ItemViewDelegate<ChatMessageBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_normal_left_layout;
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 0
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setText(R.id.tv_msg, t?.message)
    }
}
