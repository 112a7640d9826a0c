/*
 * A SmartRefreshLayout header that shows a Lottie animation inside a circle, which slides down
 * with the drag and fades in. onInitialized loads the pull animation and hides the circle.
 * onMoving scrubs that animation while dragging, moves the circle and sets its alpha. onReleased
 * plays the release clip once, onStartAnimator loops the loading clip, and onFinish plays the
 * finish clip and sets pulled. The circle is laid out entirely above the header's top edge, and
 * its translation brings it into view.
 */
package com.selterel.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * 下拉刷新：顶部动画
 */
public class VidRefreshHeader extends InternalAbstract implements RefreshHeader {

    public String TAG = "VidRefreshHeader";
    public CamdyLottieView lottieView;
    public VidRefreshCircleView circleView;
    /**
     * Overwritten in the constructor by SmartUtil.dp2px(44). This field, not onMoving's parameter of the
     * same name, sizes the circle and scales the fade.
     */
    public int headerHeight = 44;
    /**
     * Opaque light grey, passed to the circle only at construction. Changing it later does not
     * recolour an existing circle.
     */
    public int backgroundColor = 0xfffafafa;
    /**
     * Set on the first finish and never cleared here. From then on, every move that reaches offset
     * 0 reloads the pull animation.
     */
    public boolean pulled;

    public VidRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public VidRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // MatchLayout makes the header fill the layout rather than translate with the content.
            this.mSpinnerStyle = SpinnerStyle.MatchLayout;
            // The field is converted to pixels here. The circle is then measured as a square of
            // this size.
            this.setMinimumHeight(headerHeight = SmartUtil.dp2px(44));
            lottieView = new CamdyLottieView(context);
            // The -1 values are MATCH_PARENT, so the animation fills the circle and is centred
            // within it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(params);
            circleView = new VidRefreshCircleView(context, backgroundColor);
            circleView.addView(lottieView);
            addView(circleView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        new StringBuilder().append("onInitialized height = ").append(height).append("; maxDragHeight = ").append(maxDragHeight);
        // The header asks the kernel for no touch events, so drags reach the layout.
        kernel.requestNeedTouchEventFor(this, false);
        lottieView.setAnimation("loading_pull.json");
        // The circle starts invisible. onMoving raises its alpha as the offset grows.
        circleView.setAlpha(0f);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        new StringBuilder().append("onStartAnimator height = ").append(height).append("; maxDragHeight = ").append(maxDragHeight);
        // A repeat count of -1 loops the loading clip until onFinish replaces it.
        lottieView.setLoopAnimation("loading_loop.json", -1, true);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        new StringBuilder().append("onMoving percent = ").append(percent).append("; offset = ").append(offset)
                .append(";height = ").append(headerHeight).append("; maxDragHeight = ").append(extendHeight);
        if (isDragging) {
            // Lottie progress runs from 0 to 1, so overscroll past the header height holds the
            // last frame of the pull clip.
            percent = percent > 1f ? 1f : percent;
            lottieView.setProgress(percent);
        }
        // Once the header has returned to offset 0 after a finish, the pull clip is reloaded
        // without playing, ready for the next drag.
        if (pulled && offset == 0) {
            lottieView.setLoopAnimation("loading_pull.json", 0, false);
        }
        // The circle's bottom edge sits at y 0, so an offset equal to its height shows it fully.
        circleView.setTranslationY(offset);
        // The circle is fully opaque after a quarter of the header height. With a 132 px header,
        // offset 16 gives 64/132 ≈ 0.48, and offset 33 or more gives 1.
        float alpha = Math.min(1f, ((float) offset) * 4 / this.headerHeight);
        circleView.setAlpha(alpha);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        new StringBuilder().append("onReleased height = ").append(height).append("; maxDragHeight = ").append(maxDragHeight);
        lottieView.setLoopAnimation("loading_release.json", 0, true);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The finish clip plays once. Setting pulled makes the next return to offset 0 restore the
        // pull clip.
        lottieView.setLoopAnimation("loading_finish.json", 0, true);
        pulled = true;
        return super.onFinish(layout, success);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever their mode.
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The circle is forced to a headerHeight square. Below Lollipop, its own onMeasure then
        // adds the shadow on top of this.
        circleView.measure(MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean isDragging, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View mContentView = circleView;
        int width = getMeasuredWidth();
        int childWidth = mContentView.getMeasuredWidth();
        int childHeight = mContentView.getMeasuredHeight();
        int left = (width / 2) - (childWidth / 2);
        // Centres the circle horizontally and places it just above the top edge, from -childHeight
        // to 0.
        mContentView.layout(left, -childHeight, (width / 2) + (childWidth / 2), 0);
    }

}
