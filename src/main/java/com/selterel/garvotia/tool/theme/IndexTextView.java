/*
 * Text view that paints a rounded, filled background behind its text and, while selected, a dashed
 * rounded border on top of the fill. Sizes for the stroke, dash, gap and corners come from
 * dimension resources read once in initPaints.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class IndexTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Read only when initPaints builds fillPaint, so assigning it later does not change the fill.
     */
    public int fillColor = 0x1AFFFFFF;
    public RectF bounds;
    public Paint fillPaint;
    public Paint strokePaint;
    public float strokeWidth;
    public RectF strokeBounds;
    public float cornerRadius;

    public IndexTextView(Context context) {
        super(context);
        initPaints();
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Defaults to false; set it through setIsSelect, since assigning the field directly does not
     * trigger a redraw.
     */
    public boolean selected;

    /**
     * Every constructor calls this, so the paints and rectangles exist before the first onDraw.
     */
    public final void initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strokeWidth = getContext().getResources().getDimension(R.dimen.image_object_stroke_width);
        float linePathLength = getContext().getResources().getDimension(R.dimen.image_object_xu_xian);
        float linePathSpace = getContext().getResources().getDimension(R.dimen.image_object_jian_ge);
        cornerRadius = getContext().getResources().getDimension(R.dimen.image_object_round);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xFF00CC75);
        // Dashes alternate the on length and the gap read above, starting at phase 0.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{linePathLength, linePathSpace}, 0));

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        bounds = new RectF();
        strokeBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        // The stroke is centered on its path, so insetting by half its width keeps it inside the
        // view: width 2 on a 100 by 40 view gives a rectangle from 1,1 to 99,39.
        strokeBounds.left = strokeWidth / 2;
        strokeBounds.top = strokeWidth / 2;
        strokeBounds.right = getWidth() - strokeWidth / 2;
        strokeBounds.bottom = getHeight() - strokeWidth / 2;

        // Fill and border are drawn before super.onDraw so the text paints over them.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        if (selected) {
            canvas.drawRoundRect(strokeBounds, cornerRadius, cornerRadius, strokePaint);
        }
        super.onDraw(canvas);
    }

    public void setIsSelect(boolean selected) {
        this.selected = selected;
        // The size does not change, so only a redraw is asked for.
        invalidate();
    }
}
