/*
 * Binds a row that holds its own nested list of search results. Each bind builds a fresh
 * NavListAdapter over the item's searchPoiBeanList and installs it in the inner RecyclerView with
 * a vertical LinearLayoutManager. A tap on an inner row is turned into the matching result and
 * passed to the listener given to the constructor.
 */
package com.galtario.managedevice.delegate

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.NavListAdapter
import com.galtario.managedevice.bean.ChatMessageBean
import com.galtario.managedevice.bean.XiaoWuBean

/**
 * @Description 导航列表的item
 */
class VoiceChatNavListDelegated(
    private val mContext: Context?,
    onNavClickListener: OnNavClickListener?
) :
    ItemViewDelegate<ChatMessageBean> {
    /**
     * Holds only the adapter made by the most recent convert call, shared across all rows this
     * delegate binds.
     */
    private var mAdapter: NavListAdapter? = null;
    private var mListener: OnNavClickListener? = null;

    init {
        mListener = onNavClickListener;
    }
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_nav_list_layout;
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 6;
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        val rvList = holder?.getView(R.id.rv_nav_list) as RecyclerView?;
        // The layout manager and adapter are replaced on every bind, so a recycled holder shows
        // the new item's list rather than the old one.
        rvList?.layoutManager = LinearLayoutManager(mContext);
        mAdapter = NavListAdapter(t?.searchPoiBeanList, mContext);
        rvList?.adapter = mAdapter;

        mAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(index: Int) {
                // index is the inner adapter's row in the same list it was built from. A null
                // entry or a missing listener drops the tap.
                val poi: XiaoWuBean.DataBean.SearchPoiBean? = t?.searchPoiBeanList?.get(index);
                if (mListener != null && poi != null) {
                    mListener?.let { it.callNav(poi) };
                }
            }

        })
    }

    interface OnNavClickListener {
        fun callNav(poi: XiaoWuBean.DataBean.SearchPoiBean)
    }
}
