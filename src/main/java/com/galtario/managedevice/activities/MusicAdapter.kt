/*
 * Binds MusicBean items to the item_music row layout. For each row it loads the song's album cover
 * with Glide into the thumbnail view.
 */
package com.galtario.managedevice.activities

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtario.base.player.bean.MusicBean
import com.galtario.managedevice.R

class MusicAdapter : BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_music) {

    interface ItemRootViewClickListener {
        fun click()
    }

    var itemRootViewClickListener: ItemRootViewClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MusicBean) {
        helper.itemView.setOnClickListener {

        }

        // Runs on every bind, so recycled rows reload the cover for their current item.
        Glide.with(context).load(item?.songAlbumCover).into(helper.getView<ImageView>(R.id.iv_thumb))
    }
}
