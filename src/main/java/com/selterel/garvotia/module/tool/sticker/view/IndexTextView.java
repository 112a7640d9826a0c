/*
 * Text view that paints a low-alpha white rounded background behind its text and, when selected, a
 * dashed green rounded outline. The stroke width, dash, gap and corner radius come from dimension
 * resources read once in initPaints. onDraw rebuilds both rectangles from the current size, then
 * draws the background, the optional outline and finally the text.
 */
package com.selterel.garvotia.module.tool.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selterel.garvotia.module.tool.sticker.R;

public class IndexTextView extends AppCompatTextView {

    public RectF bounds;
    public RectF strokeBounds;
    public Paint fillPaint;
    /**
     * Only read in initPaints, so changing it afterwards has no effect unless fillPaint is updated
     * too.
     */
    public int fillColor = 0x1AFFFFFF;

    public Paint strokePaint;
    public float strokeWidth;
    public float radius;

    public boolean selected;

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

    public final void initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strokeWidth = getContext().getResources().getDimension(R.dimen.image_object_stroke_width);
        // xu and jian are used as the dash and gap lengths of the outline's DashPathEffect.
        float xu = getContext().getResources().getDimension(R.dimen.image_object_xu_xian);
        float jian = getContext().getResources().getDimension(R.dimen.image_object_jian_ge);
        radius = getContext().getResources().getDimension(R.dimen.image_object_round);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(0xFF00CC75);

        strokePaint.setPathEffect(new DashPathEffect(new float[]{xu, jian}, 0));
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

        // A stroke is centered on its path, so insetting by half its width keeps the whole outline
        // inside the view.
        strokeBounds.left = strokeWidth / 2;
        strokeBounds.top = strokeWidth / 2;
        strokeBounds.right = getWidth() - strokeWidth / 2;
        strokeBounds.bottom = getHeight() - strokeWidth / 2;

        canvas.drawRoundRect(bounds, radius, radius, fillPaint);

        if (selected) {
            canvas.drawRoundRect(strokeBounds, radius, radius, strokePaint);
        }

        // Runs last so the text is painted over the background and the outline.
        super.onDraw(canvas);
    }

    /**
     * 设置是否是被选中的索引view
     * @param isSelect
     */
    public void setIsSelect(boolean isSelect){
        // Redraws on every call, even when the flag is unchanged.
        selected=isSelect;
        invalidate();
    }

}
