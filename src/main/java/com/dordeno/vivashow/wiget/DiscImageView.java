/*
 * Draws its image as a disc: a circular clip, with the picture shrunk to 8/9 around the centre and
 * two rings drawn on top, white outside and black just inside. onMeasure builds the clip circle
 * from the measured width and height. onDraw uses it, so drawing depends on a measure pass having
 * run. The rings and the scale pivot use diameter/2 for both axes, so they line up with the clip
 * only when width and height are equal.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.privatra.vivashow.library.commonutils.DisplayUtils;

public class DiscImageView extends AppCompatImageView {

    public float outerStrokeWidth;
    public float innerStrokeWidth;
    public Paint outerPaint;
    public Paint innerPaint;

    public int diameter;
    public  int viewHeight;
    public Path clipPath;

    public DiscImageView(Context context) {
        super(context);
        initPaints();
    }

    public DiscImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DiscImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The stroke widths are converted from dp to pixels once. The ring radii in onDraw depend on
     * these values.
     */
    public final void initPaints() {
        outerStrokeWidth = DisplayUtils.dpToPx(this.getContext(), 1.5f);
        outerPaint = new Paint();
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStrokeWidth(outerStrokeWidth);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);

        innerStrokeWidth = DisplayUtils.dpToPx(this.getContext(), 2.0f);
        innerPaint = new Paint();
        innerPaint.setColor(Color.BLACK);
        innerPaint.setStrokeWidth(innerStrokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is applied before save, so it still holds after restore and also trims the
        // rings.
        canvas.clipPath(clipPath);
        canvas.save();
        float factor = (8f / 9f);
        // The pivot uses integer halves: a 91 px diameter pivots at 45. At 90 px the image shrinks
        // to an 80 px wide area, leaving a 5 px band on each side.
        canvas.scale(factor, factor, diameter/2, diameter/2);
        super.onDraw(canvas);

        canvas.restore();
        // With a 90 px diameter and a 3 px outer stroke, the radius is 43.5, so the white ring
        // covers 42 to 45 and touches the clip edge.
        canvas.drawCircle(diameter/2, diameter/2, diameter/2 - outerStrokeWidth/2, outerPaint);
        // With a 4 px inner stroke, the radius is 45 - 2 - 3 = 40, so the black ring covers 38 to
        // 42. It sits right inside the white ring and overlaps the image edge by 2 px.
        canvas.drawCircle(diameter/2, diameter/2, diameter/2 - innerStrokeWidth/2-outerStrokeWidth, innerPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both values come from the spec sizes passed in, not from getMeasuredWidth or
        // getMeasuredHeight.
        diameter = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        clipPath = new Path();
        clipPath.addCircle(diameter/2, viewHeight/2, diameter/2, Path.Direction.CW);
    }
}
