/*
 * On every ACTION_UP the pager looks for the child under the raw touch point and, if one is found
 * and differs from the current item, selects it. The event is then always passed on to ViewPager,
 * so its own touch handling still runs.
 */
package com.dordeno.vivashow.home.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// 抬起手指时切换到点中的子页面
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first child whose on-screen x span strictly contains the touch's screen x, with
     * the screen y between the pager's top and bottom. Returns null if no child matches.
     */
    public final View findChildUnderTouch(MotionEvent motionEvent) {
        int childCount = getChildCount();
        int[] location = new int[2];
        int[] pagerLocation = new int[2];
        getLocationOnScreen(pagerLocation);
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.getLocationOnScreen(location);
            int left = location[0];
            // The vertical bounds come from the pager, not the child, so any y within the pager's
            // height passes. For example, with the pager at screen y 100 and height 400, and a
            // child at x 200 with width 300, a touch at (350, 250) matches.
            int top = pagerLocation[1];
            int width = location[0] + childAt.getWidth();
            int bottom = pagerLocation[1] + getHeight();
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            // The comparisons are strict, so a touch exactly on an edge matches no child.
            if (x > left && x < width && y > top && y < bottom) {
                return childAt;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View findChildUnderTouch = findChildUnderTouch(motionEvent);
            if (findChildUnderTouch != null) {
                // The child's index among the pager's views is used directly as the item position.
                int indexOfChild = indexOfChild(findChildUnderTouch);
                if (getCurrentItem() != indexOfChild) {
                    setCurrentItem(indexOfChild(findChildUnderTouch));
                }
            }
        }
        // The switch happens first, and ViewPager still receives the same ACTION_UP afterwards.
        return super.dispatchTouchEvent(motionEvent);
    }
}
