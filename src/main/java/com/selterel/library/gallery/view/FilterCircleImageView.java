/*
 * Image view that draws its content inside a circle and can darken it with a translucent overlay.
 * The size recorded by onSizeChanged builds the clip path, which onAttachedToWindow also rebuilds
 * when a size is already known. onDraw applies the clip before the image is drawn, so both the
 * image and the overlay stay inside the circle.
 */
package com.selterel.library.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义的裁切图片，裁切成圆形，可显示半透明蒙版。
 */
public class FilterCircleImageView extends AppCompatImageView {

    private boolean showOverlay = false;//蒙版颜色控制
    private Path clipPath;
    private int viewWidth,viewHeight;

    public FilterCircleImageView(Context context) {
        super(context);
        initView();
    }


    public FilterCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public FilterCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
    }

    /**
     * 更新剪切区域
     */
    private void updateClipPath(){
        clipPath = new Path();
        // The circle is centred in the view with a radius of half the width; a view taller or
        // shorter than it is wide still gets a width-based circle.
        clipPath.addCircle(viewWidth/2, viewHeight/2, viewWidth/2, Path.Direction.CW);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A zero size means no layout has happened yet, so there is nothing to build until
        // onSizeChanged runs.
        if(viewWidth != 0 && viewHeight != 0){
            updateClipPath();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // clipPath is built only in onSizeChanged or onAttachedToWindow with a nonzero size. A
        // draw before either of these draws unclipped.
        if(clipPath != null){
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (showOverlay) {
            // Drawn after the image and inside the same clip, so the 0x99 alpha black mask darkens
            // only the circle.
            canvas.drawColor(0x99000000);
        }
    }

    /**
     * 尺寸发生改变时更新剪切区域
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same-size calls are skipped, so the path is rebuilt only when the dimensions change.
        if(w != oldw || h != oldh){
            viewWidth = w;
            viewHeight = h;
            updateClipPath();
        }
    }

    /**
     * 是否显示蒙版
     */
    public void setMask(boolean us){
        // Redraws at once so the mask appears or disappears without waiting for another
        // invalidate.
        showOverlay = us;
        invalidate();
    }
}
