/*
 * Size helpers for placing a picture-in-picture clip. fitToRatio shrinks a size to an aspect
 * ratio, computeRelativeRect centres one size inside another in units of 1/10000, and
 * setTransformParams fills a transform parameter object.
 */
package com.selterel.moblle.camera.api.pip;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;

import jallarix.utils.QTransformPara;

public class PipGeometry {

    /**
     * For 720x405 inside 720x720, the result is left 0, right 10000, top 1575000 / 720 = 2187 and
     * bottom 2187 + 5625 = 7812. A zero parent dimension leaves that axis at 0.
     */
    public static Rect computeRelativeRect(MSize size, MSize parent) {
        int parentWidth = parent.width;
        int width = size.width;

        int parentHeight = parent.height;
        int height = size.height;

        int relativeRatio = 10000;
        Rect scaleRect = new Rect();
        // 相对父尺寸居中的区域，单位为万分之一
        if (parentWidth != 0) {
            scaleRect.left = (parentWidth - width) * relativeRatio / 2 / parentWidth;
            scaleRect.right = scaleRect.left + width * relativeRatio / parentWidth;
        }

        if (parentHeight != 0) {
            scaleRect.top = (parentHeight - height) * relativeRatio / 2 / parentHeight;
            scaleRect.bottom = scaleRect.top + height * relativeRatio / parentHeight;
        }

        return scaleRect;
    }


    /**
     * Returns the same object for null or a ratio of zero or below. For 720x720 at ratio 16/9, h =
     * 405, which fits, so the result is 720x405.
     */
    public static MSize fitToRatio(MSize size, float ratio) {

        if (size == null || ratio <= 0.0F) {
            return size;
        }
        int width = size.width;
        int height = size.height;
        int h = (int) (width / ratio);
        if (h > height) {
            width = (int) (height * ratio);
        } else {
            height = h;
        }

        return new MSize(width, height);
    }

    /**
     * Mutates and returns the given object, also setting its clear colour to 0, 0, 0 with alpha
     * 255.
     */
    public static QTransformPara setTransformParams(QTransformPara para, float scaleX, float scaleY, int angleZ, float shiftX, float shiftY, float rectLeft, float rectTop, float rectRight, float rectBottom) {
        para.mScaleX = scaleX;
        para.mScaleY = scaleY;
        para.mAngleZ = angleZ;
        para.mShiftX = shiftX;
        para.mShiftY = shiftY;
        para.mRectL = rectLeft;
        para.mRectT = rectTop;
        para.mRectR = rectRight;
        para.mRectB = rectBottom;
        para.mClearR = 0;
        para.mClearG = 0;
        para.mClearB = 0;
        para.mClearA = 255;
        return para;
    }
}
