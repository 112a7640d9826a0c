/*
 * Drives the pull-to-refresh layout with synthetic touches on a laid-out 1080×1920 tree. A down, a
 * short move and a long move drag the content more than four header heights. The content must
 * shift with the header's circle fully shown. Release plus a second of looper time must leave the
 * layout refreshing. setRefreshing(false) plus another second must return it to RefreshState.None
 * with the content back at zero offset and the header's pulled flag set.
 */
package com.selterel.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Pull-to-refresh: drag the content down past the header, release, refresh, finish. */
@RunWith(RobolectricTestRunner.class)
public class VidRefreshLayoutTest {

    /**
     * Builds a touch at x = 100 and the given y, with the current uptime as both down and event
     * time and no meta state.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VidRefreshLayout layout = new VidRefreshLayout(activity);
        VidRefreshHeader header = new VidRefreshHeader(activity);
        View content = new View(activity);
        layout.addView(header);
        layout.addView(content);
        // The tree is measured and laid out explicitly at 1080×1920, so the header and content
        // have their sizes before any touch is dispatched.
        activity.setContentView(layout, new FrameLayout.LayoutParams(1080, 1920));
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);

        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // A 60 px move comes before the long one, so the drag is already under way when the large
        // move arrives.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160));
        // Four header heights below the down point reaches well past the header's own height.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 + header.headerHeight * 4));
        assertTrue(content.getTranslationY() > 0);
        // At this distance the header's circle is fully opaque.
        assertEquals(1f, header.circleView.getAlpha(), 0.001f);
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100 + header.headerHeight * 4));
        // One second of looper time lets the release run its animations until the layout reaches
        // the refreshing state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layout.isRefreshing());

        layout.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, layout.getState());
        // The header's pulled flag stays set after finishing and marks that a pull reached it.
        assertTrue(header.pulled);
        assertEquals(0f, content.getTranslationY(), 0.001f);
    }
}
