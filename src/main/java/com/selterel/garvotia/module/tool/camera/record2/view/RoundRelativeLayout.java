/*
 * Clips all child drawing of a RelativeLayout to a shape whose top two corners are rounded by 6
 * dp, and keeps the clip path until the size changes.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.privatra.vivashow.library.commonutils.DisplayUtils;

public class RoundRelativeLayout extends RelativeLayout {

    public Path path;

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (path == null) {
            path = new Path();
            int radius = DisplayUtils.dpToPx(getContext(), 6);
            // Only the top-left and top-right radius pairs are nonzero, and the rectangle reaches
            // 1.5 times the height, past the view's bottom edge.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()*1.5f), new float[]
                    {radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        }
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the path makes the next dispatchDraw build it again at the new size.
        if (w != oldw || h != oldh) {
            path = null;
        }
    }
}
