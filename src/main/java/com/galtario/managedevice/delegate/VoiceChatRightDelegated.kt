/*
 * Binds plain message rows of type 1 to the right-hand layout and puts the item's message text
 * into tv_msg. It mirrors the left-hand delegate, which takes type 0.
 */
package com.galtario.managedevice.delegate

import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class VoiceChatRightDelegated : ItemViewDelegate<ChatMessageBean> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_normal_right_layout;
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 1
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setText(R.id.tv_msg, t?.message);
    }
}
