/*
 * Supplies pages to a GracePagerAdapter, inflating one music page per BaseMusicInfo and loading
 * its cover into the thumbnail with Glide. Each page and its container carry their position as a
 * view tag. A tap on the thumbnail is forwarded to an item-click listener.
 */
package com.galtario.managedevice.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lancewu.graceviewpager.GracePagerAdapter;
import com.galtario.managedevice.R;
import com.music.lake.musiclib.bean.BaseMusicInfo;

import java.util.List;

public class MusicGracePagerAdapter extends GracePagerAdapter<BaseMusicInfo> {

    private static final String TAG = "MusicGracePagerAdapter";

    /**
     * Typed as MusicViewPagerAdapter's listener interface rather than the one declared in this
     * class, so setOnItemClickListener takes that type.
     */
    public MusicViewPagerAdapter.OnItemClickListener onItemClickListener;

    public MusicGracePagerAdapter(List<BaseMusicInfo> data) {
        super(data);
    }

    @Override
    protected View instantiateItemView(ViewGroup container, BaseMusicInfo data, int position) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_music, container, false);
    }

    @Override
    protected void bindItemView(View itemView, BaseMusicInfo entity, int position, boolean isActive) {
        ImageView ivThumb = itemView.findViewById(R.id.iv_thumb);

        String imgUrl = entity.getCoverUri();
        // The position is stored on both the page and its container view, so code holding either
        // view can tell which item it shows.
        itemView.setTag(position);
        itemView.findViewById(R.id.container).setTag(position);

        // A null or empty cover URI is passed to Glide as an empty string. Both the placeholder
        // and the error image are img_default.
        String uri = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
        Glide.with(itemView.getContext())
                .load(uri)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .into(ivThumb);

        ivThumb.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick();
            }
        });

    }

    public void addAll(List<BaseMusicInfo> data) {
        Log.i(TAG, "addAll: " + data.toString());
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(MusicViewPagerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick();
    }

}
