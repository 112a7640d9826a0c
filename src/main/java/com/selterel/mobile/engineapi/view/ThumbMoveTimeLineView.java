/*
 * Shows a trim bar over a scrolling thumbnail strip: two handles mark a selected time range, the
 * strip outside them is dimmed, and a TimeRangeListener hears about changes. Handle pixels and
 * times convert through the base class fields as time = (x - scrollOffset) / thumbWidth *
 * thumbDuration + currentTime, with the inverse in setStartTime and setEndTime. Touch drags move
 * one handle within the margins, the end of the media and a minDuration gap. onPositionChanged
 * recomputes both times when the base reports a position change, and the inner TrimBarDrawer
 * paints the overlay from startX and endX.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.mobile.engineapi.R;

public class ThumbMoveTimeLineView extends BaseMoveThumbView {
    public static final String TAG = "ThumbMoveTimeLineView";
    /**
     * Smallest allowed selection in ms, enforced in pixels while dragging.
     */
    public int minDuration = 10000;// min duration, ms
    public int startTime;//ms
    public int endTime;//ms
    public TimeRangeListener listener;
    public TrimBarDrawer drawer;
    /**
     * Pixel positions of the start and end handles; they drive both drawing and the time values.
     */
    public float startX;
    public float endX;


    public enum TouchMode {
        Null,
        Start,
        End
    }

    /**
     * Chosen on ACTION_DOWN and kept for the following moves; Null leaves the gesture to the base
     * class.
     */
    public TouchMode touchMode = TouchMode.Null;

    public ThumbMoveTimeLineView(@NonNull Context context) {
        super(context);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onInit() {
        drawer = new TrimBarDrawer();
        // Start with time currentTime aligned to the left margin.
        scrollOffset = leftLineMargin;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawer.drawTrimBar(canvas);
    }


    @Override
    public void onDataReady() {
        // Re-derive the handle pixels from the stored times now that the data used in the
        // conversion is available.
        setStartTime(startTime);
        setEndTime(endTime);
    }

    @Override
    public void onPositionChanged() {
        // Handles keep their pixels, so when scrollOffset or currentTime change the times under
        // them shift. Example: scrollOffset 20, thumbWidth 100, thumbDuration 1000, currentTime 0
        // map startX 270 to 2500 ms.
        int newStartTime = (int) ((startX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
        int newEndTime = (int) ((endX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
        if (newEndTime != endTime) {
            if (listener != null) {
                listener.onEndChanged(startTime, endTime);
            }
        }
        // onRangeChanged fires once when either time differs.
        if (newStartTime != startTime || newEndTime != endTime) {
            startTime = newStartTime;
            endTime = newEndTime;
            if (listener != null) {
                listener.onRangeChanged(startTime, endTime);
            }
        }
    }

    @Override
    public int getThumbWidth() {
        float timeLineTotalLength = 0;
        // The strip covers at most maxDuration. Example: width 1000 with 20 px margins leaves 960;
        // 30000 ms of media at 3000 ms per thumb makes 10 thumbs, so each is 96 px wide.
        if (totalDuration > maxDuration) {
            timeLineTotalLength = (maxDuration * 1F / thumbDuration);
        } else {
            timeLineTotalLength = (totalDuration * 1F / thumbDuration);
        }
        int timeLineStart = leftLineMargin;
        int timeLineEnd = getWidth() - rightLineMargin;
        int maxSelectedTimeLineLength = (int) ((timeLineEnd - timeLineStart) * 1F / timeLineTotalLength);
        return maxSelectedTimeLineLength;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit zones extend thumbHeight / 3 on either side of a handle; the start handle is
                // tested first, so it wins where the zones overlap.
                if (x < startX + thumbHeight / 3 && x > startX - thumbHeight / 3) {
                    touchMode = TouchMode.Start;
                } else if (x < endX + thumbHeight / 3 && x > endX - thumbHeight / 3) {
                    touchMode = TouchMode.End;
                } else {
                    touchMode = TouchMode.Null;
                }
                // fall through: the grabbed handle moves on down as well as on move
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case Start:
                        startX = x;
                        // Clamp to the left margin, then enforce the minimum gap; the gap is
                        // applied last, so it takes priority over the margin.
                        startX = startX < leftLineMargin ? leftLineMargin : startX;
                        if (endX - startX < (minDuration / thumbDuration) * thumbWidth) {
                            startX = endX - (minDuration / thumbDuration) * thumbWidth;
                        }
                        int newStartTime = (int) ((startX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
                        if (newStartTime != startTime) {
                            startTime = newStartTime;
                            if (listener != null) {
                                listener.onStartChanged(startTime, endTime);
                            }
                        }

                        invalidate();
                        break;
                    case End:
                        endX = x;
                        endX = endX > getWidth() - rightLineMargin ? getWidth() - rightLineMargin : endX;
                        // Pixel position of the end of the media, so the end handle cannot pass
                        // totalDuration.
                        int maxEnd = (int) ((totalDuration - currentTime) * 1F / thumbDuration * thumbWidth + scrollOffset);
                        endX = endX > maxEnd ? maxEnd : endX;
                        if (endX - startX < (minDuration / thumbDuration) * thumbWidth) {
                            endX = startX + (minDuration / thumbDuration) * thumbWidth;
                        }
                        int newEndTime = (int) ((endX - scrollOffset) / thumbWidth * thumbDuration + currentTime);
                        if (newEndTime != endTime) {
                            endTime = newEndTime;
                            if (listener != null) {
                                listener.onEndChanged(startTime, endTime);
                            }
                        }

                        invalidate();
                        break;
                }
                break;
        }
        // Events are consumed while a handle is held, including the ACTION_UP that ends the drag,
        // since touchMode changes only on the next ACTION_DOWN.
        if (touchMode == TouchMode.Null) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        // Inverse of the pixel-to-time mapping in onPositionChanged.
        endX = (endTime - currentTime) * 1F / thumbDuration * thumbWidth + scrollOffset;
        invalidate();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        startX = (startTime - currentTime) * 1F / thumbDuration * thumbWidth + scrollOffset;
        invalidate();
    }

    /**
     * Paints the overlay from the outer startX and endX; its rectangles take their vertical extent
     * from thumbHeight once, when constructed in onInit.
     */
    public class TrimBarDrawer {
        public Paint bitmapPaint;
        public Paint dimPaint;
        public Paint handlePaint;
        public Matrix startMatrix;
        public Matrix endMatrix;
        public Bitmap handleBitmap;
        public float bitmapWidth;
        public float bitmapHeight;
        public float handleWidth;
        public RectF leftDimRect;
        public RectF rightDimRect;
        public RectF startHandleRect;
        public RectF endHandleRect;


        public TrimBarDrawer() {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            dimPaint = new Paint();
            dimPaint.setColor(0x99000000);

            startMatrix = new Matrix();
            endMatrix = new Matrix();

            handlePaint = new Paint();
            handlePaint.setColor(0xFF00CC75);
            handleWidth = DensityUtils.dpToPx(getContext(), 1.5f);

            // The same bitmap is drawn on both handles, centred on each handle line.
            handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vid_sticker_trimbar);
            bitmapHeight = handleBitmap.getHeight();
            bitmapWidth = handleBitmap.getWidth();

            leftDimRect = new RectF();
            leftDimRect.top = 0;
            leftDimRect.bottom = thumbHeight;
            rightDimRect = new RectF();
            rightDimRect.top = 0;
            rightDimRect.bottom = thumbHeight;
            startHandleRect = new RectF();
            startHandleRect.top = 0;
            startHandleRect.bottom = thumbHeight;
            endHandleRect = new RectF();
            endHandleRect.top = 0;
            endHandleRect.bottom = thumbHeight;
        }

        public void drawTrimBar(Canvas canvas) {
            // Nothing is drawn, not even the dimming, when isBitmapValid rejects the handle
            // bitmap.
            if (!isBitmapValid(handleBitmap)) {
                return;
            }
            startMatrix.reset();
            endMatrix.reset();

            // Dim everything left of the start handle and right of the end handle, across the full
            // view width.
            leftDimRect.left = 0;
            leftDimRect.right = startX;
            canvas.drawRect(leftDimRect, dimPaint);

            rightDimRect.left = endX;
            rightDimRect.right = getWidth();
            canvas.drawRect(rightDimRect, dimPaint);

            startHandleRect.left = startX - handleWidth / 2;
            startHandleRect.right = startX + handleWidth / 2;
            canvas.drawRect(startHandleRect, handlePaint);

            endHandleRect.left = endX - handleWidth / 2;
            endHandleRect.right = endX + handleWidth / 2;
            canvas.drawRect(endHandleRect, handlePaint);

            // The matrices are reset each frame, so this translation alone centres the bitmap on
            // the handle horizontally and on the strip vertically.
            startMatrix.postTranslate(startX - bitmapWidth / 2, thumbHeight / 2 - bitmapHeight / 2);
            canvas.drawBitmap(handleBitmap, startMatrix, bitmapPaint);

            endMatrix.postTranslate(endX - bitmapWidth / 2, thumbHeight / 2 - bitmapHeight / 2);
            canvas.drawBitmap(handleBitmap, endMatrix, bitmapPaint);
        }
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the start and end in ms.
     */
    public interface TimeRangeListener {
        void onStartChanged(int startTime, int endTime);

        void onRangeChanged(int startTime, int endTime);

        void onEndChanged(int startTime, int endTime);
    }
}
