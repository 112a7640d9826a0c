/*
 * Draws a 64dp-tall music trimming strip with a mirrored waveform, a fixed left handle at
 * leftPadding and a draggable right handle (the dot), and lets the user drag the waveform itself
 * (the bar) under them. Positions are kept in view pixels: barX is where time zero of the music is
 * drawn, dotX is the right handle, and scale converts pixels to the time units of recordLimitMax,
 * so clipWidth pixels span recordLimitMax. setWaves and setMusicDuration cache one Path per 10 s
 * segment, and setStartEnd maps times to pixels. Both wait on pending flags until the view has a
 * width, and onDraw then completes them. Touch drags update barX and dotX and report start and end
 * times to a RangeChangeListener, with a final call when the gesture ends.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.dordeno.vivashow.utils.TimeUtils;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.garvotia.module.tool.camera.R;

import java.util.LinkedList;

public class MusicClipView extends View {
    public WaveRenderer waveRenderer;
    public TimeRenderer timeRenderer;
    /**
     * Field initializers run after the View constructor, so getResources() is already usable here;
     * the int casts truncate each dp size to whole pixels.
     */
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    public int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
    public int handleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, displayMetrics);
    public int lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
    public int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
    public int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
    public int minLimit, maxLimit;
    /**
     * Last requested start and end times, kept so setStartEnd can be replayed from onDraw once the
     * view has a width.
     */
    public int startPos, endPos;
    /**
     * Pixel width of the whole music at the current scale; onDraw recomputes it, so the 1000 only
     * holds until the first draw.
     */
    public float maxDotOffset = 1000.0f;
    public float clipWidth = 1000.0f;
    /**
     * Time units per pixel, recordLimitMax / clipWidth: 60000 over 1000 px gives 60, so a
     * 10000-long segment spans about 167 px.
     */
    public float scale;
    public int recordLimitMax, recordLimitMin;
    public long musicDuration = 20279;
    public long musicProgress = 0;
    /**
     * barX is at most leftPadding, and it drops as the music is dragged left.
     */
    public float dotX = 0;
    public float barX = 0;
    /**
     * Set during a drag so the release callbacks fire and the labels draw bright; cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    public boolean dotMoved;
    public boolean barMoved;
    public RangeChangeListener listener;
    public Float[] waves;
    public boolean pendingWaves = false;
    public boolean pendingStartEnd;
    /**
     * One closed Path per 10 s segment in local units: x is the sample index 0..400, y is view
     * pixels around getHeight()/2.
     */
    public LinkedList<Path> wavePaths = new LinkedList<>();
    public float waveAmplitude = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.75f, displayMetrics);
    public float waveBaseline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics);

    /**
     * -1 means no ACTION_MOVE has been seen in the current gesture.
     */
    public int lastTouchX = -1, lastTouchY = -1;

    public ControlTarget touchTarget = ControlTarget.Null;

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

    /**
     * Runs from every constructor; before layout the setMusicDuration call finds width 0 and only
     * sets pendingWaves.
     */
    public final void init() {
        waveRenderer = new WaveRenderer();
        timeRenderer = new TimeRenderer();
        setMusicDuration(musicDuration);

        IModuleToolsService service = ModuleServiceMgr.getService(IModuleToolsService.class);
        // Index 0 is taken as the minimum and index 1 as the maximum record length.
        int[] recordLimit = service.getRecordLimit();
        recordLimitMax = recordLimit[1];
        recordLimitMin = recordLimit[0];
    }

    /**
     * At 400 samples per 10 s segment, each sample covers 25 ms.
     */
    public final void buildWavePaths() {
        if (getWidth() == 0) {
            pendingWaves = true;
            return;
        }

        // Old paths are dropped and a redraw queued even when waves is null, so a null array
        // removes the drawn waveform.
        wavePaths.clear();
        invalidate();

        if (waves == null) {
            return;
        }
        // One path per 10 s of music, built from up to 400 wave samples
        int waveDriver = (int) (musicDuration / 10000);

        // Runs waveDriver + 1 times: for 20279, waveDriver is 2, giving full segments 0 and 1 plus
        // a partial segment 2.
        for (int i = 0; i <= waveDriver; i++) {
            if (i != waveDriver) {
                Path path = new Path();
                // Each shape starts and ends one pixel below the centre line, giving the filled
                // wave a closed base.
                path.moveTo(0, getHeight() / 2 + 1);
                for (int wave = 0; wave <= 400; wave++) {
                    // Samples past the array end are skipped, so a short array leaves later
                    // segments flat; sample 400 of one segment is sample 0 of the next, so
                    // segments meet.
                    if (i * 400 + wave <= waves.length - 1) {
                        float tempWave = waves[i * 400 + wave];
                        path.lineTo(wave, getHeight() / 2 - waveBaseline - waveAmplitude * tempWave);
                    }
                }
                path.lineTo(400, getHeight() / 2 + 1);
                path.close();
                wavePaths.add(path);
            } else {
                Path path = new Path();
                path.moveTo(0, getHeight() / 2 + 1);
                for (int wave = 0; wave <= 400; wave++) {
                    if (i * 400 + wave <= waves.length - 1) {
                        float tempWave = waves[i * 400 + wave];
                        path.lineTo(wave, getHeight() / 2 - waveBaseline - waveAmplitude * tempWave);
                    }
                }
                // Remaining time over 25 ms per sample: 279 / 25 = 11.16, rounded up to x = 12.
                path.lineTo((int) Math.ceil((musicDuration % 10000) / 25.0f), getHeight() / 2 + 1);
                path.close();
                wavePaths.add(path);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Computed every frame before the pending work below, because setStartEnd and both
        // renderers read clipWidth, scale and maxDotOffset.
        clipWidth = getWidth() - leftPadding - rightPadding;
        // With recordLimitMax 60000, clipWidth 1000 and musicDuration 20279 this is about 338 px.
        maxDotOffset = 1.0f * clipWidth / recordLimitMax * musicDuration;
        scale = (float) recordLimitMax / clipWidth;
        if (pendingWaves) {
            pendingWaves = false;
            buildWavePaths();
        }
        if (pendingStartEnd) {
            pendingStartEnd = false;
            setStartEnd(startPos, endPos);
        }
        waveRenderer.draw(canvas);
        timeRenderer.drawLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 64dp whatever the height spec; width keeps the parent's measurement.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, displayMetrics);
        setMeasuredDimension(getMeasuredWidth(), height);
        // The label position depends only on density and font, so it is measured here rather than
        // per frame.
        timeRenderer.measureLabels();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch inside the right handle's bitmap box drags the handle; any other touch
                // drags the waveform.
                if (waveRenderer.hitsDot(x, y)) {
                    touchTarget = ControlTarget.Dot;
                } else touchTarget = ControlTarget.Bar;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouch is not set on ACTION_DOWN, so the first move only records the position
                // and moves nothing.
                if (lastTouchX == -1 || lastTouchY == -1) {
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                }
                int dx = x - lastTouchX;
                switch (touchTarget) {
                    case Dot:
                        dotMoved = true;
                        // Clamped in order: not past the right padding, not past the music end
                        // measured from the left handle, not nearer the left handle than
                        // recordLimitMin in pixels plus one.
                        if ((dotX += dx) > getWidth() - rightPadding) {
                            dotX = getWidth() - rightPadding;
                        }
                        if (dotX > leftPadding + maxDotOffset) {
                            dotX = leftPadding + maxDotOffset;
                        }

                        // With recordLimitMin 3000, recordLimitMax 60000 and clipWidth 1000 the
                        // handle stops 51 px right of leftPadding.
                        if (dotX < leftPadding + (int) (1.0f * recordLimitMin / recordLimitMax * clipWidth) + 1) {
                            dotX = leftPadding + (int) (1.0f * recordLimitMin / recordLimitMax * clipWidth) + 1;
                        }

                        // A handle beyond the music end pulls the waveform left so the music end
                        // stays under it; barMoved makes the release send onBarChanged too.
                        if (dotX > barX + maxDotOffset) {
                            barX = dotX - maxDotOffset;
                            barMoved = true;
                        }
                        invalidate();
                        // Both values are times from music start, the left handle at leftPadding -
                        // barX and the right at dotX - barX, converted by recordLimitMax /
                        // clipWidth.
                        if (null != listener)
                            listener.onDotChanged((int) (1.0f * recordLimitMax / clipWidth * (leftPadding - barX)),
                                    (int) (1.0f * recordLimitMax / clipWidth * (dotX - barX)), false);
                        break;
                    case Bar:
                        barMoved = true;
                        // The music start may not pass right of the left handle nor its end left
                        // of the right handle; when both apply, the second check wins.
                        if ((barX += dx) > leftPadding)
                            barX = leftPadding;
                        if (barX < dotX - maxDotOffset)
                            barX = dotX - maxDotOffset;
                        invalidate();
                        if (null != listener)
                            listener.onBarChanged((int) (1.0f * recordLimitMax / clipWidth * (leftPadding - barX)),
                                    (int) (1.0f * recordLimitMax / clipWidth * (dotX - barX)), false);
                        break;
                }
                // Updated for either target so dx is the step since the previous move.
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Each moved control gets one last callback with finished true, then the drag
                // state resets so the labels dim on the redraw.
                if (barMoved && null != listener)
                    listener.onBarChanged((int) (1.0f * recordLimitMax / clipWidth * (leftPadding - barX)),
                            (int) (1.0f * recordLimitMax / clipWidth * (dotX - barX)), true);
                if (dotMoved && null != listener)
                    listener.onDotChanged((int) (1.0f * recordLimitMax / clipWidth * (leftPadding - barX)),
                            (int) (1.0f * recordLimitMax / clipWidth * (dotX - barX)), true);
                dotMoved = false;
                barMoved = false;
                lastTouchX = -1;
                lastTouchY = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces recordLimitMin, which sets how near the right handle may come to the left;
     * recordLimitMax stays as read from the service.
     */
    public void setMinMaxLimit(int min, int max) {
        this.minLimit = min;
        this.maxLimit = max;
        this.recordLimitMin = min;
    }

    /**
     * Segment count and last segment length depend on the duration, so the paths are rebuilt.
     */
    public void setMusicDuration(long musicDuration) {
        this.musicDuration = musicDuration;
        buildWavePaths();
    }

    /**
     * A time from music start; it sets where the orange overlay ends.
     */
    public void setMusicProgress(long progress) {
        this.musicProgress = progress;
        invalidate();
    }

    /**
     * barX puts time startPos under the left handle, and dotX lands endPos after music start,
     * truncated to a whole pixel; startPos 6000 at scale 60 gives barX = leftPadding - 100.
     */
    public void setStartEnd(int startPos, int endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
        // clipWidth is not known before layout, so the values are stored and replayed by onDraw.
        if (getWidth() == 0) {
            pendingStartEnd = true;
            return;
        }
        barX = leftPadding - startPos * clipWidth / recordLimitMax;
        dotX = (int) (endPos * clipWidth / recordLimitMax + barX);
        invalidate();
    }

    /**
     * pendingWaves stays true even when the build below succeeds, so the next onDraw builds the
     * paths once more.
     */
    public void setWaves(Float[] waves) {
        this.waves = waves;
        pendingWaves = true;
        buildWavePaths();
    }

    /**
     * Both callbacks get the times under the left and right handles, measured from music start;
     * finished is true only for the call made when the touch ends.
     */
    public interface RangeChangeListener {
        void onBarChanged(int startPos, int endPos, boolean finished);

        void onDotChanged(int startPos, int endPos, boolean finished);
    }

    public class WaveRenderer {
        public int leftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, displayMetrics);
        public int centerY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.5f, displayMetrics);
        /**
         * shadowPaint is white at alpha 25, about 10 percent opacity.
         */
        public Paint shadowPaint, whitePaint, orangePaint, strokePaint, fadePaint;
        public RectF clipRect = new RectF();
        public Bitmap leftHandle;
        public Bitmap rightHandle;

        public WaveRenderer() {
            strokePaint = new Paint();
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setStrokeWidth(strokeWidth);

            fadePaint = new Paint();
            fadePaint.setColor(Color.WHITE);
            fadePaint.setAlpha(255 / 10);
            fadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fadePaint.setStrokeWidth(strokeWidth);

            shadowPaint = new Paint();
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setAntiAlias(true);
            shadowPaint.setAlpha(255 / 10);

            whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);
            whitePaint.setAntiAlias(true);

            orangePaint = new Paint();
            orangePaint.setColor(0xFFE9BC00);
            orangePaint.setAntiAlias(true);

            leftHandle = BitmapFactory.decodeResource(MusicClipView.this.getResources(), R.drawable.vid_camera_trim_leftline);
            rightHandle = BitmapFactory.decodeResource(MusicClipView.this.getResources(), R.drawable.vid_camera_trim_rightline);
        }

        /**
         * Copies the cached path so its local units stay unchanged, scales x by 10000 / scale /
         * 400 pixels per sample, and moves the base from getHeight()/2 to centerY.
         */
        public final void drawWave(Canvas canvas, Path path, float x, Paint paint) {
            Path drawPath = new Path(path);
            Matrix matrix = new Matrix();
            matrix.postScale(10000.0f / scale / 400.0f, 1);
            matrix.postTranslate(x, centerY - getHeight() / 2);
            drawPath.transform(matrix);
            canvas.drawPath(drawPath, paint);
            // Mirror the wave below the center line
            matrix.reset();
            // The flip is applied to the already placed copy, so it reflects about the same
            // centerY line.
            matrix.preScale(1, -1, 0, centerY);
            drawPath.transform(matrix);
            canvas.drawPath(drawPath, paint);
        }

        public boolean hitsDot(int x, int y) {
            // The hit box is the right handle bitmap centred on (dotX, centerY), edges excluded.
            return x > dotX - rightHandle.getWidth() / 2
                    && x < dotX + rightHandle.getWidth() / 2
                    && y > centerY - rightHandle.getHeight() / 2
                    && y < centerY + rightHandle.getHeight() / 2;
        }

        /**
         * Four clipped passes: dimmed left of the left handle, dimmed right of the right handle,
         * white between the handles, then orange from the left handle to the playback point.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            clipRect.left = 0;
            clipRect.right = leftPadding;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                // Segment i starts i * 10000 time units after music start; segments wholly outside
                // the clip are skipped.
                float x = i * 10000 / scale + barX;
                float x1 = (i + 1) * 10000 / scale + barX;
                if (x1 < 0.0f || x > leftPadding)
                    continue;
                drawWave(canvas, wavePaths.get(i), x, shadowPaint);
            }
            canvas.restore();
            canvas.save();
            clipRect.left = dotX;
            clipRect.right = getWidth();
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                float x = i * 10000 / scale + barX;
                float x1 = (i + 1) * 10000 / scale + barX;
                if (x > getWidth() || x1 < dotX)
                    continue;
                drawWave(canvas, wavePaths.get(i), x, shadowPaint);
            }
            canvas.restore();
            canvas.save();
            clipRect.left = leftPadding;
            clipRect.right = dotX;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                float x = i * 10000 / scale + barX;
                float x1 = (i + 1) * 10000 / scale + barX;
                if (x > dotX || x1 < leftPadding)
                    continue;
                drawWave(canvas, wavePaths.get(i), x, whitePaint);
            }
            canvas.restore();

            // Playback point in pixels: progress 3000 at scale 60 with barX 40 gives x = 90.
            float progress = musicProgress / scale + barX;
            canvas.save();
            clipRect.left = leftPadding;
            clipRect.right = progress;
            clipRect.top = 0;
            clipRect.bottom = getHeight();
            canvas.clipRect(clipRect);
            for (int i = 0; i < wavePaths.size(); i++) {
                float x = i * 10000 / scale + barX;
                float x1 = (i + 1) * 10000 / scale + barX;
                if (x > progress || x1 < leftPadding)
                    continue;
                drawWave(canvas, wavePaths.get(i), x, orangePaint);
            }
            canvas.restore();

            // Handles are drawn last, over the waveform, centred on leftPadding and dotX.
            canvas.drawBitmap(leftHandle, leftPadding - leftHandle.getWidth() / 2,
                    centerY - leftHandle.getHeight() / 2, strokePaint);
            canvas.drawBitmap(rightHandle, dotX - rightHandle.getWidth() / 2,
                    centerY - rightHandle.getHeight() / 2, strokePaint);
        }
    }

    /**
     * The start label sits at a fixed spot near the left handle; the end label is centred on the
     * right handle.
     */
    public class TimeRenderer {
        public int labelWidth;
        public int labelTextSize;
        public int labelPadding;
        public Paint dimPaint;
        public Paint brightPaint;
        public int textX, textY;

        public TimeRenderer() {
            labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.5f, displayMetrics);
            labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics);
            dimPaint = new Paint();
            dimPaint.setAntiAlias(true);
            dimPaint.setColor(0x66FFFFFF);
            dimPaint.setTextAlign(Paint.Align.CENTER);
            dimPaint.setTextSize(labelTextSize);
            brightPaint = new Paint();
            brightPaint.setAntiAlias(true);
            brightPaint.setColor(0xFFFFFFFF);
            brightPaint.setTextAlign(Paint.Align.CENTER);
            brightPaint.setTextSize(labelTextSize);
        }

        /**
         * Centres text in a box from 27.5dp to 27.5dp plus labelWidth across and 0 to 12dp down;
         * subtracting half of top plus bottom from the box centre places the baseline so the
         * glyphs sit vertically centred.
         */
        public void measureLabels() {
            int paddingL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.5f, displayMetrics);
            int paddingT = 0;
            int paddingR = paddingL + labelWidth;
            int paddingB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
            Rect textBounds = new Rect(paddingL, paddingT, paddingR, paddingB);
            Paint.FontMetrics fm = dimPaint.getFontMetrics();
            float fontTop = fm.top;
            float fontBottom = fm.bottom;
            textX = textBounds.centerX();
            textY = (int) (textBounds.centerY() - fontTop / 2 - fontBottom / 2);
        }

        public void drawLabels(Canvas canvas) {
            // The end label also brightens on a bar drag, because its value dotX - barX changes
            // when either moves.
            canvas.drawText(TimeUtils.formatDurationHms((int) (scale * (leftPadding - barX))),
                    textX, textY, barMoved ? brightPaint : dimPaint);
            canvas.drawText(TimeUtils.formatDurationHms((int) (scale * (dotX - barX))),
                    dotX, textY, (barMoved || dotMoved) ? brightPaint : dimPaint);
        }

        public void release() {

        }
    }

    /**
     * Null marks that no touch has picked a target yet.
     */
    public enum ControlTarget {
        Dot, Bar, Null
    }
}
