/*
 * Converts rectangles between pixels and relative units on a fixed base. Edges are scaled one by
 * one, x edges by width and y edges by height, each rounded to the nearest integer.
 */
package com.lorlavia.mobile.project.slideshow;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectScaleUtils {
    //relative rect values are stored in units of 1/10000 of the stream size
    public static final int SCALE_BASE = 10000;
    public static final String LOG_TAG = "SvgTextManager_Log";

    /**
     * Relative to pixels: each edge becomes value*size/10000, rounded; for example, left 2500 with
     * width 1920 gives 480. On a null rect or a non-positive size, the same rect object is
     * returned unconverted.
     */
    public static Rect scaleRect(Rect rect, int width, int height) {
        if (rect == null || width <= 0 || height <= 0) {
            return rect;
        }
        Rect rt = new Rect();
        rt.left = RectScaleUtils.scaleValue(rect.left, width, RectScaleUtils.SCALE_BASE);
        rt.top = RectScaleUtils.scaleValue(rect.top, height, RectScaleUtils.SCALE_BASE);
        rt.right = RectScaleUtils.scaleValue(rect.right, width, RectScaleUtils.SCALE_BASE);
        rt.bottom = RectScaleUtils.scaleValue(rect.bottom, height, RectScaleUtils.SCALE_BASE);
        return rt;
    }

    /**
     * Multiplies and divides in float, then Math.round takes the nearest integer with halves
     * rounded up. A zero base yields 0 instead of dividing.
     */
    public static int scaleValue(int oldValue, int newValueBase, int oldValueBase) {
        if (oldValueBase == 0) {
            return 0;
        }
        float scale = (float) oldValue * (float) newValueBase / oldValueBase;
        return Math.round(scale);
    }

    /**
     * Pixels to relative units, the reverse of scaleRect; for example, 480 with width 1920 gives
     * 2500. Each float edge is truncated toward zero before scaling. A null rect or non-positive
     * size gives null.
     */
    public static Rect toScaledRect(RectF rect, int width, int height) {
        if (rect == null || width <= 0 || height <= 0) {
            return null;
        }
        Rect rt = new Rect();
        rt.left = RectScaleUtils.unscaleValue((int) rect.left, width, RectScaleUtils.SCALE_BASE);
        rt.top = RectScaleUtils.unscaleValue((int) rect.top, height, RectScaleUtils.SCALE_BASE);
        rt.right = RectScaleUtils.unscaleValue((int) rect.right, width, RectScaleUtils.SCALE_BASE);
        rt.bottom = RectScaleUtils.unscaleValue((int) rect.bottom, height, RectScaleUtils.SCALE_BASE);
        return rt;
    }

    /**
     * Same formula as scaleValue with the base roles swapped: value*assignBase/base, rounded, or 0
     * when base is 0.
     */
    public static int unscaleValue(int value, int base, int assignBase) {
        if (base == 0) {
            return 0;
        }
        float scale = (float) value * (float) assignBase / base;
        return Math.round(scale);
    }
}
