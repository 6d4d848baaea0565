/*
 * Stand-in for YLCircleImageView (com.android.library, no known published library): an ImageView;
 * the app only sets a click listener on it.
 */
package com.android.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class YLCircleImageView extends AppCompatImageView {

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
