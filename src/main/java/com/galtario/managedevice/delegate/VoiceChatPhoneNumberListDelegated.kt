/*
 * Binds a row holding a nested contact list. Each bind builds a new PhoneNumberListAdapter over
 * the item's phones and puts it in the inner RecyclerView with a vertical LinearLayoutManager. A
 * tap on an inner row is mapped back to its ContactsBean, logged, and handed to the listener
 * passed to the constructor.
 */
package com.galtario.managedevice.delegate

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.utils.LogUtil
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.PhoneNumberListAdapter
import com.galtario.managedevice.bean.ChatMessageBean
import com.galtario.managedevice.bean.ContactsBean

/**
 * @Description 展示联系人列表
 */
class VoiceChatPhoneNumberListDelegated(
    private val mContext: Context?,
    onPhoneClickListener: OnPhoneClickListener?,
) :
    ItemViewDelegate<ChatMessageBean> {

    /**
     * Only the adapter from the latest bind is kept here; earlier rows keep their own adapters
     * through their RecyclerViews.
     */
    private var mAdapter: PhoneNumberListAdapter? = null;
    private var mListener: OnPhoneClickListener? = null;

    init {
        // The listener is fixed at construction; there is no setter, so it cannot be changed
        // later.
        mListener = onPhoneClickListener;
    }
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_phone_number_list_layout;
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 3;
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        val phoneNumberList = holder?.getView(R.id.rv_phone_number_list) as RecyclerView?;
        // Replacing the layout manager and adapter on each bind keeps a recycled holder from
        // showing the previous item's contacts.
        phoneNumberList?.layoutManager = LinearLayoutManager(mContext);
        mAdapter = PhoneNumberListAdapter(t?.phones, mContext);
        phoneNumberList?.adapter = mAdapter;

        mAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(index: Int) {
                // index is the inner adapter's row in the same phones list the adapter was built
                // with.
                val contacts: ContactsBean? = t?.phones?.get(index);
                // Only the first number is logged. A null contact or a null or empty number list
                // logs that part as empty.
                LogUtil.i("convert", "点击了 name ---> " + contacts?.name + " phone ---> " + contacts?.phone?.getOrNull(0).orEmpty());
                // A null contact or a missing listener drops the tap without error.
                if (mListener != null && contacts != null) {
                    mListener?.let { it.callContacts(contacts) };
                }
            }

        })
    }

    interface OnPhoneClickListener {
        fun callContacts(contacts: ContactsBean)
    }
}
