/*
 * Draws a recording timeline: a translucent track, then the recorded clip lengths as adjacent
 * segments from the left, with a minimum-length mark and an optional auto-pause mark. Callers push
 * durations with setTimes and the limits with setTotalMs, setMinMs and setAutoPauseMs, and each
 * setter redraws. Every position is a duration scaled by width / totalMs, so totalMs must be set
 * before anything meaningful can be drawn. With deleteCheck on, the last segment is painted in a
 * separate color.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class RecordProgressView extends View {

    public static final String TAG = "RecordButton";

    public ProgressDrawer drawer;
    public boolean firstDraw = true;
    /**
     * Lengths of the recorded segments in order, in the same unit as totalMs; an empty array draws
     * nothing but the auto-pause check.
     */
    public float[] times = new float[0];
    public int totalMs;
    public int minMs;
    public void setMinMs(int minMs) {
        this.minMs = minMs;
        invalidate();
    }
    public void setTotalMs(int totalMs) {
        this.totalMs = totalMs;
        invalidate();
    }
    public int defaultTotalMs = 160;
    /**
     * Values of 0 or below hide the auto-pause mark.
     */
    public int autoPauseMs = -1;
    public void setAutoPauseMs(int autoPauseMs) {
        this.autoPauseMs = autoPauseMs;
        invalidate();
    }

    public class ProgressDrawer {

        public RectF trackRect;
        public DisplayMetrics metrics = getResources().getDisplayMetrics();
        /**
         * Width of the min and auto-pause marks, 2 dp converted to pixels.
         */
        public int markWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        public RectF segmentRect;
        public RectF capRect;
        public RectF markRect;
        public Paint trackPaint;
        public Paint segmentPaint;
        public Paint deletePaint;
        public Paint minMarkPaint;
        public Paint autoPausePaint = new Paint();

        /**
         * The track and min mark are drawn only when there is at least one segment.
         */
        public void draw(Canvas canvas) {
            if (times.length > 0) {
                canvas.drawRoundRect(trackRect, getHeight() * 0.3f, getHeight() * 0.3f, trackPaint);
                // min mark
                float xMin = getWidth() * 1f / totalMs * minMs;
                markRect.left = xMin - markWidth / 2;
                markRect.top = getHeight() * 0.2f;
                markRect.right = xMin + markWidth / 2;
                markRect.bottom = getHeight() * 0.8f;
                canvas.drawRect(markRect, minMarkPaint);
            }
            float totalSize = 0;
            for (float time : times) {
                totalSize += time;
            }
            // Segments are laid out right to left from the end of the recorded total. Example with
            // width 300, totalMs 15000 and times {3000, 6000}: right starts at 180, the last
            // segment spans 60 to 180 and the first spans 0 to 60.
            float right = totalSize / totalMs * getWidth();
            for (int i = times.length - 1; i >= 0; i--) {
                float width = times[i] / totalMs * getWidth();
                float left = right - width;
                segmentRect.left = left;
                segmentRect.right = right;
                // The first segment gets a rounded left end: its rect is shortened by half the
                // height and a half-disc fills the gap.
                if (i == 0) {
                    float radius = getHeight() * 0.5f;
                    segmentRect.left += radius;
                    // The circle is centered 1 px right of the shortened rect edge. Sweeping 182
                    // degrees from 89 overlaps the rect by about a degree on each side, so no seam
                    // shows.
                    capRect.left = segmentRect.left - radius + 1;
                    capRect.right = segmentRect.left + radius + 1;
                    capRect.top = 0;
                    capRect.bottom = getHeight();
                    // When a single segment is both first and last, its left cap also takes the
                    // delete color.
                    if (deleteCheck && i == times.length - 1) {
                        canvas.drawArc(capRect, 89, 182, true, deletePaint);
                    } else {
                        canvas.drawArc(capRect, 89, 182, true, segmentPaint);
                    }
                } else {
                    // Inner edges are pulled in by 1 px, leaving a 2 px gap between neighboring
                    // segments.
                    segmentRect.left += 1;
                }
                // The last segment gets a rounded right end, mirroring the left cap with a sweep
                // from -91.
                if (i == times.length - 1) {
                    float radius = getHeight() * 0.5f;
                    segmentRect.right -= radius;
                    capRect.left = segmentRect.right - radius - 1;
                    capRect.right = segmentRect.right + radius - 1;
                    capRect.top = 0;
                    capRect.bottom = getHeight();
                    if (deleteCheck) {
                        canvas.drawArc(capRect, -91, 182, true, deletePaint);
                    } else {
                        canvas.drawArc(capRect, -91, 182, true, segmentPaint);
                    }
                } else {
                    segmentRect.right -= 1;
                }
                // Only the last segment switches to deletePaint, so the clip that would be removed
                // stands out.
                if (deleteCheck && i == times.length - 1) {
                    canvas.drawRect(segmentRect, deletePaint);
                } else {
                    canvas.drawRect(segmentRect, segmentPaint);
                }
                right -= width;
            }
            // auto pause
            if (times.length > 0 && autoPauseMs > 0) {
                float pauseX = getWidth() * 1f / totalMs * autoPauseMs;
                markRect.left = pauseX - markWidth / 2;
                markRect.top = getHeight() * 0.2f;
                markRect.right = pauseX + markWidth / 2;
                markRect.bottom = getHeight() * 0.8f;
                canvas.drawRect(markRect, autoPausePaint);
            }
        }
        public void initPaints() {
            trackRect = new RectF();
            segmentRect = new RectF();
            capRect = new RectF();
            markRect = new RectF();
            trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            trackPaint.setColor(0xFFFFFFFF);
            trackPaint.setAlpha(0x33);
            segmentPaint = new Paint();
            segmentPaint.setAntiAlias(true);
            segmentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            segmentPaint.setColor(0xFFFFD55A);
            deletePaint = new Paint();
            deletePaint.setAntiAlias(true);
            deletePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            deletePaint.setColor(0xFFEF6A4C);
            minMarkPaint = new Paint();
            minMarkPaint.setAntiAlias(true);
            minMarkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            minMarkPaint.setColor(0xFFFFFFFF);
            autoPausePaint.setAntiAlias(true);
            autoPausePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            autoPausePaint.setColor(0xFF00CC75);
        }
        public void update() {
            updateRects();
        }
        /**
         * The track is a band from 20% to 80% of the height across the full width. Segments always
         * span the full height, and draw sets only their left and right.
         */
        public void updateRects() {
            trackRect.left = 0;
            trackRect.top = getHeight() * 0.2f;
            trackRect.right = getWidth() + 0;
            trackRect.bottom = getHeight() * 0.8f;
            segmentRect.top = 0;
            segmentRect.bottom = getHeight();
        }
        public void refresh(ProgressDrawer rb) {
            rb.updateRects();
        }
    }

    public void initDrawer(Context context) {
        drawer = new ProgressDrawer();
        drawer.initPaints();
    }

    public RecordProgressView(Context context) {
        super(context);
        initDrawer(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawer(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawer(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (firstDraw) {
            firstDraw = false;
            // The rects need the measured size, so their first setup waits for the first draw;
            // onLayout refreshes them after size changes.
            drawer.update();
        }
        drawer.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawer.refresh(drawer);
        invalidate();
    }

    public boolean deleteCheck = false;
    public void setDeleteCheck(boolean deleteCheck) {
        this.deleteCheck = deleteCheck;
        invalidate();
    }
    public void setTimes(float[] times) {
        this.times = times;
        invalidate();
    }
}
