/*
 * Image view that works as the drag handle of a floating window. Each touch event turns raw screen
 * coordinates into positions relative to the visible display frame. A press records the start
 * point, a move reports the position to the OnLayoutListener, and a release animates x to the
 * nearer horizontal edge. A short, almost stationary tap also opens ToolBoxActivity. The listener
 * gets the current position and the grab offset inside the view, so it can place the window's
 * top-left corner.
 */
package com.selterel.vidbox.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.selterel.vidbox.R;
import com.selterel.vidbox.page.ToolBoxActivity;

public class FloatingLayout extends ImageView {

    public Context context;

    public boolean isDragging = false;

    public float downRawX;
    public float downRawY;

    public float rawX;
    public float rawY;

    public float touchDownX;

    public float touchDownY;
    public Rect visibleFrame = new Rect();
    public int statusBarOffset = 0;

    public long downTime;

    public OnLayoutListener layoutListener;

    public View.OnClickListener clickListener;

    public FloatingLayout(Context context) {
        this(context, null);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setImageResource(R.mipmap.ic_launcher_round);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Rect rect = new Rect();
        // The same frame sets the vertical offset here and the edge width used by animateToEdge on
        // release.
        getWindowVisibleDisplayFrame(rect);

        // vertical position is taken relative to the top of the visible frame
        int offsetY = rect.top + statusBarOffset;

        rawX = event.getRawX() - statusBarOffset;
        rawY = event.getRawY() - offsetY;

        new StringBuilder().append("currX").append(rawX).append("====").append("currY").append(rawY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Position inside the view at press time, kept as the grab offset for the whole
                // drag.
                touchDownX = event.getX();
                touchDownY = event.getY();

                downRawX = rawX;
                downRawY = rawY;

                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                new StringBuilder().append("mTouchX").append(touchDownX).append("====").append("mTouchY").append(touchDownY);
                new StringBuilder().append("x").append(rawX).append("====").append("y").append(rawY);
                notifyLayoutChanged(rawX, rawY, touchDownX, touchDownY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The snap runs on every release, including taps.
                animateToEdge(rect);

                // A tap means moving less than 5 px on both axes within 500 ms. For example,
                // pressing at (100,200) and releasing at (103,198) after 200 ms opens the tool
                // box.
                if (Math.abs(rawX - downRawX) < 5 && Math.abs(rawY - downRawY) < 5 && System.currentTimeMillis() - downTime < 500) {
                    openToolBox();
                }
                break;
            }
        }

        // Consuming every event keeps this view receiving the move and release events of the same
        // gesture.
        return true;
    }

    public final void openToolBox() {
        Intent intent = new Intent(context, ToolBoxActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that is not an
        // Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setOnLayoutListener(OnLayoutListener l) {
        this.layoutListener = l;
    }

    public interface OnLayoutListener {
        void onLayoutChanged(float mCurrX, float mCurrY, float mTouchStartX, float mTouchStartY);
    }

    public final void notifyLayoutChanged(float x, float y, float mTouchStartX, float mTouchStartY) {
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(x, y, mTouchStartX, mTouchStartY);
        }
    }

    public final void animateToEdge(Rect rect) {

        int finalWidth = 0;

        // Example: in a frame 1080 px wide, a release at x 700 (over 540) animates to 1080, and
        // one at 300 animates to 0.
        if (rawX > rect.width() / 2) {
            finalWidth = rect.width();
        }

        // A target-less float animation. Each update writes rawX and reports it together with the
        // y and grab offset from the release, which moves the window frame by frame.
        ValueAnimator anim = ObjectAnimator.ofFloat(rawX, finalWidth);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rawX = (float) animation.getAnimatedValue();
                notifyLayoutChanged(rawX, rawY, touchDownX, touchDownY);
            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        anim.start();
    }
}
