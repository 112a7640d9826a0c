/*
 * Draws a 64dp-tall music timeline for a camera recorder and lets the user drag a marker along it
 * to choose where recording auto-pauses. Millisecond values map to pixels through a shared scale
 * and offsetX, set by setShowRange and recomputed in onDraw, so the visible range fills the width
 * between the two margins. The inner WaveDrawer paints either tiled bars or mirrored waveform
 * paths built by rebuildWavePaths, coloured by record progress, music progress and the range end,
 * then the marker bitmap. Setup that needs the view's size is deferred through pending flags to
 * onDraw, and touch moves the marker and reports its time to a ProgressListener.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.garvotia.module.tool.camera.R;

import java.util.LinkedList;

public class MusicAutoPauseView extends View {

    public int tickWidth;

    public int dotSpacing;

    public int lineStroke;

    public int leftMargin;

    public int rightMargin;

    public WaveDrawer drawer;

    public int minLimit;

    public int maxLimit;

    public float timelineWidth;

    /**
     * Milliseconds per pixel, rangeLength / viewWidth, set in onDraw; a time t in ms is drawn at t
     * / scale + offsetX.
     */
    public float scale;

    /**
     * Drawable width between leftMargin and rightMargin; holds 1000 until the first onDraw.
     */
    public float viewWidth;

    public long musicDuration;

    public long musicProgress;

    public long recordProgress;

    public int pauseSegment;

    /**
     * Pixel x of rangeEnd; waveform, bars and marker stop here.
     */
    public float endX;

    /**
     * Pixel x of the draggable marker; setShowRange resets it to endX, touch moves it, and it is
     * converted back to ms for the listener.
     */
    public float currentX;

    public boolean dragging;

    /**
     * Pixel x where time 0 falls, chosen so rangeStart lands on leftMargin; it can be negative.
     */
    public float offsetX;

    /**
     * Visible span in ms; it divides in onDraw, setShowRange and the touch math, so it must be
     * nonzero before the first draw, for example through setMinMaxLimit or setShowRange.
     */
    public int rangeLength;

    public int rangeStart;

    public int rangeEnd;

    /**
     * pendingRange and pendingWaves defer setShowRange and rebuildWavePaths to onDraw while
     * getWidth() is still 0.
     */
    public boolean pendingRange;

    public boolean pendingWaves;

    /**
     * Amplitude samples of 25 ms each, so 400 fill one 10-second path; each is multiplied by
     * waveScale for its height.
     */
    public Float[] waves;

    public LinkedList<Path> wavePaths;

    public DisplayMetrics displayMetrics;

    public float waveScale;

    public float waveBaseline;

    /**
     * Position of the previous MOVE, -1 when there is none; deltas are taken against it.
     */
    public int lastTouchX;

    public int lastTouchY;

    public ControlTarget touchTarget;

    public ProgressListener listener;

    /**
     * Runs from every constructor while the width is still 0, so setMusicDuration at the end only
     * marks pendingWaves. displayMetrics must be set before the WaveDrawer is built because its
     * constructor converts dp with it, and pendingRange makes the first onDraw apply the range.
     */
    public final void init() {
        displayMetrics = getResources().getDisplayMetrics();
        tickWidth = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                2, displayMetrics);
        dotSpacing = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                33, displayMetrics);
        lineStroke = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                3, displayMetrics);
        leftMargin = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                40, displayMetrics);
        rightMargin = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                40, displayMetrics);
        timelineWidth = 1000;

        viewWidth = timelineWidth;
        musicDuration = 20279;
        musicProgress = 0;
        recordProgress = 0;
        pauseSegment = 100;
        endX = 0;
        currentX = 0;
        offsetX = 0;
        rangeStart = 0;
        rangeEnd = 0;
        pendingRange = true;
        pendingWaves = false;
        wavePaths = new LinkedList<>();
        waveScale = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                15.75f, displayMetrics);
        waveBaseline = (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                0.5f, displayMetrics);

        lastTouchX = -1;
        lastTouchY = -1;
        touchTarget = ControlTarget.Null;

        drawer = new WaveDrawer();

        setMusicDuration(musicDuration);
    }

    /**
     * Holds the paints and marker bitmap and paints the timeline in view coordinates from the
     * outer view's scale, offsetX, endX and progress fields.
     */
    public class WaveDrawer {

        public Paint dimPaint;

        public Paint barPaint;

        public int dotCenterX;

        /**
         * Center line for bars, mirrored waves and the marker, 39.5dp down in the 64dp view.
         */
        public int centerY;

        /**
         * Used as the full bar height when no wave paths exist, so the bar spans centerY ± 11dp.
         */
        public int dotHalfWidth;

        public Paint activePaint;

        public Paint inactivePaint;

        public Paint selectedPaint;

        public RectF clipRect;

        public Paint bitmapPaint;

        public Bitmap dotBitmap;

        /**
         * Shifts both bar shaders so the tiled bitmap starts at the bar's top edge.
         */
        public Matrix shaderMatrix;

        public WaveDrawer() {
            dimPaint = new Paint();
            barPaint = new Paint();
            dotCenterX = (int) TypedValue.applyDimension(TypedValue.
                            COMPLEX_UNIT_DIP,
                    23, displayMetrics);
            centerY = (int) TypedValue.applyDimension(TypedValue.
                            COMPLEX_UNIT_DIP,
                    39.5f, displayMetrics);
            dotHalfWidth = (int) TypedValue.applyDimension(TypedValue.
                            COMPLEX_UNIT_DIP,
                    22, displayMetrics);
            activePaint = new Paint();
            activePaint.setColor(0xFF333333);
            activePaint.setAntiAlias(true);
            inactivePaint = new Paint();
            inactivePaint.setColor(0xFF999999);
            inactivePaint.setAntiAlias(true);
            selectedPaint = new Paint();
            selectedPaint.setColor(0xFFE9BC00);
            selectedPaint.setAntiAlias(true);
            clipRect = new RectF();
            bitmapPaint = new Paint();
            dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vid_camera_auto_pause_line);
            shaderMatrix = new Matrix();

            // The shader repeats along x and clamps along y, so the bitmap tiles across the bar
            // without repeating downward; dimPaint tiles the same drawable and differs only by
            // alpha 0x33.
            Bitmap b = BitmapFactory.decodeResource(getResources(),
                    R.drawable.vid_camera_auto_puase_unrecord);
            barPaint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP));

            b = BitmapFactory.decodeResource(getResources(),
                    R.drawable.vid_camera_auto_puase_unrecord);
            dimPaint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP));
            dimPaint.setAlpha(0x33);

        }

        /**
         * Paths are built in sample units, 400 per 10 s, so xScale = 10000 / scale / 400 pixels
         * per sample; at scale 20 ms/px that is 1.25 px per sample and 500 px per segment. The y
         * shift moves the path's baseline from getHeight()/2 to centerY, and a copy is transformed
         * so the cached path keeps its own coordinates.
         */
        public final void drawWave(Canvas canvas, Path orig, float startX,
                              Paint paint) {
            Path mutator = new Path(orig);
            Matrix m = new Matrix();
            float xScale = 10000 / scale / 400;
            m.postScale(xScale, 1);
            m.postTranslate(startX, centerY - getHeight() / 2);
            mutator.transform(m);
            canvas.drawPath(mutator, paint);
            // Mirror the upper half of the wave below the center line
            m.reset();
            // The flip is about centerY in view coordinates, which is why it is applied after the
            // first transform.
            m.preScale(1, -1, 0, centerY);
            mutator.transform(m);
            canvas.drawPath(mutator, paint);
        }

        /**
         * Accepts touches within three bitmap widths either side of the marker and one bitmap
         * height above or below centerY, a target larger than the drawn bitmap.
         */
        public boolean hitTestDot(int x, int y) {
            return x > currentX - dotBitmap.getWidth() * 3 && x < currentX +
                    dotBitmap.getWidth() * 3 &&
                    y > centerY - dotBitmap.getHeight() && y < centerY + dotBitmap.getHeight();
        }

        public void draw(Canvas canvas) {
            // playX marks record progress, measured from leftMargin rather than offsetX.
            float playX = recordProgress / scale + leftMargin;
            // This local currentX is the music-progress position and shadows the marker field;
            // only the marker bitmap at the end reads the field.
            float currentX = musicProgress / scale + offsetX;
            // With no waveform, recorded time is a dimmed bar up to playX and the rest a full bar
            // up to endX.
            if (wavePaths == null || wavePaths.size() == 0) {
                shaderMatrix.setTranslate(0, centerY - dotHalfWidth / 2);
                barPaint.getShader().setLocalMatrix(shaderMatrix);
                dimPaint.getShader().setLocalMatrix(shaderMatrix);

                clipRect.left = leftMargin;
                clipRect.right = playX;
                clipRect.top = centerY - dotHalfWidth / 2;
                clipRect.bottom = centerY + dotHalfWidth / 2;
                canvas.drawRect(clipRect, dimPaint);
                clipRect.left = playX;
                clipRect.right = endX;
                clipRect.top = centerY - dotHalfWidth / 2;
                clipRect.bottom = centerY + dotHalfWidth / 2;
                canvas.drawRect(clipRect, barPaint);
            } else {

                // Recorded part: clip to leftMargin..playX and draw the segments that reach into
                // it in the active colour.
                canvas.save();

                clipRect.left = leftMargin;
                clipRect.right = playX;
                clipRect.top = 0;
                clipRect.bottom = getHeight();

                canvas.clipRect(clipRect);
                for (int i = 0; i < wavePaths.size(); i++) {
                    // Segment i covers ms i*10000 to (i+1)*10000; segments wholly outside the clip
                    // are skipped.
                    final float start = i * 10000 / scale + offsetX;
                    final float end = (i + 1) * 10000 / scale + offsetX;

                    if (start > playX || end < leftMargin) {
                        continue;
                    }

                    drawWave(canvas, wavePaths.get(i), start, activePaint);
                }
                canvas.restore();


                // Unrecorded part from playX to endX in the inactive colour.
                canvas.save();

                clipRect.left = playX;
                clipRect.right = endX;
                clipRect.top = 0;
                clipRect.bottom = getHeight();

                canvas.clipRect(clipRect);
                for (int i = 0; i < wavePaths.size(); i++) {
                    final float start = i * 10000 / scale + offsetX;
                    final float end = (i + 1) * 10000 / scale + offsetX;

                    if (start > endX || end < playX) {
                        continue;
                    }

                    drawWave(canvas, wavePaths.get(i), start, inactivePaint);
                }
                canvas.restore();


                // Music played beyond the recorded point is painted over the inactive layer in the
                // selected colour; when music progress is at or behind playX the clip is empty and
                // nothing shows.
                canvas.save();

                clipRect.left = playX;
                clipRect.right = currentX;
                clipRect.top = 0;
                clipRect.bottom = getHeight();

                canvas.clipRect(clipRect);
                for (int i = 0; i < wavePaths.size(); i++) {
                    final float start = i * 10000 / scale + offsetX;
                    final float end = (i + 1) * 10000 / scale + offsetX;

                    if (start > currentX || end < playX) {
                        continue;
                    }

                    drawWave(canvas, wavePaths.get(i), start, selectedPaint);
                }
                canvas.restore();

            }

            // The marker is centred on the currentX field and on centerY.
            canvas.drawBitmap(dotBitmap, MusicAutoPauseView.this.currentX - dotBitmap.getWidth() / 2,
                    centerY - dotBitmap.getHeight() / 2, bitmapPaint);
        }

    }

    // Builds one path per 10 seconds of music, 400 wave samples each
    public final void rebuildWavePaths() {
        // Height is needed for the baseline, so without a layout the build is deferred to onDraw.
        if (getWidth() == 0) {
            pendingWaves = true;
            return;
        }

        // Old paths are dropped and a redraw requested even when there are no samples, so draw
        // falls back to the bars.
        wavePaths.clear();
        invalidate();

        if (waves == null) {
            return;
        }

        // Example: 20279 ms gives count 2 and three paths, two full ones and a last one closing at
        // x = ceil(279 / 25) = 12.
        final int count = (int) (musicDuration / 10000);
        for (int i = 0; i <= count; i++) {
            if (i != count) {
                Path path = new Path();
                // Each path starts and ends 1px below the middle and is closed there, forming a
                // filled shape above the baseline for drawWave to mirror.
                path.moveTo(0, getHeight() / 2 + 1);
                // j runs to 400 inclusive, so a full path reads 401 samples and shares its last
                // with the next path's first; indices past the array are skipped, leaving a
                // shorter outline.
                for (int j = 0; j <= 400; j++) {
                    if (i * 400 + j <= waves.length - 1) {
                        final float f = waves[i * 400 + j];
                        path.lineTo(j, getHeight() / 2 - waveBaseline - waveScale * f);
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
                        final float f = waves[i * 400 + j];
                        path.lineTo(j, getHeight() / 2 - waveBaseline - waveScale * f);
                    }
                }
                path.lineTo((int) Math.ceil((float) (musicDuration % 10000) / 25), getHeight() / 2 + 1);
                path.close();
                wavePaths.add(path);
            }
        }
    }

    public MusicAutoPauseView(Context context) {
        super(context);
        init();
    }

    public MusicAutoPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicAutoPauseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the width the parent measured and fixes the height at 64dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), (int) TypedValue.applyDimension(TypedValue.
                        COMPLEX_UNIT_DIP,
                64, displayMetrics));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ms-to-pixel mapping is recomputed from the current width every frame before anything
        // reads scale.
        viewWidth = getWidth() - leftMargin - rightMargin;
        timelineWidth = viewWidth / rangeLength * 1f * musicDuration;
        scale = rangeLength / viewWidth;

        // getWidth() is nonzero here, so the deferred build can run; it also invalidates,
        // scheduling another frame.
        if (pendingWaves) {
            pendingWaves = false;
            rebuildWavePaths();
        }

        // setShowRange now has a width, computes offsetX and endX, and resets the marker to endX.
        if (pendingRange) {
            pendingRange = false;
            setShowRange(rangeStart, rangeEnd);
        }

        drawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int action = event.getActionMasked();
        switch (action) {
            // Only a DOWN near the marker arms it; lastTouchX stays -1, so the first MOVE only
            // records its position and movement applies from the second.
            case MotionEvent.ACTION_DOWN:
                if (drawer.hitTestDot(x, y)) {
                    touchTarget = ControlTarget.Dot;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchX != -1 && lastTouchY != -1) {
                    final int dx = x - lastTouchX;
                    switch (touchTarget) {
                        case Dot:
                            dragging = true;
                            // The marker is clamped to at most endX and at least pauseSegment ms
                            // after record progress plus 1 px; with viewWidth 1000, rangeLength
                            // 20000, recordProgress 5000 and pauseSegment 100 the floor is
                            // leftMargin + 255 + 1. The floor is applied last, so it wins if it
                            // exceeds endX.
                            currentX += dx;
                            currentX = currentX > endX ? endX : currentX;
                            currentX = currentX < (int) ((pauseSegment + recordProgress) * 1f / rangeLength * viewWidth) + leftMargin + 1
                                    ? leftMargin + (int) ((recordProgress + pauseSegment) * 1f / rangeLength * viewWidth) + 1 : currentX;
                            invalidate();
                            if (listener != null) {
                                // Pixels back to ms from time 0: rangeLength / viewWidth *
                                // (currentX - offsetX); force false marks a value mid-drag.
                                listener.onProgressChanged((int) (rangeLength * 1f / viewWidth * (currentX - offsetX)), false);
                            }
                            break;
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A final value with force true is sent only if the marker was actually dragged.
                if (dragging && listener != null) {
                    listener.onProgressChanged((int) (rangeLength * 1f / viewWidth * (currentX - offsetX)), true);
                }
                touchTarget = ControlTarget.Null;
                dragging = false;
                lastTouchX = -1;
                lastTouchY = -1;
                invalidate();
                break;
        }
        // Returning true for every action keeps the gesture's later events coming to this view.
        return true;
    }

    public void setRecordProgress(long offset) {
        recordProgress = offset;
        invalidate();
    }

    public void setAutoPauseProgress(long offset) {
        // Converts ms to a marker pixel, the inverse of the listener conversion, truncated to int
        // and not clamped to the range.
        currentX = (int) (viewWidth * offset / rangeLength + offsetX);

        invalidate();
    }

    public void setMusicProgress(long offset) {
        musicProgress = offset;
        invalidate();
    }

    public void setShowRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        rangeLength = end - start;

        // Without a width the values are kept and onDraw applies them.
        if (getWidth() == 0) {
            pendingRange = true;
        } else {
            // Example: leftMargin 120, viewWidth 1000, range 5000..25000 gives offsetX = 120 - 250
            // = -130 and endX = 1250 - 130 = 1120, which is leftMargin + viewWidth.
            offsetX = leftMargin - viewWidth * start / rangeLength;
            endX = (int) (viewWidth * end / rangeLength + offsetX);
            currentX = endX;
            invalidate();
        }
    }

    /**
     * Sets rangeLength and rangeEnd to max without touching rangeStart; min and max are only
     * stored, and endX and offsetX change only when setShowRange runs next, such as on the first
     * onDraw.
     */
    public void setMinMaxLimit(int min, int max) {
        minLimit = min;
        maxLimit = max;
        rangeLength = rangeEnd = max;
    }

    /**
     * Paths are rebuilt because the segment count and last segment length depend on the duration.
     */
    public void setMusicDuration(long ms) {
        musicDuration = ms;
        rebuildWavePaths();
    }

    public void setWaves(Float[] waves) {
        this.waves = waves;
        if (waves != null) {
            String temp = "setWaves: " + waves.length;
        }
        // pendingWaves makes the next onDraw build the paths as well, covering the case where the
        // view has no width yet.
        pendingWaves = true;
        rebuildWavePaths();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the marker time in ms; force is false while dragging and true on release.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress, boolean force);
    }

    /**
     * What the current gesture moves; with Null a MOVE only updates the last touch point.
     */
    public enum ControlTarget {
        Dot,
        Null,
    }
}
