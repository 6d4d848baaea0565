/*
 * Builds the pages of a four-step guide for a ViewPager. For each position it inflates one page
 * layout, loads the picture at that index with Glide and sets the caption at that index, then adds
 * the page to the container. The page view itself is the key object, so it is removed on destroy
 * and matched by identity.
 */
package com.talvenor.app.bluetooth.smartvoice.car;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

public class GuideViewPagerAdapter extends PagerAdapter {

    /**
     * Parallel to texts by index. getCount uses texts.length, so this array needs at least as many
     * entries or instantiateItem overflows.
     */
    private final int[] imgs = {R.mipmap.img_userguide_a, R.mipmap.img_userguide_b, R.mipmap.img_userguide_c, R.mipmap.img_userguide_d};
    private final String[] texts = {" 请说“丽莎丽莎”召唤我", "“来首周杰伦的歌”", "“我想去深圳北站”", "“打电话给妈妈”"};
    
    private Activity mContext;

    public GuideViewPagerAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because addView below attaches it once.
        final View rootView = mContext.getLayoutInflater().inflate(R.layout.welcome_page_item, container, false);
        final ImageView imageView = rootView.findViewById(R.id.iv_welcome_page);
        final TextView textView = rootView.findViewById(R.id.tv_welcome_page);

        Glide.with(mContext).load(imgs[position]).into(imageView);
        textView.setText(texts[position]);

        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
