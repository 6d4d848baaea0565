package com.galtario.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loads; Glide's annotation processor would generate it from an
 * AppGlideModule, which this build does not run, so it hands on to Glide directly.
 */
public final class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
