/*
 * Row holder that finds child views by id once and caches them. It offers shortcuts to set text,
 * click listeners and visibility, and to load network or resource images through GlideImageLoader
 * with the context given at construction. Every helper goes through getView, so a repeated lookup
 * for the same id skips the view-tree search.
 */
package com.galtario.base.baserecycleadapter.single;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.glide.GlideImageLoader;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private View mItemView;
    /**
     * Maps a view id to the child found under mItemView; a cached null reads as a miss and is
     * searched again.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private Context mHolderContext;

    public CommonViewHolder(View itemView, Context context) {
        super(itemView);
        this.mItemView = itemView;
        this.mHolderContext = context;
    }

    public <T extends View> T getView(int viewId) {
        //优化一下，先去查找保存的view
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: if the id belongs to a view of another type, the
        // ClassCastException appears where the caller assigns the result, for example inside
        // setText when the id is not a TextView.
        return (T) view;
    }

    /**
     * 给TextView设置文字的方法
     *
     * @param viewId textview的id
     * @param text   显示的文字
     */
    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * 给view设置点击监听
     *
     * @param viewId   控件id
     * @param listener 点击监听
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

    /**
     * 给view设置是否可见
     *
     * @param viewId     控件id
     * @param visibility 是否可见
     */
    public void setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
    }

    /**
     * 设置Imageview的图片   网络图片
     *
     * @param viewId 必须是imageview
     * @param url    图片地址
     */
    public void loadNetImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        GlideImageLoader.loadImage(mHolderContext, imageView, url);
    }

    /**
     * 设置Imageview的图片   本地图片
     *
     * @param viewId 必须是imageview
     * @param resId  本地图片资源id  R.drawable.xxx
     */
    public void loadResImage(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        GlideImageLoader.loadResImage(mHolderContext, imageView, resId);
    }

}
