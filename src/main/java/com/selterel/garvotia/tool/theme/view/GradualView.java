/*
 * Fills the view with a horizontal white gradient that is half transparent at both edges and
 * opaque in the middle. The paint and its shader are created on the first draw, from the width and
 * height at that moment, and are reused for every later draw.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GradualView extends View {

    public Paint paint;

    public GradualView(Context context) {
        super(context);
    }

    public GradualView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradualView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            // Stops at 0, 0.5 and 1 put the opaque white at the horizontal centre, while alpha
            // 0x80 makes the edges about half opaque.
            Shader shader = new LinearGradient(0f, getHeight() / 2, getWidth(), getHeight() / 2,
                    new int[]{0x80FFFFFF, Color.WHITE, 0x80FFFFFF}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.REPEAT);
            paint.setShader(shader);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
