/*
 * Shows an image clipped to a circle and can darken the clipped image with a translucent black
 * overlay. The circular path is rebuilt in onSizeChanged whenever the size changes, and on attach
 * if a size is already known. onDraw clips before the image is drawn and adds the overlay
 * afterwards.
 */
package com.selterel.garvotia.module.tool.camera.record2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FilterCircleImageView extends AppCompatImageView {

    public boolean maskEnabled = false;
    public Path maskPath;
    public int viewWidth;
    public int viewHeight;

    public FilterCircleImageView(Context context) {
        super(context);
        initView();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public final void initView() {

    }

    public final void updateMaskPath(){
        maskPath = new Path();
        // Centre and radius use integer division of the width and height. A 101 by 101 view gets
        // centre 50,50 and radius 50. The radius follows the width only.
        maskPath.addCircle(viewWidth/2, viewHeight/2, viewWidth/2, Path.Direction.CW);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(viewWidth != 0 && viewHeight != 0){
            updateMaskPath();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until a size is known the path is null and the image is drawn without clipping.
        if(maskPath != null){
            canvas.clipPath(maskPath);
        }
        super.onDraw(canvas);

        if(maskEnabled){
            // The overlay is drawn after the image, so it covers it, and it stays within the
            // circular clip.
            canvas.drawColor(0x99000000);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The path is rebuilt only when a dimension actually changes.
        if(w != oldw || h!= oldh){
            viewWidth = w;
            viewHeight = h;
            updateMaskPath();
        }
    }

    public void setMask(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
        invalidate();
    }
}
