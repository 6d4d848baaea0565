/*
 * Adapter over String items whose row layout id is supplied by the caller through the constructor.
 */
package com.galtario.userinfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MySongListAdapter : BaseQuickAdapter<String, BaseViewHolder> {

    constructor(layoutResId: Int):super(layoutResId)

    override fun convert(helper: BaseViewHolder, item: String) {

    }

}
