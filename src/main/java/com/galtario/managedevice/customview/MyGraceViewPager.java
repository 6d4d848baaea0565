package com.galtario.managedevice.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The cover pager of the music player page. A tap on it (a touch that ends within the touch
 * slop of where it began) posts a PlayControlChangeEvent, which the page takes as play/pause;
 * swipes page through the songs as usual.
 */
public class MyGraceViewPager extends ViewPager {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MyGraceViewPager(Context context) {
        this(context, null);
    }

    public MyGraceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - mDownX) <= mTouchSlop && Math.abs(ev.getY() - mDownY) <= mTouchSlop) {
                    EventBus.getDefault().post(new PlayControlChangeEvent());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public static class PlayControlChangeEvent {
    }
}
