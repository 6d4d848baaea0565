/*
 * Thin static wrappers that load an image from a URL string or a resource id into an ImageView
 * through Glide, tied to the given context.
 */
package com.galtario.base.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadResImage(Context context, ImageView imageView, int id) {
        Glide.with(context).load(id).into(imageView);
    }
}
