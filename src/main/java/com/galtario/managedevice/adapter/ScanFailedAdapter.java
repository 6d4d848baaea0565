/*
 * Shows a fixed set of prebuilt tip views as pager pages. Each view is added to the container when
 * the pager needs that page and removed when the page is destroyed.
 */
package com.galtario.managedevice.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanFailedAdapter extends PagerAdapter {

    /**
     * Copied from the constructor argument, so later changes to the caller's list do not change
     * the page count.
     */
    private List<View> failedTips = new ArrayList<>();

    public ScanFailedAdapter(List<View> views) {
        failedTips.addAll(views);
    }

    @Override
    public int getCount() {
        return failedTips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough, because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the same view instance each time. A view can have only one parent, so destroyItem
        // must remove it before it is added again.
        container.addView(failedTips.get(position));
        return failedTips.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
