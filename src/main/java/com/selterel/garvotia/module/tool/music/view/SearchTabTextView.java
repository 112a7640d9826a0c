/*
 * Text tab whose look is switched by setSelect: a bold, selected color or a regular, unselected
 * color. While selected it also draws a small rounded bar under the text. The bar's size, corner
 * radius and bottom gap are set once in init. onMeasure places the bar centered horizontally near
 * the bottom on every measure pass. onDraw paints the bar over the text only while selected is
 * true.
 */
package com.selterel.garvotia.module.tool.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.privatra.vivashow.library.commonutils.DensityUtils;

public class SearchTabTextView extends AppCompatTextView {

    public int selectedTextColor = 0xFFFEC426;
    public int unselectedTextColor = 0xFF828282;
    /**
     * Copied into indicatorPaint once in init, so assigning indicatorColor afterward does not
     * recolor the bar.
     */
    public int indicatorColor = 0xFFFEC426;
    public RectF indicatorRect;
    public Paint indicatorPaint;

    /**
     * Meant to be set through setSelect, which keeps text color, typeface and redraw in step;
     * writing it directly only changes whether onDraw paints the bar.
     */
    public boolean selected = false;
    public int cornerRadius;

    public int indicatorWidth;
    public int indicatorHeight;
    public int bottomMargin;


    public SearchTabTextView(Context context) {
        super(context);
        init();
    }

    public SearchTabTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);
        cornerRadius = DensityUtils.dpToPx(getContext(),2);
        indicatorWidth = DensityUtils.dpToPx(getContext(),14);
        indicatorHeight = DensityUtils.dpToPx(getContext(),3);
        bottomMargin = DensityUtils.dpToPx(getContext(),4);
        indicatorRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(selected){
            canvas.drawRoundRect(indicatorRect,cornerRadius,cornerRadius,indicatorPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer math centers the bar: a 101 px wide view with a 14 px bar gives 50 - 7 = 43 to
        // 57, and the bar's bottom sits bottomMargin above the measured height.
        indicatorRect.left = (getMeasuredWidth()/2) - (indicatorWidth / 2);
        indicatorRect.top = (getMeasuredHeight() - indicatorHeight - bottomMargin);
        indicatorRect.right = (getMeasuredWidth()/2) + (indicatorWidth / 2);
        indicatorRect.bottom = (getMeasuredHeight() - bottomMargin);
    }

    public void setSelect(boolean select){
        this.selected = select;
        if(selected){
            setTextColor(selectedTextColor);
            setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            setTextColor(unselectedTextColor);
            setTypeface(Typeface.DEFAULT);
        }

        invalidate();
    }
}
