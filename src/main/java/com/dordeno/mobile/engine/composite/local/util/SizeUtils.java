package com.dordeno.mobile.engine.composite.local.util;

import com.dordeno.mobile.engine.composite.local.entity._LocalSize;

public class SizeUtils {
    public final static float RATIO_3_4 = 3.f / 4.f;

    public final static float RATIO_4_3 = 4.f / 3.f;

    public final static float RATIO_1_1 = 1.f;

    public final static float RATIO_2_1 = 2.f / 1.f;

    public final static float RATIO_4_5 = 4.f / 5.f;

    public final static float RATIO_9_16 = 9.f / 16.f;

    public final static float RATIO_16_9 = 16.f / 9.f;

    public final static float RATIO_235_1 = 2.35f / 1.f;

    public final static int WIDTH_VGA = 640, HEIGHT_VGA = 480;

    public final static _LocalSize SMALL_SIZE = new _LocalSize(320, 240);

    /**
     * This is a shared instance with assignable fields; copy it before changing it, as scaleToFit
     * does.
     */
    public final static _LocalSize DEFAULT_SIZE = new _LocalSize(WIDTH_VGA, HEIGHT_VGA);

    public static _LocalSize defaultFrameSize() {

        _LocalSize des = new _LocalSize();
        {
            // With these constants isSmall is false and isDef is true, so the result is always
            // 480x480.
            boolean isSmall = (WIDTH_VGA == SMALL_SIZE.width) && (HEIGHT_VGA == SMALL_SIZE.height);
            boolean isDef = (WIDTH_VGA == DEFAULT_SIZE.width) && (HEIGHT_VGA == DEFAULT_SIZE.height);

            if (isSmall) {
                des.width = des.height = 240;
            }
            else if (isDef) {
                des.width = des.height = 480;
            }
            else {
                des.width = des.height = 720;
            }
        }

        return des;
    }

    /**
     * Returns the max size, larger when HD is supported.
     * 
     * @return Size, width*height
     */
    public static _LocalSize maxSize() {
        if (HdSupport.isHdSupported()) {
            return new _LocalSize(1920, 1920);
        }
        else {
            return new _LocalSize(1080, 1080);
        }
    }

    /**
     * Check if a float value is near by another.
     * 
     * @return 相近为true, 不相近为false
     */
    public static boolean isNear(float a, float b, float epsion) {
        // The comparison is strict, so a difference exactly equal to epsion counts as not near.
        if (Math.abs(a - b) < epsion) {
            return true;
        }
        return false;
    }

    public static boolean isInvalid(_LocalSize size) {
        if (null == size || size.width <= 0 || size.height <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Scale size so that it fits the boundary, keeping its ratio. If either size is invalid, a copy of
     * DEFAULT_SIZE is returned.
     * 
     * @param size the size to scale.
     * @param boundSize the boundary.
     */
    public static _LocalSize scaleToFit(_LocalSize size, _LocalSize boundSize) {
        if (null == size || null == boundSize) {
            // Null input returns size itself, possibly null, not a DEFAULT_SIZE copy.
            return size;
        }

        if (isInvalid(size) || isInvalid(boundSize)) {
            return new _LocalSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        }

        // Fits the height first, then the width if the width overflows; int division truncates.
        // Example: 1920x1080 in 720x720 gives 720x405. Side products above Integer.MAX_VALUE
        // overflow.
        int _w = size.width * boundSize.height / size.height;
        int _h = boundSize.height;
        if (_w > boundSize.width) {
            _h = size.height * boundSize.width / size.width;
            _w = boundSize.width;
        }

        return new _LocalSize(_w, _h);
    }

    /**
     * Resize a size according to a boundary, the returned max size will scale one of the side to the edge
     * then the other will change proportionally.
     */
    public static _LocalSize fitKeepRatio(_LocalSize size, _LocalSize maxSize) {
        // The result covers the bound rather than fitting inside it: the side with the smaller
        // scale factor is stretched to the bound. Example: 1920x1080 against 720x720 gives
        // 1280x720. Invalid input returns the maxSize instance itself.
        _LocalSize newMaxSize = null;
        if (!isInvalid(size) && !isInvalid(maxSize)) {

            float w = size.width / (float) (maxSize.width);
            float h = size.height / (float) (maxSize.height);
            int newWidth = maxSize.width;
            int newHeight = maxSize.height;

            if (w > h) {
                newWidth = (int) (size.width / h);
            }
            else {
                newHeight = (int) (size.height / w);
            }

            newWidth = alignTo(newWidth, 4);
            newHeight = alignTo(newHeight, 4);

            newMaxSize = new _LocalSize(newWidth, newHeight);
        }
        return newMaxSize != null ? newMaxSize : maxSize;

    }

    /**
     * Get the closest size of a size according to standard ratios ( 1:1, 3:4, 4:3, 4:5, 16:9, 9:16, 2:1,
     * 2.35:1 ) within 0.04.
     */
    public static _LocalSize closestRatioSize(_LocalSize size) {
        // Ratios are tried in the listed order, and the first within 0.04 wins; otherwise the raw
        // ratio is kept. A null size gives ratio 1. The shorter side is fixed at 720 with HD, else
        // 480, so 1280x720 gives 1280x720 with HD and 853x480 without.
        float ratio = -1.f;
        if (null != size) {
            float r = 1.0f * size.width / size.height;
            if (isNear(r, RATIO_1_1, 0.04f)) {
                ratio = RATIO_1_1;
            }
            else if (isNear(r, RATIO_3_4, 0.04f)) {
                ratio = RATIO_3_4;
            }
            else if (isNear(r, RATIO_4_3, 0.04f)) {
                ratio = RATIO_4_3;
            }
            else if (isNear(r, RATIO_4_5, 0.04f)) {
                ratio = RATIO_4_5;
            }
            else if (isNear(r, RATIO_16_9, 0.04f)) {
                ratio = RATIO_16_9;
            }
            else if (isNear(r, RATIO_9_16, 0.04f)) {
                ratio = RATIO_9_16;
            }
            else if (isNear(r, RATIO_2_1, 0.04f)) {
                ratio = RATIO_2_1;
            }
            else if (isNear(r, RATIO_235_1, 0.04f)) {
                ratio = RATIO_235_1;
            }
            else {
                ratio = r;
            }
        }

        ratio = Math.abs(ratio);
        if (ratio <= 1.0f) {
            if (HdSupport.isHdSupported()) {
                return new _LocalSize(720, (int) (720 / ratio));
            }
            else {
                return new _LocalSize(480, (int) (480 / ratio));
            }
        }
        else {
            if (HdSupport.isHdSupported()) {
                return new _LocalSize((int) (720 * ratio), 720);
            }
            else {
                return new _LocalSize((int) (480 * ratio), 480);
            }
        }
    }

    /**
     * Scale the size in landscape orientation to fit the boundary, then turn it back to the size's
     * orientation.
     * 
     * @param size See {@link _LocalSize}
     * @param maxSize See {@link _LocalSize}
     */
    public static _LocalSize rotateToOrientation(_LocalSize size, _LocalSize maxSize) {
        // Example: 1080x1920 in 1280x720 is fitted as 1920x1080, giving 1280x720, then swapped to
        // 720x1280.
        if (null == size) {
            return null;
        }

        _LocalSize tmp = null;
        int w = size.width;
        int h = size.height;

        // A square counts as portrait, and the final swap leaves it unchanged.
        boolean isLanscape = w > h;
        int longSide = isLanscape ? w : h;
        int shortSide = isLanscape ? h : w;

        tmp = scaleToFit(new _LocalSize(longSide, shortSide), maxSize);
        alignSize16(tmp);

        tmp = alignSize16(tmp);
        if (!isLanscape && null != tmp) {
            int t = tmp.width;
            tmp.width = tmp.height;
            tmp.height = t;
        }

        return tmp;
    }

    /**
     * Rounds to the nearest multiple, with halves rounding up: alignTo(1080, 16) is 1088 and
     * alignTo(405, 16) is 400. A non-positive to returns n unchanged.
     */
    public static int alignTo(int n, int to) {
        if (to > 0) {
            return ((n + to / 2) / to) * to;
        }
        return n;
    }

    /**
     * make size align with 16.
     * 
     * @param size
     * @return the same size instance which is changed to the value aligned with 16.
     */
    public static _LocalSize alignSize16(_LocalSize size) {
        // Changes the given instance and returns it.
        if (null != size) {
            int factor = 16;
            size.width = alignTo(size.width, factor);
            size.height = alignTo(size.height, factor);
        }
        return size;
    }

    /**
     * Fit a size to the limits of a resolution level.
     * 
     * @param level 1- 720p, 2- 1080p, 3- 1600p, 4- 2160p, others- 360p
     * @param size max size
     */
    public static _LocalSize resizeForLevel(int level, _LocalSize size) {
        // Changes size in place when it is 368x640 or 640x368. Levels other than 1-4 use the 360p
        // limits.
        if (null == size) {
            return null;
        }

        // 368x640 is changed to 360x640
        if (size.width == 368 && size.height == 640) {
            size.width = 360;
        }
        else if (size.height == 368 && size.width == 640) {
            size.height = 360;
        }

        _LocalSize resultSize = null;
        if (level == 1) {
            // 720p
            resultSize = SizeUtils.fitWithinLimit(size, 720, 1280);
        }
        else if (level == 2) {
            // 1080p
            resultSize = SizeUtils.fitWithinLimit(size, 1080, 1920);
        }
        else if (level == 3) {
            // 1600p
            resultSize = SizeUtils.fitWithinLimit(size, 1600, 2560);
        }
        else if (level == 4) {
            // 4k
            resultSize = SizeUtils.fitWithinLimit(size, 2160, 3840);
        }
        else {
            // 360p
            resultSize = SizeUtils.fitWithinLimit(size, 360, 640);
        }

        // Aligns in place to multiples of 16, e.g. a 1080x1920 result leaves as 1088x1920.
        alignSize16(resultSize);
        return resultSize;
    }

    /**
     * Scales so the short side meets limitShortSide, then clamps a long side that overshoots
     * limitLongSide by less than 8. A larger overshoot rescales src to fit a limitLongSide square.
     * With 720/1280, 1080x1920 gives 720x1280, while 1000x3000 first gives 720x2160 and then
     * 426x1280. An invalid src gives a limitShortSide square.
     */
    public static _LocalSize fitWithinLimit(_LocalSize src, int limitShortSide, int limitLongSide) {
        _LocalSize ratioSize = SizeUtils.fitKeepRatio(src, new _LocalSize(limitShortSide, limitShortSide));
        if (ratioSize.height < (limitLongSide + 8)) {
            if (ratioSize.height > limitLongSide) {
                ratioSize.height = limitLongSide;
            }
        }

        if (ratioSize.width < (limitLongSide + 8)) {
            if (ratioSize.width > limitLongSide) {
                ratioSize.width = limitLongSide;
            }
        }

        if (ratioSize.width > limitLongSide || ratioSize.height > limitLongSide) {
            return SizeUtils.scaleToFit(src, new _LocalSize(limitLongSide, limitLongSide));
        }

        return ratioSize;
    }

    /**
     * 默认返回 640x480
     */
    public static _LocalSize defaultSize() {
        // Returns a new instance on each call, unlike the shared DEFAULT_SIZE.
        _LocalSize size = new _LocalSize();
        size.width = WIDTH_VGA;
        size.height = HEIGHT_VGA;
        return size;
    }
}
