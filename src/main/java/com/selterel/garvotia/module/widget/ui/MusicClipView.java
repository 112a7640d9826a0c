/*
 * Draws an audio waveform as a trim strip with a handle fixed at the left padding and a draggable
 * end handle, and reports the chosen start and end in milliseconds. Screen pixels map to time
 * through maxLimit milliseconds per contentWidth pixels. barPosition is the screen x of music time
 * zero and dotPosition is the screen x of the end. Setters store values and defer the work to
 * onDraw while the view has no width, because onDraw recomputes contentWidth, selectionWidth and
 * msPerPixel first. The inner WaveDrawer and TimeRuler read the outer fields to paint the
 * waveform, handles and time labels.
 */
package com.selterel.garvotia.module.widget.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.garvotia.module.widget.R;
import com.selterel.garvotia.module.widget.music.TimeFormatter;

import java.util.LinkedList;

public class MusicClipView extends View {
    /**
     * Runs from each constructor after the field initializers, so displayMetrics and wavePaths
     * already exist. The width is still zero here, so setMusicDuration only sets pendingWaves.
     */
    public final void init() {
        waveDrawer = new WaveDrawer();
        rulerDrawer = new TimeRuler();

        setMusicDuration(musicDuration);

        // Index 0 of the returned array is taken as the minimum length and index 1 as the maximum,
        // both in milliseconds.
        int[] limit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        maxLimit = limit[1];
        minLimit = limit[0];
    }

    /**
     * Both callbacks receive the start time and the end time in music milliseconds. isTouchUp is
     * false while dragging and true once on ACTION_UP or ACTION_CANCEL.
     */
    public interface SeekListener {
        void onBarChanged(int startPosition, int endPosition, boolean isTouchUp);

        void onDotChanged(int startPosition, int endPosition, boolean isTouchUp);
    }

    public int minBound;
    public int maxBound;
    public int minLimit;
    public int maxLimit;

    public SeekListener listener;

    /**
     * Each sample covers 25 ms of music, so 400 samples span one 10-second path segment.
     */
    public Float[] waves;

    /**
     * Start and end in music milliseconds as last given to setStartEnd, kept so a deferred call
     * can be replayed from onDraw.
     */
    public int startPos;
    public int endPos;

    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    public int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
    public int gapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, displayMetrics);
    public int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
    public int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
    public int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);

    /**
     * Pixel width of the whole track at the current scale (musicDuration / maxLimit *
     * contentWidth), recomputed in every onDraw.
     */
    public float selectionWidth = 1000;
    public float contentWidth = 1000;//宽度，pixel

    public long musicDuration = 20279;
    public long progressMs = 0;
    public float msPerPixel;

    /**
     * Screen x of the end handle; end time = (dotPosition - barPosition) * msPerPixel.
     */
    public float dotPosition = 0;
    /**
     * Screen x where music time 0 lies; dragging keeps it at or left of leftPadding, so start time
     * = (leftPadding - barPosition) * msPerPixel is at least zero.
     */
    public float barPosition = 0;
    public boolean isBarDragging;
    public boolean isDotDragging;

    /**
     * Set when work is requested before layout gives the view a width; onDraw clears each flag and
     * redoes the work.
     */
    public boolean pendingStartEnd;
    public boolean pendingWaves = false;

    public LinkedList<Path> wavePaths = new LinkedList<>();
    public WaveDrawer waveDrawer;
    public TimeRuler rulerDrawer;

    public float waveAmplitude = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.75f, displayMetrics);
    public float waveOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics);

    public MusicClipView(Context context) {
        super(context);
        init();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setMinMaxLimit(int minLimit, int maxLimit) {
        // The two bounds are stored, and both limits replace the values set in init.
        this.minBound = minLimit;
        this.maxBound = maxLimit;
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;
    }

    public void setMusicDuration(long musicDuration) {
        //同时要重新更新wave
        this.musicDuration = musicDuration;

        buildWavePaths();
    }

    /**
     * Splits the samples into one Path per 10 seconds of music in local units (x 0..400, one unit
     * per sample), with the baseline at mid-height. drawWave later scales and places each path.
     */
    public final void buildWavePaths() {
        if (getWidth() == 0) {
            pendingWaves = true;
            return;
        }
        wavePaths.clear();
        invalidate();

        if (waves == null)
            return;

        // Number of full 10-second segments; the loop runs one extra time for the partial tail.
        // For 25000 ms this gives 2 full paths plus a tail.
        int wavePathLoopCount = (int) (musicDuration / 10000L);

        for (int i = 0; i <= wavePathLoopCount; i++) {
            if (i != wavePathLoopCount) {
                Path path = new Path();
                // Baseline one pixel below mid-height; the wave rises above it by waveOffset plus
                // the amplitude times the sample.
                path.moveTo(0, getHeight() / 2 + 1);
                for (int j = 0; j <= 400; j++) {
                    // Skips indices past the array end, so a short waves array leaves the path
                    // flat to the closing point. Sample 400 of one segment is sample 0 of the
                    // next, which joins adjacent paths.
                    if (i * 400 + j <= waves.length - 1) {
                        float value = waves[i * 400 + j];
                        path.lineTo(j, getHeight() / 2 - waveOffset - waveAmplitude * value);
                    }
                }
                path.lineTo(400, getHeight() / 2 + 1);
                path.close();
                wavePaths.add(path);
            } else {
                Path path = new Path();
                path.moveTo(0, getHeight() / 2 + 1);

                for (int j = 0; j <= 400; j++) {
                    if (i * 400 + j <= waves.length - 1) {
                        float value = waves[i * 400 + j];
                        path.lineTo(j, getHeight() / 2 - waveOffset - waveAmplitude * value);
                    }
                }
                // The tail closes at the sample count of the remainder, rounded up. For 25000 ms
                // the remainder is 5000 ms and 5000 / 25 = 200.
                path.lineTo((int) Math.ceil(((musicDuration % 10000L) / 25f)), getHeight() / 2 + 1);
                path.close();
                wavePaths.add(path);
            }
        }
    }

    public void setMusicProgress(long ms) {
        progressMs = ms;
        invalidate();
    }

    /**
     * Converts millisecond positions to screen x. With contentWidth 1000 and maxLimit 60000, start
     * 12000 puts barPosition 200 px left of leftPadding, and end 42000 puts dotPosition 700 px
     * right of barPosition.
     */
    public void setStartEnd(int start, int end) {
        startPos = start;
        endPos = end;

        // Before layout, only the values are kept; onDraw replays this call after it has computed
        // contentWidth.
        if (getWidth() == 0) {
            pendingStartEnd = true;
            return;
        }

        barPosition = leftPadding - start * contentWidth / maxLimit;
        dotPosition = (int) (barPosition + end * contentWidth / maxLimit);

        invalidate();
    }

    public void setWaves(Float[] waves) {
        this.waves = waves;
        pendingWaves = true;

        buildWavePaths();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The scale is recomputed before any deferred work, so buildWavePaths and setStartEnd see
        // the real content width rather than the initial 1000.
        contentWidth = getWidth() - leftPadding - rightPadding;
        selectionWidth = contentWidth * 1f / maxLimit * musicDuration;
        msPerPixel = maxLimit / contentWidth;

        if (pendingWaves) {
            pendingWaves = false;

            buildWavePaths();
        }
        if (pendingStartEnd) {
            pendingStartEnd = false;

            setStartEnd(startPos, endPos);
        }
        waveDrawer.drawAll(canvas);
        rulerDrawer.drawLabels(canvas);
    }

    public int lastX = -1;
    public int lastY = -1;

    public enum ControlTarget {Dot, Bar, Null}

    public ControlTarget touchTarget = ControlTarget.Null;

    /**
     * ACTION_DOWN only picks the target. MOVE applies horizontal deltas to it, and UP or CANCEL
     * sends the final callbacks and resets the drag state. The method returns true for every event
     * so the view keeps the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // solving the Dot and Bar conflict
                if (waveDrawer.isTouchOnDot(x, y)) {
                    touchTarget = ControlTarget.Dot;
                } else {
                    touchTarget = ControlTarget.Bar;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN does not record a position, so the first MOVE only stores one; this
                // keeps the handle from jumping by the distance from a stale point.
                if (lastX == -1 || lastY == -1) {
                    lastX = x;
                    lastY = y;
                    break;
                }
                int dx = x - lastX;
                switch (touchTarget) {
                    case Null:
                        break;
                    case Dot:
                        isDotDragging = true;
                        dotPosition += dx;
                        if (dotPosition > getWidth() - rightPadding) {
                            dotPosition = getWidth() - rightPadding;
                        }
                        // The end may not pass the end of the music while time zero sits at
                        // leftPadding.
                        if (dotPosition > leftPadding + selectionWidth) {
                            dotPosition = leftPadding + selectionWidth;
                        }
                        // The selection length equals dotPosition - leftPadding in pixels, so this
                        // enforces minLimit. With minLimit 3000, maxLimit 60000 and contentWidth
                        // 1000, the dot stays at least 51 px right of leftPadding.
                        if (dotPosition < leftPadding + (int) (minLimit * 1f / maxLimit * contentWidth) + 1) {
                            dotPosition = leftPadding + (int) (minLimit * 1f / maxLimit * contentWidth) + 1;
                        }
                        // If the end would pass the last sample of the music, the waveform moves
                        // with the dot. isBarDragging is set so touch-up also reports a bar
                        // change.
                        if (dotPosition > barPosition + selectionWidth) {
                            barPosition = dotPosition - selectionWidth;
                            isBarDragging = true;
                        }
                        invalidate();

                        if (listener != null) {
                            // Start = msPerPixel * (leftPadding - barPosition) and end =
                            // msPerPixel * (dotPosition - barPosition). With 60 ms per pixel,
                            // barPosition 200 px left of leftPadding and dotPosition 700 px right
                            // of barPosition, this gives 12000 and 42000.
                            listener.onDotChanged((int) (maxLimit * 1f / contentWidth * (leftPadding - barPosition)), (int) (maxLimit * 1f / contentWidth * (dotPosition - barPosition)), false);
                        }
                        break;
                    case Bar:
                        isBarDragging = true;
                        barPosition += dx;
                        // Moving the bar slides the waveform under the fixed handles. Time zero
                        // may not move right of the left handle, and the end handle may not pass
                        // the music end.
                        if (barPosition > leftPadding) {
                            barPosition = leftPadding;
                        }
                        if (barPosition < dotPosition - selectionWidth) {
                            barPosition = dotPosition - selectionWidth;
                        }
                        invalidate();
                        if (listener != null) {
                            listener.onBarChanged((int) (maxLimit * 1f / contentWidth * (leftPadding - barPosition)), (int) (maxLimit * 1f / contentWidth * (dotPosition - barPosition)), false);
                        }
                        break;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each flag set during this gesture gives one final callback with isTouchUp true.
                // Both fire if a dot drag pulled the bar along.
                if (isBarDragging) {
                    if (listener != null) {
                        listener.onBarChanged((int) (maxLimit * 1f / contentWidth * (leftPadding - barPosition)), (int) (maxLimit * 1f / contentWidth * (dotPosition - barPosition)), true);
                    }
                }
                if (isDotDragging) {
                    if (listener != null) {
                        listener.onDotChanged((int) (maxLimit * 1f / contentWidth * (leftPadding - barPosition)), (int) (maxLimit * 1f / contentWidth * (dotPosition - barPosition)), true);
                    }
                }
                isDotDragging = false;
                isBarDragging = false;
                lastX = -1;
                lastY = -1;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Keeps the measured width but always forces a 64 dp height, which the handle and label
        // offsets assume.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, displayMetrics);
        setMeasuredDimension(measuredWidth,
                height);
        // Label placement depends only on density and font metrics, so it is refreshed on each
        // measure.
        rulerDrawer.updateLabelPosition();
    }

    /**
     * Draws two time labels: the start time at a fixed x, and the end time centred under the end
     * handle.
     */
    public class TimeRuler {
        public Paint dimPaint;
        public Paint brightPaint;
        public int labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.5f, displayMetrics);
        public int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics);
        public int labelX;
        public int labelY;
        public int labelYOffset;

        public void release() {
        }

        public TimeRuler() {
            dimPaint = new Paint();
            dimPaint.setAntiAlias(true);
            dimPaint.setColor(0x66ffffff);
            dimPaint.setTextAlign(Paint.Align.CENTER);
            dimPaint.setTextSize(textSize);

            brightPaint = new Paint();
            brightPaint.setAntiAlias(true);
            brightPaint.setColor(0xffffffff);
            brightPaint.setTextAlign(Paint.Align.CENTER);
            brightPaint.setTextSize(textSize);
        }

        public void drawLabels(Canvas canvas) {
            // The start label brightens only while the waveform is being moved, the only time the
            // start changes.
            canvas.drawText(TimeFormatter.format((int) ((leftPadding - barPosition) * msPerPixel)), labelX, labelY, isBarDragging ? brightPaint : dimPaint);
            // The end label brightens during either drag, because moving the bar also changes the
            // end time.
            canvas.drawText(TimeFormatter.format((int) ((dotPosition - barPosition) * msPerPixel)), dotPosition, labelY, (isBarDragging || isDotDragging) ? brightPaint : dimPaint);
        }

        public void updateLabelPosition() {
            int labelTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.5f, displayMetrics);

            // The first coordinate is used as the left x, so the box spans 27.5 dp to 53 dp across
            // and 0 to 12 dp down.
            Rect labelRect = new Rect(labelTop, 0, labelTop + labelWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics));
            Paint.FontMetrics metrics = dimPaint.getFontMetrics();
            float fontHeight = metrics.top;
            float bottomHeight = metrics.bottom;
            labelX = labelRect.centerX();
            // FontMetrics.top is negative, so subtracting half of top and half of bottom from the
            // box centre gives a baseline that centres the text vertically.
            labelY = (int) (labelRect.centerY() - fontHeight / 2 - bottomHeight / 2);
        }
    }

    public class WaveDrawer {
        public int leftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, displayMetrics);
        /**
         * Vertical centre of both handle bitmaps and the axis about which the waveform is
         * mirrored.
         */
        public int handleCenterY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.5f, displayMetrics);

        public Paint wavePaint;
        public Paint dimWavePaint;
        public Paint dimFillPaint;
        public Paint whitePaint;
        public Paint selectedPaint;

        public Bitmap leftHandle;
        public Bitmap rightHandle;
        public RectF clipRect = new RectF();

        public WaveDrawer() {
            wavePaint = new Paint();
            wavePaint.setColor(0xffffffff);
            wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            wavePaint.setStrokeWidth(strokeWidth);

            dimWavePaint = new Paint();
            dimWavePaint.setColor(0xffffffff);
            dimWavePaint.setAlpha(25);
            dimWavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dimWavePaint.setStrokeWidth(strokeWidth);

            dimFillPaint = new Paint();
            dimFillPaint.setColor(0xffffffff);
            dimFillPaint.setAntiAlias(true);

            dimFillPaint.setAlpha(25);

            whitePaint = new Paint();
            whitePaint.setColor(0xffffffff);
            whitePaint.setAntiAlias(true);

            selectedPaint = new Paint();
            selectedPaint.setColor(0xffE9BC00);
            selectedPaint.setAntiAlias(true);

            leftHandle = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_trim_leftline);
            rightHandle = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_trim_rightline);
        }

        /**
         * 以导入的Path根据参数绘制上下颠倒的波纹
         */
        public final void drawWave(Canvas canvas, Path sourcePath, float startX, Paint bottomWavePaint) {
            // The copy keeps the cached path unchanged. The second transform acts on the already
            // placed copy, so the flip happens about handleCenterY in screen space.
            Path dstPath = new Path(sourcePath);

            Matrix on = new Matrix();
            // One segment is 10000 / msPerPixel screen pixels wide, spread over 400 local units.
            // At 60 ms per pixel that is about 166.7 px, a scale near 0.417.
            on.postScale(10000 / msPerPixel / 400, 1);
            // Shifts the mid-height baseline down to handleCenterY and places the segment's left
            // edge at startX.
            on.postTranslate(startX, handleCenterY - getHeight() / 2);
            dstPath.transform(on);
            canvas.drawPath(dstPath, bottomWavePaint);

            on.reset();
            on.preScale(1, -1, 0, handleCenterY);
            dstPath.transform(on);
            canvas.drawPath(dstPath, bottomWavePaint);
        }

        /**
         * 判断MotionEvent的x和y坐标是否在Dot的范围内
         */
        public boolean isTouchOnDot(int x, int y) {
            // Hit box is the end-handle bitmap's bounds centred at (dotPosition, handleCenterY);
            // the edges themselves do not count.
            return x > dotPosition - rightHandle.getWidth() / 2
                    && x < dotPosition + rightHandle.getWidth() / 2
                    && y > handleCenterY - rightHandle.getHeight() / 2
                    && y < handleCenterY + rightHandle.getHeight() / 2;
        }

        /**
         * Four clipped passes paint over one another: a dim pass before the left handle, a dim
         * pass after the end handle, white between them, and yellow from the left handle to the
         * playback point. The two handle bitmaps are drawn last, on top.
         */
        public void drawAll(Canvas canvas){
            //绘制第一块(左半边)的白底波纹
            canvas.save();
            //设置绘制的范围
            clipRect.left = 0;
            clipRect.right = leftPadding;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                //波纹左起始位置
                float leftPosition = i * 10000 / msPerPixel + barPosition;
                //波纹右起始位置
                float rightPosition = (i + 1) * 10000 / msPerPixel + barPosition;

                //判断波纹范围是否完全在绘制范围之外,如果是就不绘制
                if (rightPosition < 0 || leftPosition > leftPadding) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(i), leftPosition, dimFillPaint);
            }
            canvas.restore();

            //绘制第二块(右侧灰色)的白底波纹
            canvas.save();
            //设置绘制范围(Dot到右边)
            clipRect.left = dotPosition;
            clipRect.right = getWidth();
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                //波纹左起始位置
                float leftPosition = i * 10000 / msPerPixel + barPosition;
                //波纹右起始位置
                float rightPosition = (i + 1) * 10000 / msPerPixel + barPosition;

                //判断波纹范围是否完全在绘制范围之外,如果是就不绘制
                if (leftPosition > getWidth() || rightPosition < dotPosition) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(i), leftPosition, dimFillPaint);
            }
            canvas.restore();

            //绘制第三块(白色)的白底波纹
            canvas.save();
            //设置绘制范围(左Padding到Dot位置)
            clipRect.left = leftPadding;
            clipRect.right = dotPosition;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                //波纹左起始位置
                float leftPosition = i * 10000 / msPerPixel + barPosition;
                //波纹右起始位置
                float rightPosition = (i + 1) * 10000 / msPerPixel + barPosition;

                //判断波纹范围是否完全在绘制范围之外,如果是就不绘制
                if (leftPosition > dotPosition || rightPosition < leftPadding) {
                    continue;
                }

                drawWave(canvas, wavePaths.get(i), leftPosition, whitePaint);
            }
            canvas.restore();

            //绘制第四块(黄色)的白底波纹
            float progressPosition = progressMs / msPerPixel + barPosition;
            canvas.save();
            //设置绘制范围
            clipRect.left = leftPadding;
            clipRect.right = progressPosition;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                //波纹左起始位置
                float leftPosition = i * 10000 / msPerPixel + barPosition;
                //波纹右起始位置
                float rightPosition = (i + 1) * 10000 / msPerPixel + barPosition;

                //判断波纹范围是否完全在绘制范围之外,如果是就不绘制
                if (leftPosition > progressPosition || rightPosition < leftPadding) {
                    continue;
                }
                drawWave(canvas, wavePaths.get(i), leftPosition, selectedPaint);
            }
            canvas.restore();

            //绘制Bar
            canvas.drawBitmap(leftHandle, leftPadding - leftHandle.getWidth() / 2, handleCenterY - leftHandle.getHeight() / 2, wavePaint);
            //绘制Dot
            canvas.drawBitmap(rightHandle, dotPosition - rightHandle.getWidth() / 2, handleCenterY - rightHandle.getHeight() / 2, wavePaint);
        }
    }
}
