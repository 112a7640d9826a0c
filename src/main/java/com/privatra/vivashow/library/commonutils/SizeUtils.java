/*
 * Scales one size to fit inside or to cover a reference size while keeping its width-to-height
 * ratio. Both fitSize forms end in getFitSize, which does its multiplication in long so large
 * dimensions do not overflow int.
 */
package com.privatra.vivashow.library.commonutils;

import com.privatra.jallarix.common.MSize;

/**
 * Fits sizes into one another keeping their aspect ratio.
 */
public class SizeUtils {

    /**
     * The largest size of src's ratio inside target, e.g. 1920x1080 into 640x480 gives 640x360.
     * A null or empty size gives src back.
     */
    public static MSize fitSize(MSize src, MSize target) {
        return getFitSize(src, target, true);
    }

    /**
     * The largest size of the given width/height ratio inside box.
     */
    public static MSize fitSize(MSize box, float aspect) {
        if (box == null || aspect <= 0) {
            return box;
        }
        // Builds a probe of the wanted ratio at the box's height and then fits it. For a 1000x500
        // box with aspect 1.0, the probe is 500x500 and the result is 500x500.
        return fitSize(new MSize((int) (box.height * aspect), box.height), box);
    }

    /**
     * With fitIn, the largest size of src's ratio inside ref; without, the smallest one covering
     * ref. A null or empty size gives src back.
     */
    public static MSize getFitSize(MSize src, MSize ref, boolean fitIn) {
        if (src == null || ref == null || src.width <= 0 || src.height <= 0 || ref.width <= 0 || ref.height <= 0) {
            return src;
        }
        int width = ref.width;
        // First tries the full reference width. The long cast keeps src.height * ref.width from
        // overflowing int before the division.
        int height = (int) ((long) src.height * ref.width / src.width);
        // Reads as fitIn == (height > ref.height). Fitting in when too tall, or covering when not
        // tall enough, switches to the full reference height. For example, covering 640x480 with
        // 1920x1080 first gives 640x360, which is too short, so the result becomes 853x480.
        if (fitIn == height > ref.height) {
            height = ref.height;
            width = (int) ((long) src.width * ref.height / src.height);
        }
        return new MSize(width, height);
    }
}
