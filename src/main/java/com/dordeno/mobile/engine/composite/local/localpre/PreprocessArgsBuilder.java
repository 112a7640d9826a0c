/*
 * Builds the argument object for image alignment from a detected face and the event's alignment
 * settings, and derives temp paths for rotated copies.
 */
package com.dordeno.mobile.engine.composite.local.localpre;

import android.graphics.Point;

import com.dordeno.mobile.engine.composite.local.event.PreprocessEvent;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.local.util.ImageUtils;

import jallarix.engine.base.QUtils;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class PreprocessArgsBuilder {

    public static final String JPG_SUFFIX = ".jpg";

    public static QUtils.PreprocessArgs buildPreprocessArgs(QRect faceRect, Point jaw,
                                                            PreprocessEvent rule) {
        QUtils.PreprocessArgs param = new QUtils.PreprocessArgs();
        // Alignment target settings are copied only when alignment is enabled; otherwise param
        // keeps its defaults.
        if (rule.enableImageAlign && rule.imageAlign != null) {
            param.type = rule.imageAlign.type;
            param.targetHeight = rule.imageAlign.targetHeight;
            param.targetWidth = rule.imageAlign.targetWidth;
            param.targetHeadSize = rule.imageAlign.targetHeadSize;
        }
        QUtils.Geo geo = param.geo;
        // Converts the rectangle's edges to an origin plus a size: left 10, top 20, right 110,
        // bottom 170 gives x 10, y 20, width 100, height 150. faceRect must be non-null.
        geo.x = faceRect.left;
        geo.y = faceRect.top;
        geo.height = faceRect.bottom - faceRect.top;
        geo.width = faceRect.right - faceRect.left;
        if (jaw != null) {
            QPoint geoJaw = geo.jaw;
            geoJaw.x = jaw.x;
            geoJaw.y = jaw.y;
        }

        if (rule.anchor != null) {
            QPoint anchor = param.anchor;
            anchor.x = rule.anchor.x;
            anchor.y = rule.anchor.y;
        }
        return param;
    }

    public static String rotatePath(String imagePath, String path) {
        // The temp name joins path, a timestamp and the source's base name with a .jpg suffix.
        // LocalPre treats an empty return as no rotation and keeps the source.
        return ImageUtils.rotateImage(imagePath,
                path + "temp_rotate-" + System.currentTimeMillis() +
                        CompositeFileUtils.getFileNameWithoutExtension(imagePath) +
                        JPG_SUFFIX);
    }

}
