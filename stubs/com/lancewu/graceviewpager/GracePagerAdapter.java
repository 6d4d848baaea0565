// Stand-in for the pager adapter base of the GraceViewPager library (com.lancewu.graceviewpager,
// not served on Maven Central). It shows one page per data item: a page view is made by
// instantiateItemView and filled by bindItemView; notifyDataSetChanged makes every page anew
// from the (possibly refilled) data list. isActive tells whether the page is the current one.
package com.lancewu.graceviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class GracePagerAdapter<T> extends PagerAdapter {

    private final List<T> mData;
    private int mPrimaryPosition = -1;

    public GracePagerAdapter(List<T> data) {
        mData = data;
    }

    protected abstract View instantiateItemView(ViewGroup container, T data, int position);

    protected abstract void bindItemView(View itemView, T data, int position, boolean isActive);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T item = mData.get(position);
        View itemView = instantiateItemView(container, item, position);
        bindItemView(itemView, item, position, position == mPrimaryPosition);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mPrimaryPosition = position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
