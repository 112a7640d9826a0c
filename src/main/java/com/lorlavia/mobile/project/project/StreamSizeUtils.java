/*
 * Picks the output stream size of slide show themes. getThemeRatio reads a theme's export size
 * from its template file, and getSizeForRatio turns a width-over-height ratio into a size whose
 * long side is fixed.
 */
package com.lorlavia.mobile.project.project;

import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytInfo;
import com.privatra.jallarix.common.MSize;

import jallarix.engine.base.QStyle;
import jallarix.utils.QSize;

/**
 * The output size of slide show themes: the theme's own size when it names one, else portrait
 * 9:16 (status videos).
 */
public class StreamSizeUtils {
    public static final float DEFAULT_RATIO = 9f / 16f;
    /** The long side of the stream. */
    public static final int STREAM_LONG_SIDE = 1280;

    /** Width over height of the theme's output. */
    public static float getThemeRatio(long themeId) {
        XytInfo info = XytManager.getXytInfo(themeId);
        if (info == null || info.filePath == null) {
            return DEFAULT_RATIO;
        }
        QStyle style = new QStyle();
        // The style is destroyed in finally, so every return after it is made releases it,
        // including the failed ones.
        try {
            if (style.create(info.filePath, null, 0) != 0) {
                return DEFAULT_RATIO;
            }
            QSize size = new QSize();
            if (style.getThemeExportSize(size) != 0 || size.mWidth <= 0 || size.mHeight <= 0) {
                return DEFAULT_RATIO;
            }
            // An export size of 1080 by 1920 gives 0.5625, the same as DEFAULT_RATIO.
            return size.mWidth / (float) size.mHeight;
        } finally {
            style.destroy();
        }
    }

    /** A size of the ratio with its long side STREAM_LONG_SIDE, both sides multiples of 16. */
    public static MSize getSizeForRatio(float ratio) {
        if (ratio <= 0) {
            ratio = DEFAULT_RATIO;
        }
        int width;
        int height;
        // A ratio of 1 or more is landscape or square, so the width is fixed: 4:3 gives 1280 by
        // 960. Below 1 the height is fixed: 9:16 gives 720 by 1280.
        if (ratio >= 1f) {
            width = STREAM_LONG_SIDE;
            height = Math.round(STREAM_LONG_SIDE / ratio);
        } else {
            height = STREAM_LONG_SIDE;
            width = Math.round(STREAM_LONG_SIDE * ratio);
        }
        return new MSize(RangeConverter.roundToMultiple(width, 16), RangeConverter.roundToMultiple(height, 16));
    }
}
