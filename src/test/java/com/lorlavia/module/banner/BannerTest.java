/*
 * Checks two carousel parts in one test. A BannerViewPager with scrolling disabled returns false
 * both from intercepting and from handling a touch-down. A BannerScroller set to 800 ms reports
 * that duration whether startScroll is called with an explicit duration or without one.
 */
package com.lorlavia.module.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banner carousel parts: a pager whose swiping can be locked, a scroller with one fixed duration. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lockedPagerIgnoresSwipesAndScrollerKeepsItsDuration() {
        BannerViewPager pager = new BannerViewPager(app);
        pager.setScrollable(false);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is enough: false from both methods means the pager
        // neither takes the gesture from its children nor handles it itself.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        BannerScroller scroller = new BannerScroller(app);
        scroller.setDuration(800);
        // the pager's own duration is ignored: every page turn takes the banner's
        scroller.startScroll(0, 0, 300, 0, 50);
        assertEquals(800, scroller.getDuration());
        // The four-argument overload, which passes no duration, also ends up at 800.
        scroller.startScroll(0, 0, 300, 0);
        assertEquals(800, scroller.getDuration());
    }
}
