/*
 * Keeps a fixed marker line at the horizontal centre and reports the time of the strip beneath it
 * as the thumbnails scroll. onDataReady sets both margins to half the width, so the strip's first
 * and last moments can reach the centre, then scrolls to the stored centerTime. onPositionChanged
 * converts centerX back to a time and notifies a CenterTimeListener when it changes.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;

public class ThumbMoveTimeLineView2 extends BaseMoveThumbView {
    public static final String TAG = "ThumbMoveTimeLineView";
    public int centerTime1 = 10000;// ms
    public int centerTime;//ms
    public CenterTimeListener listener;
    public float centerX;
    public int lineWidth;

    public Paint linePaint = new Paint();


    public ThumbMoveTimeLineView2(@NonNull Context context) {
        super(context);
    }

    public ThumbMoveTimeLineView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbMoveTimeLineView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
        canvas.drawRect(centerX - lineWidth / 2, 0, centerX + lineWidth / 2, thumbHeight, linePaint);
    }

    @Override
    public void onDataReady() {
        centerX = getWidth() / 2;
        leftLineMargin = getWidth() / 2;
        rightLineMargin = getWidth() / 2;
        lineWidth = (int) DensityUtils.dpToPx(getContext(), 1.5F);
        linePaint.setColor(0xFF00CC75);
        setCenterTime(centerTime);
    }

    @Override
    public void onPositionChanged() {
        // Same mapping as getCenterProgress; the listener hears only changes, not repeated values.
        int newTime = (int) ((centerX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
        if (centerTime != newTime) {
            centerTime = newTime;
            if (listener != null) {
                listener.onCenterTimeChanged(newTime);
            }
        }
    }

    public void setListener(CenterTimeListener listener) {
        this.listener = listener;
    }

    public void setCenterTime(int centerTime) {
        // Scroll distance that brings the pixel of centerTime under centerX. Example: thumbWidth
        // 100, thumbDuration 1000, currentTime 0, scrollOffset 500, centerX 500 and centerTime
        // 3000 give 300 px.
        float offset = (int) ((centerTime - currentTime) * (thumbWidth * 1F / thumbDuration) + scrollOffset) - centerX;
        scrollBy((int) offset, 0);
    }

    public int getCenterProgress() {
        return (int) ((centerX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
    }

    @Override
    public int getThumbWidth() {
        float timeLineTotalLength = 0;
        if (totalDuration > maxDuration) {
            timeLineTotalLength = (maxDuration * 1F / thumbDuration);
        } else {
            timeLineTotalLength = (totalDuration * 1F / thumbDuration);
        }
        // Unlike the trim view, the full width is divided among the thumbs, without subtracting
        // the margins.
        int maxSelectedTimeLineLength = (int) ((getWidth()) * 1F / timeLineTotalLength);
        return maxSelectedTimeLineLength;
    }

    public interface CenterTimeListener {
        void onCenterTimeChanged(int centerTime);
    }
}
