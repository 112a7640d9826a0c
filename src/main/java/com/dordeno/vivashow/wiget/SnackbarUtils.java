/*
 * Builds Material Snackbars and recolours them. Each make method creates a Snackbar on the given
 * view with a fixed or caller-given duration. It then applies one of four preset styles through
 * applyStyle, or sets explicit text and background colours through setColors, and returns the
 * Snackbar without showing it.
 */
package com.dordeno.vivashow.wiget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dordeno.vivashow.base.R;

public class SnackbarUtils {
    /**
     * ARGB colours used by applyStyle. They are not final, so changing one changes every Snackbar
     * styled afterwards.
     */
    public static int RED = 0xFFF44336;
    public static int GREEN = 0xFF4CAF50;
    public static int BLUE = 0xFF2195F3;
    public static int AMBER = 0xFFFFC107;

    /**
     * Style codes read by applyStyle; any other value leaves the Snackbar's default look.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;

    public static Snackbar makeLongStyled(View view, String text, int duration, int style) {
        // Created as indefinite and then given the caller's duration, which replaces that length.
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_INDEFINITE).setDuration(duration);
        applyStyle(snackbar, style);
        return snackbar;
    }


    /**
     * 提供给外部自定义颜色
     */
    public static Snackbar makeDurationColored(View view, String text, int duration, int fontColor, int bgColor) {
        // Same as makeLongStyled, but with caller-chosen colours instead of a style code.
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_INDEFINITE).setDuration(duration);
        setColors(snackbar, fontColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeResColored(View view, @StringRes int text, int fontColor, int bgColor) {
        // Uses a string resource and the library's long duration.
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_LONG);
        setColors(snackbar, fontColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeShortStyled(View view, String text, int style) {
        // Shown for the library's long duration.
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_LONG);
        applyStyle(snackbar, style);
        return snackbar;
    }

    public static Snackbar makeShortColored(View view, String text, int fontColor, int bgColor) {
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_LONG);
        setColors(snackbar, fontColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeIndefiniteStyled(View view, String text, int style) {
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_INDEFINITE);
        applyStyle(snackbar, style);
        return snackbar;
    }

    public static Snackbar makeIndefiniteColored(View view, String text, int fontColor, int bgColor) {
        Snackbar snackbar = Snackbar.make(view, text, BaseTransientBottomBar.LENGTH_INDEFINITE);
        setColors(snackbar, fontColor, bgColor);
        return snackbar;
    }

    /**
     * Inflates layoutId with no parent and inserts it, centred vertically, into the Snackbar's
     * layout at child index position. position must be between 0 and the current child count, or
     * addView throws.
     */
    public static void addCustomView(Snackbar snackbar, @LayoutRes int layoutId, int position) {
        final View snackbarView = snackbar.getView();
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbarView;
        final View customView = LayoutInflater.from(snackbarView.getContext()).inflate(layoutId, null);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        snackbarLayout.addView(customView, position, params);
    }

    public static void setBackground(Snackbar snackbar, int color) {
        View view = snackbar.getView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setColors(Snackbar snackbar, int fontColor, int bgColor) {
        View view = snackbar.getView();
        if (view != null) {
            view.setBackgroundColor(bgColor);
            ((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(fontColor);
        }
    }

    public static void applyStyle(Snackbar snackbar, int style) {
        // Styles 1 to 3 change only the background, to blue, green or amber. Style 4 sets a red
        // background with yellow text.
        switch (style) {
            case STYLE_1:
                setBackground(snackbar, BLUE);
                break;
            case STYLE_2:
                setBackground(snackbar, GREEN);
                break;
            case STYLE_3:
                setBackground(snackbar, AMBER);
                break;
            case STYLE_4:
                setColors(snackbar, Color.YELLOW, RED);
                break;
        }
    }
}
