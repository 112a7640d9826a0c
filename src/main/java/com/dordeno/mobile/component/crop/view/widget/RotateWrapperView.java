/*
 * Hosts a single RotateView that fills its bounds and draws a fixed green marker at mid-width over
 * it. Because the marker is drawn by the parent and not by the scrolling child, the ruler ticks
 * move under it while it stays in place. Listener registration and resetting are forwarded to the
 * child.
 */
package com.dordeno.mobile.component.crop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;

public class RotateWrapperView extends ViewGroup {

    public Paint centerLinePaint;
    public RotateView rotateView;

    public RotateWrapperView(Context context) {
        super(context);
        initViews();
    }

    public RotateWrapperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RotateWrapperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        centerLinePaint = new Paint();
        centerLinePaint.setColor(Color.parseColor("#16AC64"));
        centerLinePaint.setStrokeCap(Paint.Cap.ROUND);
        centerLinePaint.setStrokeWidth(DensityUtils.dp2px(2.0F));

        // The ruler is built in code and is the only child, so onLayout sizes it directly.
        rotateView = new RotateView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rotateView.setLayoutParams(layoutParams);
        addView(rotateView);
    }

    public void resetScroll() {
        // Puts the 0 tick under the centre marker. The listener hears an angle of 0 only if the
        // scroll was not already 0.
        rotateView.scrollTo(0,0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top of the ruler. It is shifted 1dp left of
        // centre and is 24dp tall, matching the bottom of the ticks.
        canvas.drawLine(getWidth() / 2 - DensityUtils.dp2px(1.0F), 0, getWidth() / 2 - DensityUtils.dp2px(1.0F), DensityUtils.dp2px(24.0F), centerLinePaint);
    }

    public RotateView getRotateView() {
        return rotateView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Fills the parent; the coordinates are local, so the size is (r − l) by (b − t).
            rotateView.layout(0, 0, r - l, b - t);
        }
    }

    public void setScaleChangeByScrollListener(RotateView.ScrollListener scrollListener) {
        rotateView.setScaleChangeByScrollListener(scrollListener);
    }

}
