/*
 * Draws a text view's background as a GradientDrawable built from four values: corner radius,
 * stroke width, stroke colour and fill colour. The two- and three-argument constructors read these
 * from the RoundedAppearance attributes and install the drawable at once. Each setter changes one
 * value and then rebuilds the whole drawable through applyBackground, so the four fields are what
 * every redraw is built from.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordeno.vivashow.base.R;

public class RoundedTextView extends AppCompatTextView {

    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int solidColor;

    /**
     * No attributes are read here, so the fields stay at 0 (square corners, no stroke, transparent
     * fill) and this class installs no drawable until a setter runs.
     */
    public RoundedTextView(Context context) {
        super(context);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Missing attributes fall back to 0 pixels or Color.TRANSPARENT, and dimensions are rounded to
     * whole pixels. With a null attrs nothing is read and the background is not replaced.
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedAppearance, defStyleAttr, 0);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedAppearance_cornerRadius, 0);
            strokeColor = typedArray.getColor(R.styleable.RoundedAppearance_strokeColor, Color.TRANSPARENT);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundedAppearance_strokeWidth, 0);
            solidColor = typedArray.getColor(R.styleable.RoundedAppearance_solidColor, Color.TRANSPARENT);
            typedArray.recycle();

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setStroke(strokeWidth, strokeColor);
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setColor(solidColor);
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Builds a fresh drawable on each call instead of changing the installed one, so the current
     * values of all four fields take effect together.
     */
    public final void applyBackground() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setColor(solidColor);
        setBackgroundDrawable(backgroundDrawable);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        applyBackground();
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        applyBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        applyBackground();
    }

}
