/*
 * Draws a pin-shaped marker: a filled circle of dotRadius plus a triangle whose tip lies arcRadius
 * below the circle centre and whose sides touch the circle. setShape must run before draw or
 * updatePosition, since it creates the path and centre. updatePosition then moves the tip to a
 * given point, and drawNumber labels the circle with number + 1.
 */
package com.dordeno.vivashow.wiget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HandleShape extends Drawable {
    public Path path;
    public Paint fillPaint;
    public float arcRadius = 200;
    public float dotRadius = 100;
    public PointF center;
    public Paint textPaint;
    public float textBaseline;

    public HandleShape() {
        fillPaint = new Paint();
        fillPaint.setColor(0xFF00CC75);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This baseline offset, from half the sum of the font's top and bottom, centres the text
        // vertically on the y passed to drawText.
        textBaseline = -fm.top / 2 - fm.bottom / 2;
    }

    public void setColorAndDraw(@NonNull Canvas canvas, int color) {
        fillPaint.setColor(color);
        draw(canvas);
    }

    public void drawNumber(@NonNull Canvas canvas, int number) {
        draw(canvas);
        // lastY - arcRadius is the y of the circle centre.
        canvas.drawText(String.valueOf(number + 1), lastX, lastY - arcRadius + textBaseline, textPaint);
    }

    public float lastX, lastY;

    public void setColor2(int color) {
        fillPaint.setColor(color);
    }

    public void setShape(float _dotRadius, float _arcRadius) {

        dotRadius = _dotRadius;
        arcRadius = _arcRadius;

        path = new Path();
        center = new PointF(100, 100);
        PointF bottom = new PointF(center.x, center.y + arcRadius);
        lastX = bottom.x;
        lastY = bottom.y;
        // m is the tangent length from tip to circle and i is the half-angle at the tip. dotRadius
        // 100 and arcRadius 200 give m ≈ 173.2 and i = 30°, placing a 86.6 left of and 150 above
        // the tip. dotRadius must not exceed arcRadius.
        float m = (float) Math.sqrt(Math.pow(arcRadius, 2) - Math.pow(dotRadius, 2));
        double i = Math.asin(dotRadius * 1f / arcRadius);

        PointF a = new PointF(bottom.x - (float) (m * Math.sin(i)), bottom.y - (float) (m * Math.cos(i)));
        PointF b = new PointF(bottom.x + (float) (m * Math.sin(i)), bottom.y - (float) (m * Math.cos(i)));
        path.moveTo(bottom.x, bottom.y);
        path.lineTo(a.x, a.y);
        path.lineTo(b.x, b.y);
        path.lineTo(bottom.x, bottom.y);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, fillPaint);
        canvas.drawCircle(center.x, center.y, dotRadius, fillPaint);
    }

    public void updatePosition(float x, float y) {
        center.x = x;
        center.y = y - arcRadius;
        // The path is shifted by the tip's movement since the last call rather than rebuilt.
        path.offset(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
