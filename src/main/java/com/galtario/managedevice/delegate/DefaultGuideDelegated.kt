/*
 * Binds a guide row with seven tappable voice-command labels and forwards each tap, as view id and
 * shown text, to one optional listener. The delegate registers itself as the click handler for all
 * seven views.
 */
package com.galtario.managedevice.delegate

import android.view.View
import android.widget.TextView
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class DefaultGuideDelegated : ItemViewDelegate<ChatMessageBean>, View.OnClickListener {
    var onItemClickListener: OnItemClickListener? = null;

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default_guide_layout;
    }
    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        // Claims only items whose type is 99; a null item never matches.
        return item?.type == 99
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setOnClickListener(R.id.tv_music_voice, this);
        holder?.setOnClickListener(R.id.tv_nav_voice, this);
        holder?.setOnClickListener(R.id.tv_weather_voice, this);
        holder?.setOnClickListener(R.id.tv_music_chat_voice, this);
        holder?.setOnClickListener(R.id.tv_chat_voice, this);
        holder?.setOnClickListener(R.id.tv_call_voice, this);
        holder?.setOnClickListener(R.id.tv_price_voice, this);
    }

    override fun onClick(v: View) {
        // The text is read from the tapped view, so a view that is not a TextView yields the
        // string "null". With no listener set, the tap is dropped.
        onItemClickListener?.itemClick(v.id, (v as? TextView)?.text.toString());
    }

    interface OnItemClickListener{
        fun itemClick(viewId: Int, text: String);
    }

}
