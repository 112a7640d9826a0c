// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served;
// the served io.github.scwang90 2.x kernel is built on the old support library):
// com.scwang.smartrefresh.layout.SmartRefreshLayout. A pull-down-to-refresh layout: a RefreshHeader
// child and one content child; pulling the content down past the header height and letting go
// starts refreshing until finishRefresh(); the header is told each step (moving, released,
// animating, finished).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Only a header and pull-down refresh are handled; the library's footer, load-more and nested
 * scrolling have no counterpart here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshState mState = RefreshState.None;
    private int mReboundDuration = 300;
    private int mHeaderInsetStart;
    private int mHeaderHeight = SmartUtil.dp2px(100);
    private boolean mHeaderInitialized;
    private boolean mHeaderNeedTouch;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel requestNeedTouchEventFor(RefreshHeader header, boolean request) {
            // The request is only stored; this layout never reads it, so the header gets no
            // touches while refreshing, unlike the library, which hands them to the header.
            mHeaderNeedTouch = request;
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    /** Offset (dp) of the header's top from the layout's top. */
    public RefreshLayout setHeaderInsetStart(float dp) {
        mHeaderInsetStart = SmartUtil.dp2px(dp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            mState = RefreshState.RefreshFinish;
            RefreshHeader header = findHeader();
            int delay = header != null ? header.onFinish(this, true) : 0;
            postDelayed(() -> animateSpinner(0, RefreshState.None), Math.max(0, delay));
        }
        return this;
    }

    private RefreshHeader findHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) return (RefreshHeader) getChildAt(i);
        }
        return null;
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (child.getMinimumHeight() > 0) mHeaderHeight = child.getMinimumHeight();
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        RefreshHeader header = findHeader();
        View content = findContent();
        int width = r - l;
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        if (header != null) {
            View view = (View) header;
            view.layout(0, mHeaderInsetStart, width, mHeaderInsetStart + mHeaderHeight);
            if (!mHeaderInitialized) {
                mHeaderInitialized = true;
                header.onInitialized(mKernel, mHeaderHeight, maxDrag());
            }
        }
    }

    private int maxDrag() {
        return (int) (mHeaderHeight * MAX_DRAG_RATE);
    }

    private boolean contentCanScrollUp() {
        View content = findContent();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && !contentCanScrollUp()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshFinish) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The pull grows linearly at half the finger's travel and stops at maxDrag(); the
                // library damps it along a curve instead.
                int spinner = (int) Math.max(0, Math.min(maxDrag(), (ev.getY() - mDownY) * DRAG_RATE));
                mState = spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    // Entering Refreshing calls no refresh listener here, as this layout has none;
                    // the library calls the one set with setOnRefreshListener.
                    mState = RefreshState.Refreshing;
                    RefreshHeader header = findHeader();
                    if (header != null) {
                        header.onReleased(this, mHeaderHeight, maxDrag());
                        header.onStartAnimator(this, mHeaderHeight, maxDrag());
                    }
                    animateSpinner(mHeaderHeight, RefreshState.Refreshing);
                } else {
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        View content = findContent();
        if (content != null) content.setTranslationY(spinner);
        RefreshHeader header = findHeader();
        if (header != null) {
            header.onMoving(dragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, maxDrag());
        }
    }

    private void animateSpinner(int to, RefreshState endState) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // States are set directly and the header is never told of a change, unlike the
                // library, which calls the header's onStateChanged on each one.
                mState = endState;
            }
        });
        mAnimator.start();
    }
}
