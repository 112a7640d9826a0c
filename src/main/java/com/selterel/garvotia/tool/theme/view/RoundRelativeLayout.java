/*
 * Clips the children of a RelativeLayout to a rectangle with 4 dp rounded corners that covers the
 * whole view.
 */
package com.selterel.garvotia.tool.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.privatra.vivashow.library.commonutils.DensityUtils;

public class RoundRelativeLayout extends RelativeLayout {
	public int cornerRadius;

	public RoundRelativeLayout(Context context) {
		super(context);
		initRadius(context);
	}

	public RoundRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRadius(context);
	}

	public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRadius(context);
	}

	public final void initRadius(Context context) {
		// Converted to pixels once at construction, so the radius follows the screen density.
		cornerRadius = DensityUtils.dpToPx(context, 4);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current size, so it matches the view after a
		// resize.
		Path mPath = new Path();
		RectF mRect = new RectF();

		mRect.left = 0;
		mRect.top = 0;
		mRect.right = getWidth();
		mRect.bottom = getHeight();

		mPath.addRoundRect(mRect,cornerRadius,cornerRadius, Path.Direction.CCW);
		// Clipping before super.dispatchDraw keeps the children inside the rounded shape; the
		// layout's own background is drawn earlier by View.draw and is not clipped here.
		canvas.clipPath(mPath);
		super.dispatchDraw(canvas);
	}
}
