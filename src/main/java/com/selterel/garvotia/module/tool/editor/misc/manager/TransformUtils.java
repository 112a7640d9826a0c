/*
 * Geometry helpers for placing a picture in a canvas. They compute a centred rectangle in
 * ten-thousandths of the canvas, an aspect-fit size, and fill an engine transform parameter
 * object.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;

import jallarix.utils.QTransformPara;

public class TransformUtils {
    /**
     * Centres the sub size in the canvas using integer units of 1/10000. For example, width 500 in
     * 1000 gives left 2500 and right 7500. A zero canvas side leaves that pair of edges at 0.
     */
    public static Rect getRelativeRect(MSize subMSize, MSize canvasSize) {
        int subWidth = subMSize.width;
        int rootWidth = canvasSize.width;
        int subHeight = subMSize.height;
        int rootHeight = canvasSize.height;

        Rect relativeSubJMRectToRoot = new Rect();
        if (rootWidth != 0) {
            relativeSubJMRectToRoot.left = ((rootWidth - subWidth) * 10000 / 2) / rootWidth;
            relativeSubJMRectToRoot.right =
                    relativeSubJMRectToRoot.left + ((subWidth) * 10000) / rootWidth;
        }

        if (rootHeight != 0) {
            relativeSubJMRectToRoot.top = ((rootHeight - subHeight) * 10000 / 2) / rootHeight;
            relativeSubJMRectToRoot.bottom =
                    relativeSubJMRectToRoot.top + ((subHeight) * 10000) / rootHeight;
        }
        return relativeSubJMRectToRoot;
    }



    /* 根据屏幕比例，缩放画面*/
    public static MSize scaleSize(MSize origin, float ratio) {
        // Finds the largest size with width/height equal to ratio that fits in origin. 1080x1920
        // at ratio 16/9 gives 1080x607, and 1920x1080 at 0.5625 gives 607x1080. A null origin or a
        // non-positive ratio returns origin itself.
        if (origin == null || ratio <= 0) {
            return origin;
        }

        int height = (int) (origin.width / ratio);
        int width = 0;

        if (height > origin.height) {
            width = (int) (origin.height * ratio);
            height = origin.height;
        } else {
            width = origin.width;
        }

        MSize result = new MSize(width, height);
        return result;
    }

    /**
     * Fills the passed object, resets its clear channels to 0, 0, 0 and 255, and returns that same
     * object.
     */
    public static QTransformPara fillTransformPara(QTransformPara qTransformInfo, float mScaleX, float mScaleY, int mAngleZ, float mShiftX, float mShiftY, float mRectL, float mRectT, float mRectR, float mRectB) {
        qTransformInfo.mScaleX = mScaleX;
        qTransformInfo.mScaleY = mScaleY;
        qTransformInfo.mAngleZ = mAngleZ;
        qTransformInfo.mShiftX = mShiftX;
        qTransformInfo.mShiftY = mShiftY;

        qTransformInfo.mRectL = mRectL;
        qTransformInfo.mRectT = mRectT;
        qTransformInfo.mRectR = mRectR;
        qTransformInfo.mRectB = mRectB;

        qTransformInfo.mClearR = 0;
        qTransformInfo.mClearG = 0;
        qTransformInfo.mClearB = 0;
        qTransformInfo.mClearA = 255;
        return qTransformInfo;
    }
}
