/*
 * A ViewPager whose touch paging can be turned off with setCanScroll(false). It then neither
 * intercepts nor consumes touches, so children still get them. Changing pages from code does not
 * depend on this flag.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControllableScrollViewPager extends ViewPager {

    public boolean canScroll = true;


    public ControllableScrollViewPager(Context context) {
        super(context);
    }

    public ControllableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it never intercepts, so touch events flow to the child views.
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled it returns false, so the swipe is not consumed and paging does not move.
        return canScroll ? super.onTouchEvent(ev) : canScroll;
    }

    public void setCanScroll(boolean flag) {
        this.canScroll = flag;
    }
}
