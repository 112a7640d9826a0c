/*
 * Renders a horizontally scrolling music strip with a fixed start line and a draggable right
 * handle, and turns touch drags into a start and end time for the clip. All geometry is kept in
 * pixels: leftScroll is where the strip begins, rightEdge is the handle, and the time at any pixel
 * is scaleMax / trackWidth times its distance from leftScroll. Five inner drawers read this shared
 * state through the private accessors and paint, in order, the whole strip, the window up to the
 * handle, the played part, the handles and two time labels. setFrameWidth must run before the
 * first draw, because it creates the shaders and bitmaps the drawers use. setMusicDuration reads
 * scaleMax and trackWidth and sets rightEdge, which loadBitmaps overwrites, so it is called after
 * setFrameWidth and setMaxMin to take effect.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.TimeUtils;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.util.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基于自定义 View 的音乐裁剪控制器
 */
public class MusicClipView extends View {

    /* layout sizes */
    public int frameWidth, frameHeight;
    /**
     * Defaults only; setFrameWidth replaces them with 80 and 75 units of a 720 wide layout, so at
     * 720 px the start line sits at x 80 and the track ends at 645.
     */
    public int leftPadding = 100, rightPadding = 100;
    /**
     * Pixel span between the two insets that stands for scaleMax of duration; every time/pixel
     * conversion divides by it.
     */
    public int trackWidth = 100;
    /**
     * leftScroll is the x of the strip's first sample and is kept at or left of leftPadding while
     * dragging, so the start time leftPadding - leftScroll never goes negative. topMargin is the
     * vertical offset given to shaderMatrix.
     */
    public int leftScroll = 0, topMargin = 0;

    /* selection bounds */
    public int rightEdge = 0;
    /**
     * Strip length in pixels for the whole music, with rightEdge above as the handle's x. For
     * example 120000 over a scaleMax of 60000 on a 565 px track gives 1130.
     */
    public int selectionWidth = 1000;

    /* max / min selectable duration */
    public int maxDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];
    /**
     * Both come from the tools service's record limit at construction, index 1 as the upper and
     * index 0 as the lower value; setMaxMin overrides them.
     */
    public int minDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0];

    /* durations used for scaling */
    public int scaleMax = maxDuration;
    /**
     * scaleMax maps trackWidth pixels to a duration; scaleMin sets the shortest distance the
     * handle may have from the start line.
     */
    public int scaleMin = minDuration;

    /* current musicProgress data */
    public long musicProgress;
    /**
     * Same unit for both; only their ratio is used, to size the played part as a fraction of
     * selectionWidth.
     */
    public long musicDuration;

    /* render factors */
    public Matrix shaderMatrix;
    /**
     * Set by a body drag or by a handle drag that pushes the strip along; it brightens both labels
     * and triggers the final onRangeMoved on release.
     */
    public boolean offsetChanged;
    /**
     * Set during a handle drag; it brightens the end label and triggers the final onRangeAdjusted
     * on release.
     */
    public boolean rightDragging;

    /* touch relative fields */
    public int lastTouchX = -1, lastTouchY = -1;
    /**
     * Chosen on each ACTION_DOWN by hitting the slider. The last touch pair above uses -1 to mean
     * no previous point, so the first move of a gesture only records its position.
     */
    public int touchMode = TOUCH_BODY;
    public static final int TOUCH_BODY = 0;
    public static final int TOUCH_HANDLE = 1;

    /**
     * Inner drawers that read the view's fields on every draw; their bitmaps are loaded by
     * setFrameWidth and freed by release.
     */
    public DisableRangeDrawer disableDrawer;
    public DefaultRangeDrawer defaultDrawer;
    public TrimHandles handleDrawer;
    public SelectRangeDrawer selectDrawer;
    public TimeRuler timeRuler;

    /* callback */
    public OnClipChangeListener listener;

    public MusicClipView(Context context) {
        super(context);
        initDrawers();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawers();
    }

    public MusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawers();
    }

    /**
     * Converts a length given for a 720 px wide layout to the target width, e.g. 96 at 1080 gives
     * 144; a zero width yields 0.
     */
    public static float scaleByWidth(float p, float targetWidth) {
        if (targetWidth == 0) {
            return 0;
        }
        return p / 720 * targetWidth;
    }

    /**
     * Later drawers paint over earlier ones, so the chosen window, played part, handles and labels
     * stay visible over the strip tiles.
     */
    @Override
    public void onDraw(Canvas canvas) {
        disableDrawer.draw(canvas);
        defaultDrawer.draw(canvas);
        selectDrawer.draw(canvas);
        handleDrawer.draw(canvas);
        timeRuler.drawLabels(canvas);
    }

    /**
     * Ignores the measure specs and sizes from frameWidth only: the height is 150/720 of it (150
     * px at 720), taller than the 126/720 frameHeight that bounds the tiles. Before setFrameWidth
     * both are 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = this.frameWidth;
        final int height = (int) (width * 1f / 720 * 150);
        setMeasuredDimension(width, height);
    }

    /**
     * Always returns true so the view keeps the whole gesture; only horizontal movement changes
     * the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test against sliderRect as last placed by draw; a touch anywhere else drags
                // the strip.
                if (handleDrawer.containsPoint(touchX, touchY)) {
                    touchMode = TOUCH_HANDLE;
                } else {
                    touchMode = TOUCH_BODY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN stores no point, so the first move of each gesture sets the
                // reference and applies no delta.
                if (lastTouchX == -1 || lastTouchY == -1) {
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    break;
                }
                final int deltaX = touchX - lastTouchX;
                switch (touchMode) {
                    case TOUCH_BODY:
                        offsetChanged = true;
                        leftScroll += deltaX;
                        // The strip start may not pass right of the start line, and its end may
                        // not pass left of the handle. With rightEdge 645 and selectionWidth 1130,
                        // leftScroll stays in -485 to 80.
                        if (leftScroll > leftPadding) {
                            leftScroll = leftPadding;
                        }
                        if (leftScroll < rightEdge - selectionWidth) {
                            leftScroll = rightEdge - selectionWidth;
                        }
                        // Tiles are placed by the shader matrix, not by leftScroll, so without
                        // this the strip would not move on screen.
                        shaderMatrix.setTranslate(leftScroll, topMargin);
                        invalidate();
                        if (listener != null) {
                            // Pixels to time, e.g. scaleMax 60000, trackWidth 565, leftScroll -20
                            // and rightEdge 645 give 60000/565*100 = 10619 and 60000/565*665 =
                            // 70619.
                            int scrollLeft = (int) (scaleMax * 1f / trackWidth * (leftPadding - leftScroll));
                            int scrollRight = (int) (scaleMax * 1f / trackWidth * (rightEdge - leftScroll));
                            listener.onRangeMoved(scrollLeft, scrollRight, false);
                        }
                        break;
                    case TOUCH_HANDLE:
                        rightDragging = true;
                        rightEdge += deltaX;
                        // Clamps run in order: not past the track end, not past the music end with
                        // the strip at the start line, then at least scaleMin from the line plus
                        // one pixel; the minimum runs last and wins any conflict. With scaleMin
                        // 3000 of 60000 on 565 px that is 28 px, so rightEdge ≥ 109 for
                        // leftPadding 80.
                        if (rightEdge > frameWidth - rightPadding) {
                            rightEdge = frameWidth - rightPadding;
                        }
                        if (rightEdge > leftPadding + selectionWidth) {
                            rightEdge = leftPadding + selectionWidth;
                        }
                        if (rightEdge < leftPadding + (int) (scaleMin * 1f / scaleMax * trackWidth) + 1) {
                            rightEdge = leftPadding + (int) (scaleMin * 1f / scaleMax * trackWidth) + 1;
                        }
                        // When the handle passes the strip's end, the strip is pulled along so its
                        // end stays under the handle; that moves the start time too, hence
                        // offsetChanged.
                        if (rightEdge > leftScroll + selectionWidth) {
                            leftScroll = rightEdge - selectionWidth;
                            shaderMatrix.setTranslate(leftScroll, topMargin);
                            offsetChanged = true;
                        }
                        invalidate();
                        if (listener != null) {
                            int scrollLeft = (int) (scaleMax * 1f / trackWidth * (leftPadding - leftScroll));
                            int scrollRight = (int) (scaleMax * 1f / trackWidth * (rightEdge - leftScroll));
                            listener.onRangeAdjusted(scrollLeft, scrollRight, false);
                        }
                        break;
                }
                // Saved so the next move yields only its own delta.
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel the final callbacks carry up = true; both fire when a
                // handle drag also pushed the strip.
                if (offsetChanged) {
                    if (listener != null) {
                        int scrollLeft = (int) (scaleMax * 1f / trackWidth * (leftPadding - leftScroll));
                        int scrollRight = (int) (scaleMax * 1f / trackWidth * (rightEdge - leftScroll));
                        listener.onRangeMoved(scrollLeft, scrollRight, true);
                    }
                }
                if (rightDragging) {
                    if (listener != null) {
                        int scrollLeft = (int) (scaleMax * 1f / trackWidth * (leftPadding - leftScroll));
                        int scrollRight = (int) (scaleMax * 1f / trackWidth * (rightEdge - leftScroll));
                        listener.onRangeAdjusted(scrollLeft, scrollRight, true);
                    }
                }
                // Clearing the flags dims the labels again and makes the next gesture begin with a
                // fresh reference point.
                rightDragging = false;
                offsetChanged = false;
                lastTouchX = -1;
                lastTouchY = -1;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Frees the drawer bitmaps through BitmapUtils; setFrameWidth loads new ones.
     */
    public void release() {
        disableDrawer.release();
        selectDrawer.release();
        handleDrawer.release();
        defaultDrawer.release();
        timeRuler.release();
    }

    /**
     * Called by every constructor. The drawers are inner classes reading this view's fields, and
     * setFrameWidth, touch handling and each drawer use shaderMatrix, so it is created first.
     */
    public final void initDrawers() {
        shaderMatrix = new Matrix();
        disableDrawer = new DisableRangeDrawer();
        defaultDrawer = new DefaultRangeDrawer();
        handleDrawer = new TrimHandles();
        selectDrawer = new SelectRangeDrawer();
        timeRuler = new TimeRuler();
    }

    /**
     * Sets the progress back to zero and places the strip start at the left line and the right
     * handle at the track end, or at the music end when the music is shorter. The listener is not
     * notified.
     */
    public void resetPosition() {
        musicProgress = 0;

        // At 720 px with a 1130 px strip this picks 645 over 80 + 1130 = 1210.
        rightEdge = Math.min(frameWidth - rightPadding, leftPadding + selectionWidth);
        leftScroll = leftPadding;
        shaderMatrix.setTranslate(leftScroll, topMargin);

        invalidate();
    }

    /**
     * Derives the layout from a 720 reference: at 1080 px this gives frameHeight 189, paddings 120
     * and 112, trackWidth 848 and topMargin 49. leftScroll goes back to the start line.
     */
    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
        this.frameHeight = (int) (this.frameWidth * 1f / 720 * 126);
        this.leftPadding = (int) (this.frameWidth * 1f / 720 * 80);
        this.rightPadding = (int) (this.frameWidth * 1f / 720 * 75);
        this.trackWidth = this.frameWidth - leftPadding - rightPadding;
        this.topMargin = (int) (this.frameWidth / 720f * 33);
        this.leftScroll = leftPadding;

        shaderMatrix.setTranslate(leftScroll, topMargin);

        // Runs after the sizes are set because each drawer reads them; loadBitmaps also moves
        // rightEdge to the track end.
        disableDrawer.prepare();
        selectDrawer.prepare();
        handleDrawer.loadBitmaps();
        defaultDrawer.prepare();
        timeRuler.updateLayout();
    }

    /**
     * A null listener is allowed; every callback site checks it.
     */
    public void setListener(OnClipChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves selectionWidth and rightEdge as they were; a later setMusicDuration applies the new
     * scale.
     */
    public void setMaxMin(int max, int min) {
        this.maxDuration = max;
        this.minDuration = min;
        this.scaleMax = max;
        this.scaleMin = min;
    }

    public void setMusicDuration(long musicDuration) {
        this.musicDuration = musicDuration;
        // 120000 over a scaleMax of 60000 on 565 px gives 1130; the handle goes to the track end
        // or the strip end, whichever is nearer. leftScroll is left unchanged.
        selectionWidth = (int) (musicDuration * 1f / scaleMax * trackWidth);
        if (leftPadding + selectionWidth > frameWidth - rightPadding) {
            rightEdge = frameWidth - rightPadding;
        } else {
            rightEdge = leftPadding + selectionWidth;
        }
        invalidate();
    }

    /**
     * Only redraws; the played width is derived from this value at draw time.
     */
    public void setMusicProgress(long progress) {
        this.musicProgress = progress;
        invalidate();
    }

    /**
     * Fractional pixels are dropped by the int cast.
     */
    public static int spToPx(Context context, float sp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Touch callback for clip range changes
     */
    public interface OnClipChangeListener {
        /**
         * Strip drag: times, in scaleMax's unit, of the window start and end; up is false while
         * dragging and true on release or cancel.
         */
        void onRangeMoved(int scrollLeft, int scrollRight, boolean up);

        /**
         * Handle drag, with the same time values and up flag as onRangeMoved.
         */
        void onRangeAdjusted(int scrollLeft, int scrollRight, boolean up);
    }

    /**
     * Drawer classes below.
     */

    public class DisableRangeDrawer {
        /**
         * Paints the whole visible strip with the disable tile; the shader comes from prepare, so
         * draw needs prepare to have run.
         */
        public Paint paint = new Paint();
        public Bitmap tileBitmap;
        public RectF rect = new RectF();

        public void release() {
            BitmapUtils.recycleBitmap(tileBitmap);
        }

        /**
         * The rect is limited to the view's width, e.g. leftScroll -20 with 1130 px on a 720 px
         * frame gives 0 to 720; the local matrix makes the tile follow leftScroll.
         */
        public void draw(Canvas canvas) {
            paint.getShader().setLocalMatrix(shaderMatrix);
            rect.left = leftScroll < 0 ? 0 : leftScroll;
            rect.right = leftScroll + selectionWidth > getFrameWidth() ? getFrameWidth() : leftScroll + selectionWidth;
            canvas.drawRect(rect, paint);
        }

        /**
         * Tile scaled from a 1178 by 90 reference; REPEAT repeats it along the strip and CLAMP
         * extends its edge rows past its height.
         */
        public void prepare() {
            rect.left = 0;
            rect.top = (int) (getFrameWidth() / 720f * 33);
            rect.right = getFrameWidth();
            rect.bottom = getFrameHeight();

            tileBitmap = BitmapUtils.loadScaledBitmap(
                    getResources(), R.drawable.mast_music_edit_disable,
                    (int) scaleByWidth(1178f, getFrameWidth()),
                    (int) scaleByWidth(90f, getFrameWidth()));

            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);
        }
    }

    public class DefaultRangeDrawer {
        /**
         * Paints the chosen window, from the start line to the handle, over the disable layer.
         */
        public Paint paint = new Paint();
        public Bitmap tileBitmap;
        public RectF rect = new RectF();

        public void release() {
            BitmapUtils.recycleBitmap(tileBitmap);
        }

        public void draw(Canvas canvas) {
            // The right side follows the handle on every frame, replacing the value set in
            // prepare; the left stays at leftPadding.
            rect.right = getRightEdge();
            paint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRect(rect, paint);
        }

        public void prepare() {
            rect.left = getLeftPadding();
            rect.top = (int) (getFrameWidth() / 720f * 33);
            rect.right = getFrameWidth() - getRightEdge();
            rect.bottom = getFrameHeight();

            tileBitmap = BitmapUtils.loadScaledBitmap(
                    getResources(), R.drawable.mast_music_edit_default,
                    (int) scaleByWidth(1178f, getFrameWidth()),
                    (int) scaleByWidth(90f, getFrameWidth()));

            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);
        }
    }

    public class SelectRangeDrawer {
        /**
         * Paints the played part of the chosen window over the default layer.
         */
        public Paint paint = new Paint();
        public Bitmap tileBitmap;
        public RectF rect = new RectF();

        public void release() {
            BitmapUtils.recycleBitmap(tileBitmap);
        }

        public void draw(Canvas canvas) {
            // Played width in strip pixels, e.g. 1130 / 120000 * 30000 = 282; with leftScroll -20
            // the right side is 262.
            final int drawRight = (int) (getSelectionWidth() * 1f / getMusicDuration() * getMusicProgress());
            rect.left = getLeftScroll();
            rect.right = getLeftScroll() + drawRight;

            // Clamped to the start line and the handle, so only the played part inside the window
            // shows, e.g. 80 to 262.
            rect.left = rect.left < getLeftPadding() ? getLeftPadding() : rect.left;
            rect.right = rect.right < getLeftPadding() ? getLeftPadding() : rect.right;

            rect.right = rect.right > getRightEdge() ? getRightEdge() : rect.right;

            paint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRect(rect, paint);
        }

        public void prepare() {
            rect.left = MusicClipView.this.getLeftPadding();
            rect.top = (int) (MusicClipView.this.getFrameWidth() / 720f * 33);
            rect.right = MusicClipView.this.getFrameWidth() - MusicClipView.this.getRightPadding() - 400;
            rect.bottom = MusicClipView.this.getFrameHeight();

            tileBitmap = BitmapUtils.loadScaledBitmap(
                    MusicClipView.this.getResources(), R.drawable.mast_music_edit_select,
                    (int) scaleByWidth(1178f, MusicClipView.this.getFrameWidth()),
                    (int) scaleByWidth(90f, MusicClipView.this.getFrameWidth()));

            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);
        }
    }

    /* trim handles drawer */
    public class TrimHandles {
        /**
         * Start line bitmap, fixed at leftPadding, and slider bitmap, centred on rightEdge.
         */
        public Bitmap lineBitmap;
        public Bitmap sliderBitmap;
        public Rect lineRect = new Rect();
        public Rect sliderRect = new Rect();

        public void release() {
            BitmapUtils.recycleBitmap(lineBitmap);
            BitmapUtils.recycleBitmap(sliderBitmap);
        }

        public void draw(Canvas canvas) {
            // sliderRect is refreshed here each frame, and containsPoint reads it.
            sliderRect.left = getRightEdge() - (sliderBitmap.getWidth() / 2);
            sliderRect.right = sliderRect.left + sliderBitmap.getWidth();
            canvas.drawBitmap(lineBitmap, lineRect.left, lineRect.top, null);
            canvas.drawBitmap(sliderBitmap, sliderRect.left, sliderRect.top, null);
        }

        public void loadBitmaps() {
            lineBitmap = BitmapUtils.loadScaledBitmap(
                    getResources(), R.drawable.mast_music_progress_edit_line,
                    (int) scaleByWidth(4f, getFrameWidth()),
                    (int) scaleByWidth(96f, getFrameWidth()));
            // Centres the line on the start line's x.
            lineRect.left = getLeftPadding() - lineBitmap.getWidth() / 2;
            lineRect.top = (int) scaleByWidth(30f, getFrameWidth());
            lineRect.right = lineRect.left + lineBitmap.getWidth();
            lineRect.bottom = lineRect.top + (int) scaleByWidth(96f, getFrameWidth());

            sliderBitmap = BitmapUtils.loadScaledBitmap(
                    getResources(), R.drawable.mast_music_edit_slider,
                    (int) scaleByWidth(28f, getFrameWidth()),
                    (int) scaleByWidth(96f, getFrameWidth()));
            // set initial right trim handle position.
            setRightEdge(getFrameWidth() - getRightPadding());
            // Centres the slider on the handle; its vertical bounds stay fixed from here on.
            sliderRect.left = getRightEdge() - (sliderBitmap.getWidth() / 2);
            sliderRect.top = (int) scaleByWidth(30f, getFrameWidth());
            sliderRect.right = sliderRect.left + sliderBitmap.getWidth();
            sliderRect.bottom = sliderRect.top + (int) scaleByWidth(96f, getFrameWidth());
        }

        public boolean containsPoint(int x, int y) {
            // Strict comparisons, so a touch exactly on the border misses.
            return x > sliderRect.left && x < sliderRect.right && y > sliderRect.top && y < sliderRect.bottom;
        }
    }

    /* time ruler drawer */
    public class TimeRuler {
        /**
         * Start label at a fixed spot and end label following the handle; a label is bright while
         * its value is changing.
         */
        public Paint dimTextPaint;
        public Paint brightTextPaint;
        public SimpleDateFormat timeFormat;
        public Date leftTime, rightTime;
        public int labelWidth;
        public int labelTop;
        public int textX;
        public int textY;

        public TimeRuler() {
            dimTextPaint = new Paint();
            dimTextPaint.setAntiAlias(true);
            // Alpha 0x66 gives a dimmed white; the bright paint is opaque white. Both use 10 sp,
            // which updateLayout relies on.
            dimTextPaint.setColor(0x66FFFFFF);
            dimTextPaint.setTextAlign(Paint.Align.CENTER);
            dimTextPaint.setTextSize(spToPx(getContext(), 10));

            brightTextPaint = new Paint();
            brightTextPaint.setAntiAlias(true);
            brightTextPaint.setColor(0xFFFFFFFF);
            brightTextPaint.setTextAlign(Paint.Align.CENTER);
            brightTextPaint.setTextSize(spToPx(getContext(), 10));

            timeFormat = new SimpleDateFormat("mm:ss");
            leftTime = new Date(0);
            rightTime = new Date(0);
        }

        public void release() {

        }

        public void drawLabels(Canvas canvas) {
            // Same pixel to time mapping as the touch callbacks, so the label matches what the
            // listener got.
            int startTime = (int) (getScaleMax() * 1f / getTrackWidth() * (getLeftPadding() - getLeftScroll()));
            leftTime.setTime(startTime);
            canvas.drawText(
                    TimeUtils.formatDurationHms(startTime),
                    textX, textY,
                    isOffsetChanged() ? brightTextPaint : dimTextPaint);

            // Drawn at the handle's x, so the label moves with it; it brightens during any drag
            // that changes the end time.
            int endTime = (int) (getScaleMax() * 1f / getTrackWidth() * (getRightEdge() - getLeftScroll()));
            rightTime.setTime(endTime);
            canvas.drawText(
                    TimeUtils.formatDurationHms(endTime),
                    getRightEdge(), textY,
                    (isOffsetChanged() || isRightDragging()) ? brightTextPaint : dimTextPaint);
        }

        public void updateLayout() {
            // At 720 px the label box spans 55 to 106 by 0 to 24, giving textX 80, the same x as
            // the start line. textY takes the centre minus (top + bottom) / 2 of the font metrics,
            // so the glyphs sit centred in the box.
            labelWidth = (int) scaleByWidth(51f, getFrameWidth());
            int left = (int) scaleByWidth(55f, getFrameWidth());
            Rect bounds = new Rect(left, (int) scaleByWidth(0f, getFrameWidth()), left + labelWidth, (int) scaleByWidth(24f, getFrameWidth()));
            Paint.FontMetrics metrics = dimTextPaint.getFontMetrics();

            textX = bounds.centerX();
            textY = (int) (bounds.centerY() - metrics.top / 2 - metrics.bottom / 2);
        }
    }

    /**
     * getters and setters for drawers below
     */

    private int getFrameWidth() {
        // Private accessors let the inner drawers read view state; they add no logic.
        return frameWidth;
    }

    private int getFrameHeight() {
        return frameHeight;
    }

    private int getScaleMax() {
        return scaleMax;
    }

    private int getTrackWidth() {
        return trackWidth;
    }

    private boolean isOffsetChanged() {
        return offsetChanged;
    }

    private boolean isRightDragging() {
        return rightDragging;
    }

    private int getLeftScroll() {
        return leftScroll;
    }

    private int getSelectionWidth() {
        return selectionWidth;
    }

    private int getLeftPadding() {
        return leftPadding;
    }

    private int getRightEdge() {
        return rightEdge;
    }

    private int setRightEdge(int rightEdge) {
        // No clamping here; loadBitmaps uses it to put the handle at the track end.
        this.rightEdge = rightEdge;
        return rightEdge;
    }

    private int getRightPadding() {
        return rightPadding;
    }

    private long getMusicDuration() {
        return musicDuration;
    }

    private long getMusicProgress() {
        return musicProgress;
    }

}
