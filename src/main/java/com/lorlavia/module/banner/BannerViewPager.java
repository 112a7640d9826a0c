/*
 * ViewPager whose swiping can be switched off through scrollable. When the base pager throws
 * IllegalArgumentException during touch handling, it reports the event as unhandled instead.
 */
package com.lorlavia.module.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    public boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            // With scrollable false the super call is skipped by short-circuit, so the pager never
            // intercepts and touches stay with its children.
            b = scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The exception is printed and b stays false, so the event counts as not intercepted.
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            // The same gate applies to consuming touches: false means the pager neither drags nor
            // keeps the event.
            b = scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return b;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
