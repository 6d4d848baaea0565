package com.galtario.base.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

/**
 * PagerAdapter over plain views that reuses the views of destroyed pages, in the manner of a
 * ListAdapter: getView gets a recycled view as convertView, or null when there is none.
 */
public abstract class MyPageradapter extends PagerAdapter {

    private final LinkedList<View> mRecycledViews = new LinkedList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position, mRecycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
