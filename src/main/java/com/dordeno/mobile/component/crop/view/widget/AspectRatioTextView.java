/*
 * Shows an aspect ratio as an "X:Y" label, or as a title when one is given, and draws a filled dot
 * near the bottom while the view is selected. Values come either from XML attributes through
 * readAttributes or from an AspectRatio through setAspectRatio. Both paths store ratioX, ratioY
 * and the title, derive aspectRatio, and then refresh the text through updateText.
 * getAspectRatio(true) swaps X and Y in place, so repeated calls alternate between X:Y and Y:X.
 * applyColor sets the dot colour and the text colour used in the selected state.
 */
package com.dordeno.mobile.component.crop.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dordeno.mobile.component.crop.R;
import com.dordeno.mobile.component.crop.model.AspectRatio;

import java.util.Locale;

/**
 * This is a custom TextView
 * which sets text and text color from given aspect ratio values.
 */

public class AspectRatioTextView extends androidx.appcompat.widget.AppCompatTextView {

    public float aspectRatio;
    public String ratioTitle;
    public float ratioX;
    public float ratioY;
    public int dotSize;
    /**
     * Multiplier on dotSize that lifts the dot's centre above the computed bottom point in onDraw.
     */
    public final float offsetFactor = 1.5F;
    /**
     * Reused by every onDraw to receive the canvas clip bounds, so drawing does not allocate a new
     * Rect.
     */
    public final Rect clipRect = new Rect();
    public Paint indicatorPaint;

    public AspectRatioTextView(Context context) {
        this(context, null);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.ucrop_AspectRatioTextView));
    }

    @TargetApi(21)
    public AspectRatioTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.ucrop_AspectRatioTextView));
    }

    /**
     * The dot paint and the selected-state text share this colour; in every other state the text
     * uses ucrop_color_widget.
     */
    public final void applyColor(@ColorInt int color) {
        if (indicatorPaint != null) {
            indicatorPaint.setColor(color);
        }
        // The selected spec is listed first so it matches before the {0} entry, which acts as the
        // fallback for all other states.
        setTextColor(new ColorStateList(
                new int[][]{
                        {android.R.attr.state_selected}, //1
                        {0} //2
                },
                new int[]{
                        color, //1
                        ContextCompat.getColor(getContext(), R.color.ucrop_color_widget),//2
                }
        ));
    }

    /*****
     * Returns the aspect ratio, swapping X and Y first when isSwitch is true.
     *
     * @param isSwitch - whether the ratio should be swapped before returning
     */
    public float getAspectRatio(boolean isSwitch) {
        // The swap changes the stored fields, so a second call with true returns the ratio to its
        // first orientation. When aspectRatio is 0 the swap does nothing, but the text is still
        // refreshed.
        if (isSwitch) {
            swapRatio();
            updateText();
        }
        return aspectRatio;
    }

    /**
     * The paint is created before updateText and applyColor so that applyColor also colours the
     * dot. The TypedArray is recycled at the end and must not be read afterwards.
     */
    public final void readAttributes(@NonNull TypedArray a) {
        setGravity(Gravity.CENTER_HORIZONTAL);

        ratioTitle = a.getString(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_title);
        ratioX = a.getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_x, 0f);
        ratioY = a.getFloat(R.styleable.ucrop_AspectRatioTextView_ucrop_artv_ratio_y, 0f);

        // For example, 16 and 9 give 1.777…. If either value is 0, the ratio is stored as 0, which
        // swapRatio treats as nothing to swap.
        if (ratioX != 0.0f && ratioY != 0.0f) {
            this.aspectRatio = ratioX / ratioY;
        } else {
            aspectRatio = 0f;
        }

        // Used as the dot diameter in onDraw.
        dotSize = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.ucrop_size_dot_scale_text_view));

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);

        updateText();

        applyColor(getResources().getColor(R.color.ucrop_color_widget_active)); // initial color

        a.recycle();
    }

    public final void updateText() {
        //Update TextView
        if (!TextUtils.isEmpty(ratioTitle)) {

            setText(ratioTitle);

        } else {

            // Values are cast to int, so a ratio of 1.5:1 is shown as "1:1". Locale.US keeps the
            // digits ASCII.
            setText(String.format(Locale.US, "%d:%d", (int) ratioX, (int) ratioY));
        }
    }

    /**
     * This method swaps aspect ratios (X:Y => Y:X)
     */
    public final void swapRatio() {
        // aspectRatio is nonzero only when both sides were nonzero, so dividing after the swap
        // cannot divide by zero. For example, 4:3 becomes 3:4 with a ratio of 0.75.
        if (this.aspectRatio != 0) {
            float oldRatioX = ratioX;
            ratioX = ratioY;
            ratioY = oldRatioX;
            aspectRatio = ratioX / ratioY;
        }
    }

    /*****
     * Set aspect ratio from {@link AspectRatio}.
     * @param activeRatio - desired aspect ratio
     */
    public void setAspectRatio(@NonNull AspectRatio activeRatio) {
        // This updates the ratio and the label only; colours and the selected state are left
        // unchanged.
        ratioTitle = activeRatio.getAspectRatioTitle();
        ratioX = activeRatio.getAspectRatioX();
        ratioY = activeRatio.getAspectRatioY();
        if (ratioX != 0.0f && ratioY != 0.0f) {
            this.aspectRatio = ratioX / ratioY;
        } else {
            aspectRatio = 0f;
        }

        updateText();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            canvas.getClipBounds(clipRect);
            float dotX = (clipRect.right - clipRect.left) / 2.0F;
            float dotY = clipRect.bottom - clipRect.top / 2.0F;
            // The radius is half of dotSize, and the centre sits dotSize × 1.5 above dotY.
            canvas.drawCircle(dotX, dotY - dotSize * offsetFactor, dotSize / 2.0F, indicatorPaint);
        }
    }

    public void setActiveColor(@ColorInt int activeColor) {
        applyColor(activeColor);
        // Changing a paint colour does not schedule a redraw, so invalidate is needed for the dot
        // to show the new colour.
        invalidate();
    }

}
