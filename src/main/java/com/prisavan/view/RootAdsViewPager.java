/*
 * Pages through ads, reports when a touch starts and ends, turns a short down-up gesture into a
 * click on the current page, and can be locked against paging. DOWN stores the start point and
 * reports true, while UP and CANCEL report false. With noScroll set, the pager neither intercepts
 * its children's touches nor hands its own touches to ViewPager, so paging stops while taps still
 * register.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告图ViewPager：点击回调当前广告位置，触摸时通知暂停轮播，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {

    public interface OnAdItemClickListener {
        void onItemClick(int position);
    }

    public interface OnAdTouchListener {
        void onTouchChanged(boolean stopScroll);
    }

    private OnAdItemClickListener itemClickListener;
    private OnAdTouchListener touchListener;
    private boolean noScroll = false;
    /**
     * Scaled tap threshold in pixels, read once in the constructor; a gesture counts as a click
     * only if it moved less than this on both axes.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public RootAdsViewPager(Context context) {
        this(context, null);
    }

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRootAdsPagerItemClickListener(OnAdItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnAdTouchListener listener) {
        this.touchListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                notifyTouch(true);
                break;
            case MotionEvent.ACTION_UP:
                notifyTouch(false);
                //移动距离小于系统阈值视为点击
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    // Example: with a slop of 8, a down at (20,20) and an up at (25,21) fire the
                    // click, but an up at (30,20) does not.
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyTouch(false);
                break;
        }
        // When locked, this returns true so the gesture stays with this view; otherwise ViewPager
        // decides.
        return noScroll || super.onTouchEvent(ev);
    }

    private void notifyTouch(boolean touching) {
        if (touchListener != null) {
            touchListener.onTouchChanged(touching);
        }
    }
}
