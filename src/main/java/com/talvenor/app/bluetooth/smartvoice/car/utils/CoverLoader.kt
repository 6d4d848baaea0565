/*
 * Loads a cover image as a Bitmap with Glide and hands it to a callback; a fixed default drawable
 * stands in for a null URL and serves as the error image.
 */
package com.talvenor.app.bluetooth.smartvoice.car.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galtario.base.utils.GlideApp
import com.talvenor.app.bluetooth.smartvoice.car.R

/**
 * 加载图片
 */
object CoverLoader {
    fun loadBitmap(
        mContext: Context?,
        url: String?,
        callBack: ((Bitmap) -> Unit)?
    ) {
        // With no context no request is made, and the callback is never invoked.
        if (mContext == null) return
        GlideApp.with(mContext)
            .asBitmap()
            .load(url ?: coverUriByRandom)
            .error(coverUriByRandom)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap?>() {
                // The failure is only logged; the callback is not called, so callers get nothing.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    Log.e("glideError", "onLoadFailed() called with: errorDrawable = $errorDrawable")
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    callBack?.invoke(resource)
                }

                // Nothing to release here, since the bitmap is passed on rather than kept.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * 默认封面
     */
    val coverUriByRandom: Int
        get() {
            // Same resource ID on every access.
            return R.drawable.img_default
        }
}
