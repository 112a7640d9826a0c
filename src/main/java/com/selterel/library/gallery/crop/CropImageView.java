/*
 * Draws a crop frame over an image: a white border plus two vertical and two horizontal lines that
 * split the frame into thirds. The frame is cropRect, which onLayout resets to the view's full
 * local bounds after every layout. To change the crop frame, resize the view itself, as the crop
 * screen does through its layout params. Both paints are built in every constructor through
 * initPaints, before any draw call can use them.
 */
package com.selterel.library.gallery.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selterel.library.gallery.R;

/**
 * 图片裁剪预览图控件，背景图叠加的前景图控件
 */

public class CropImageView extends AppCompatImageView {

    /**
     * Crop frame in this view's own coordinates, origin at its top-left. It is replaced on each
     * layout, so values written from outside last only until the next layout pass.
     */
    @NonNull
    public RectF cropRect = new RectF();

    public Paint strokePaint;
    public Paint maskPaint;

    public CropImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * A stroke is centred on the rectangle edge, so half of it would fall outside the view and be
     * clipped. Moving each side inward by half the guide-line dimension keeps that stroke fully
     * visible; for a 4px dimension each edge moves in by 2px.
     */
    public final void drawBorder(@NonNull Canvas canvas) {
        float offset = getResources().getDimension(R.dimen.guide_line_width) / 2f;
        // border will be clipped half outside
        RectF region = cropRect;
        canvas.drawRect(region.left + offset, region.top + offset, region.right - offset, region.bottom - offset, strokePaint);
    }

    public final void drawMask(@NonNull Canvas canvas) {
        RectF region = cropRect;
        float left = region.left;
        float top = region.top;
        float right = region.right;
        float bottom = region.bottom;
        // top
        canvas.drawRect(left, top, right, top, maskPaint);
        // bottom
        canvas.drawRect(region.left, bottom, region.right, region.bottom, maskPaint);
        // left
        canvas.drawRect(region.left, top, left, bottom, maskPaint);
        // right
        canvas.drawRect(right, top, region.right, bottom, maskPaint);
    }

    /**
     * Lines sit one third in from each edge, so they split the frame into a 3x3 grid. For a frame
     * from 0 to 1080 wide, the vertical lines fall at x = 360 and x = 720.
     */
    public final void drawGrid(@NonNull Canvas canvas) {
        RectF region = cropRect;
        float left = region.left;
        float top = region.top;
        float right = region.right;
        float bottom = region.bottom;
        // draw vertical lines
        canvas.drawLine(left + region.width() / 3f, top,
                left + region.width() / 3f, bottom, strokePaint);
        // Measured back from the right edge instead of forward from the left, which gives the same
        // x as left + 2 * width / 3.
        canvas.drawLine(right - region.width() / 3f, top,
                right - region.width() / 3f, bottom, strokePaint);
        // draw horizontal lines
        canvas.drawLine(left, top + region.height() / 3f, right,
                top + region.height() / 3f, strokePaint);
        canvas.drawLine(left, bottom - region.height() / 3f, right,
                bottom - region.height() / 3f, strokePaint);
    }

    /**
     * Called from each constructor so that strokePaint and maskPaint are never null when onDraw
     * runs.
     */
    public final void initPaints(@NonNull Context context) {
        Resources res = context.getResources();

        strokePaint = createStrokePaint(res);
        maskPaint   = createMaskPaint(res);
    }

    /**
     * Uses a fixed 3px white stroke; the Resources argument is not read here.
     */
    public final Paint createStrokePaint(@NonNull Resources res) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        paint.setColor(Color.parseColor("#ffffff"));
        return paint;
    }

    public final Paint createMaskPaint(@NonNull Resources res) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(res.getColor(R.color.black_50));
        return paint;
    }

    /**
     * The grid is drawn before the border so that the border strokes lie on top where the lines
     * meet the frame edges.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);
        drawBorder(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Converts the parent-relative bounds into a local rectangle starting at (0, 0). For
        // bounds (100, 200, 1180, 1640) this gives (0, 0, 1080, 1440).
        cropRect = new RectF(0, 0, right - left, bottom - top);
    }

}
