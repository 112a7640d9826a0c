/*
 * Converts rectangles between pixel coordinates and a 10000-unit scale relative to a frame's width
 * and height. It also rotates QRects by right angles within a frame and offers zero-guarded
 * multiply-divide helpers.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.Rect;
import android.graphics.RectF;

import jallarix.utils.QRect;

public class RectUtil {

    public static RectF rectToRectF(Rect r) {
        if(r == null) return null;
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Maps QRect values in 1/10000 units to pixels; left 2500 on width 1080 gives 270. Returns
     * null for a null rect or a non-positive size.
     */
    public static Rect qRectToRect(QRect r, int width, int height){
        if(r == null || width <= 0 || height <= 0) return null;
        Rect out = new Rect();
        out.left = scaleValue(r.left, width, 10000);
        out.right = scaleValue(r.right, width, 10000);
        out.top = scaleValue(r.top, height, 10000);
        out.bottom = scaleValue(r.bottom, height, 10000);
        return out;
    }

    public static int scaleValue(float val, int width, int scale){
        return Math.round(val * width / (float)scale);
    }

    /**
     * Converts pixel values into 1/10000 units, the reverse of qRectToRect; x 540 on width 1080
     * gives 5000.
     */
    public static Rect rectFToRect(RectF r, int width, int height){
        if(r == null || width <= 0 || height <= 0) return null;
        Rect out = new Rect();
        out.left = unscaleValue(r.left, width, 10000);
        out.top = unscaleValue(r.top, height, 10000);
        out.right = unscaleValue(r.right, width, 10000);
        out.bottom = unscaleValue(r.bottom, height, 10000);
        return out;
    }

    public static int unscaleValue(float val, int width, int scale){
        // Returns 0 for a zero width instead of dividing by it.
        if(width == 0) return 0;
        return Math.round(val * scale / (float)width);
    }

    /**
     * width and height describe the frame before rotation. At 90, rect (0,0,10,20) in a 100x50
     * frame becomes (30,0,50,10); any unlisted angle falls into case 0 and copies the rect.
     */
    public static QRect rotateRect(QRect r, int rotation, int width, int height){
        if(r == null) return null;
        QRect out = new QRect();
        switch (rotation){
            default:
            case 0:
                out.set(r.left, r.top, r.right, r.bottom);
                break;
            case 90:
                out.set(height - r.bottom, r.left, height - r.top, r.right);
                break;
            case 180:
                out.set(width - r.right, height - r.bottom, width - r.left, height - r.top);
                break;
            case 270:
                out.set(r.top, width - r.right, r.bottom, width - r.left);
                break;
        }
        return out;
    }

    /**
     * Computes a*b/c, returning 0 when c is 0.
     */
    public static float mulDivValue(float a, float b, int c) {
        if (c == 0) {
            return 0.0f;
        }
        return ((a * b) / c);
    }

    /**
     * Computes a*c/b, returning 0 when b is 0.
     */
    public static float divMulValue(float a, float b, int c) {
        if (b == 0) {
            return 0.0f;
        }
        return ((a * c) / b);
    }
}
