/*
 * Binds collected FM records into swipeable rows, with sourceName as the title and bak as the
 * second line. It forwards row clicks to one optional listener, identified by the position given
 * at bind time. The delete button closes the swipe menu and then reports onDeleteClick. The play
 * icon and the row body both report onPlayClick. Until setOnFmItemClickListener is called, clicks
 * do nothing.
 */
package com.galtario.userinfo.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galtario.base.baserecycleadapter.single.BaseRecyclerViewAdapter
import com.galtario.base.baserecycleadapter.single.CommonViewHolder
import com.galtario.base.bean.CollectedMusicBean
import com.galtario.userinfo.R
import com.galtario.userinfo.widget.SwipeMenuView

class CollectFmAdapter(mBeans: List<CollectedMusicBean.DataBean.RecordsBean>?, mContext: Context?) : BaseRecyclerViewAdapter<CollectedMusicBean.DataBean.RecordsBean>(mBeans, mContext) {

    /**
     * Single receiver for all three row clicks; while it is null, every click handler below
     * returns without effect.
     */
    private var mFmListener: OnFmItemClickListener? = null


    /**
     * Reuses the same row layout as CollectedMusicAdapter, so the view ids looked up below must
     * exist in item_collect_music.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_collect_music
    }

    /**
     * Safe calls let a null holder or bean pass through: with a null bean both TextViews are given
     * null text instead of throwing.
     */
    override fun onBindDataToView(holder: CommonViewHolder?, bean: CollectedMusicBean.DataBean.RecordsBean?, position: Int) {

        val tvTitle = holder?.getView<TextView>(R.id.tv_collect_music_title)
        val tvArtist = holder?.getView<TextView>(R.id.tv_collect_music_artist)
        val ivPlay = holder?.getView<ImageView>(R.id.iv_collect_music_play)
        holder?.getView<View>(R.id.v_collect_music_playing)
        val smv = holder?.getView<SwipeMenuView>(R.id.smv_music)
        val btnDelete = holder?.getView<TextView>(R.id.item_btn_delete)
        val layoutItem = holder?.getView<RelativeLayout>(R.id.layout_item)
        tvTitle?.text = bean?.sourceName
        tvArtist?.text = bean?.bak

        // The swipe menu is closed before the listener hears about the delete, so the row is
        // already closed when the callback runs.
        btnDelete?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                smv?.quickClose()
                if (mFmListener != null) {
                    mFmListener?.onDeleteClick(position)
                }
            }

        })

        // The icon and the row body below both map to onPlayClick with the same position, so a tap
        // on either one has the same effect.
        ivPlay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               if (mFmListener!=null){
                   mFmListener?.onPlayClick(position)
               }

            }
        })

        layoutItem?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mFmListener!=null){
                    mFmListener?.onPlayClick(position)
                }
            }
        })


    }


    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnFmItemClickListener(listener: OnFmItemClickListener) {
        mFmListener = listener
    }

    interface OnFmItemClickListener {
        fun onDeleteClick(position: Int)

        fun onPlayClick(position: Int)
    }
}
