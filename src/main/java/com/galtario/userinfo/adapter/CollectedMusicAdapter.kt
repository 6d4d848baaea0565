/*
 * Binds collected music records into swipeable rows, with sourceName as the title and bak as the
 * artist line. It routes every click to one optional listener through the position given at bind
 * time. The delete button closes the swipe menu before calling onDeleteClick. The play icon and
 * the whole row both call onPlayClick. The listener has to be set with setOnMusicItemClickListener
 * before any click has an effect.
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

class CollectedMusicAdapter(mBeans: List<CollectedMusicBean.DataBean.RecordsBean>?, mContext: Context?) : BaseRecyclerViewAdapter<CollectedMusicBean.DataBean.RecordsBean>(mBeans, mContext) {

    /**
     * Shared by all three click handlers; if it is null, each handler skips its callback.
     */
    private var mMusicListener: OnMusicItemClickListener? = null


    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_collect_music
    }

    /**
     * With a null bean the title and artist TextViews get null text; a null holder skips every
     * lookup.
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

        // quickClose runs before the callback, so the menu is already shut when the listener
        // handles the delete.
        btnDelete?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                smv?.quickClose()
                if (mMusicListener != null) {
                    mMusicListener?.onDeleteClick(position)
                }
            }

        })

        // The play icon and the row body send the same callback for the same position, so the
        // listener can't tell them apart.
        ivPlay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mMusicListener != null) {
                    mMusicListener?.onPlayClick(position)
                }
            }
        })

        layoutItem?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mMusicListener != null) {
                    mMusicListener?.onPlayClick(position)
                }
            }
        })


    }


    /**
     * A second call replaces the first listener.
     */
    fun setOnMusicItemClickListener(listener: OnMusicItemClickListener) {
        mMusicListener = listener
    }

    interface OnMusicItemClickListener {
        fun onDeleteClick(position: Int)

        fun onPlayClick(position: Int)
    }
}
