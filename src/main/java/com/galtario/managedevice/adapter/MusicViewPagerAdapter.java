/*
 * Supplies music cover pages through MyPageradapter's getView, reusing a passed-in view when there
 * is one. addAll replaces the whole list. notifyDataSetChanged first stores the page count, so
 * getItemPosition answers POSITION_NONE that many times and the pager rebuilds its existing pages.
 * Thumbnail taps go to an OnItemClickListener.
 */
package com.galtario.managedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galtario.base.player.bean.MusicBean;
import com.galtario.base.view.viewpager.MyPageradapter;
import com.galtario.managedevice.R;

import java.util.ArrayList;
import java.util.List;

public class MusicViewPagerAdapter extends MyPageradapter {

    private final Context mContext;
    /**
     * Number of upcoming getItemPosition calls that still return POSITION_NONE;
     * notifyDataSetChanged sets it.
     */
    private int mChildCount = 0;
    public OnItemClickListener onItemClickListener;

    private final List<MusicBean> mList = new ArrayList<>();

    public MusicViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music, container, false);
        }
        // The tag is rewritten on every bind, because a reused view may still carry an older
        // position.
        convertView.findViewById(R.id.container).setTag(position);
        ImageView ivThumb = convertView.findViewById(R.id.iv_thumb);
        ivThumb.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick();
            }
        });

        MusicBean bean = mList.get(position);
        String albumCover = bean.getSongAlbumCover();
        String singerCover = bean.singerAlbumCover;

        // The album cover is preferred, and the singer cover is used when the album cover is null
        // or empty.
        String imgUrl = TextUtils.isEmpty(albumCover) ? singerCover : albumCover;

        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .into(ivThumb);
        return convertView;
    }

    public void addAll(List<MusicBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        // Example: with 3 songs, notifyDataSetChanged sets the count to 3. The next three calls
        // return POSITION_NONE as it drops to 0, and later calls defer to super.
        if (mChildCount > 0) {
            mChildCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before calling super, so it is already in place when page positions are
        // asked for again.
        mChildCount = getCount();
        super.notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick();
    }
}
