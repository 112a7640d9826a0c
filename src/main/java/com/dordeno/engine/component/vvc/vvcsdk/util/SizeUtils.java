/*
 * Scales a size to fit inside a target box while keeping its aspect ratio, and falls back to
 * 640x480 when any dimension is zero.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

public class SizeUtils {

    public static final VeMSize SIZE_QVGA = new VeMSize(320, 240);
    public static final VeMSize SIZE_VGA = new VeMSize(640, 480);

    public static VeMSize fitSize(VeMSize src, VeMSize target) {
        if (src == null || target == null) {
            return src;
        }
        if (src.width == 0 || src.height == 0 || target.width == 0 || target.height == 0) {
            return new VeMSize(SIZE_VGA.width, SIZE_VGA.height);
        }
        // Fits to the target height first, then to the width if that is too wide: 1920x1080 into
        // 640x640 gives width 1137, which is too wide, so the result is 640x360.
        int realWidth = src.width * target.height / src.height;
        int realHeight = target.height;
        if (realWidth > target.width) {
            realWidth = target.width;
            realHeight = src.height * target.width / src.width;
        }
        return new VeMSize(realWidth, realHeight);
    }

}
