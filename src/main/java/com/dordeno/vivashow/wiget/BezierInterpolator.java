/*
 * Maps animation progress through a cubic Bézier curve fixed at (0,0) and (1,1) with two
 * caller-given control points. getInterpolation samples the curve parameter in 4096 steps to find
 * where x reaches the input, then returns y at that step.
 */
package com.dordeno.vivashow.wiget;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 贝塞尔曲线动画插值器
 */
public class BezierInterpolator implements Interpolator {

    public static final float STEP = 1.0f / 4096;
    public final PointF controlPoint1 = new PointF();
    public final PointF controlPoint2 = new PointF();
    public int searchIndex = 0;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float input) {
        double outX = 0;
        if (input == 0) {
            searchIndex = 0;
        }
        // The search resumes at the cached searchIndex, so inputs are expected to rise from 0 to
        // 1. If no step reaches the input, outX stays at 4095/4096.
        for (int i = searchIndex; i < 4096; i++) {
            outX = i * STEP;
            if (cubicBezier(outX, controlPoint1.x, controlPoint2.x) >= input) {
                searchIndex = i;
                break;
            }
        }
        double outY = cubicBezier(outX, controlPoint1.y, controlPoint2.y);
        if (input == 1f) {
            searchIndex = 0;
        }
        return (float) outY;
    }

    public static double cubicBezier(double t, double c1, double c2) {
        double r = (1.0d - t);
        return 3 * r * r * t * c1 + 3 * r * t * t * c2 + t * t * t;
    }
}
