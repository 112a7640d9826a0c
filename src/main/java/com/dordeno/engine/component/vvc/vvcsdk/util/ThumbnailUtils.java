/*
 * Groups shared size and thumbnail helpers for storyboards and clips. These cover aspect-ratio
 * fitting, rounding sizes to multiples of 4 or 16, choosing a stream size from the static
 * streamWidth/streamHeight pair, creating and reading clip thumbnails, reading durations and
 * setting a crop rect. The static fields are mutable shared state: the stream-size methods read
 * streamWidth/streamHeight, and getAnimatedFrameInfo fills a process-wide cache keyed by template
 * and size. createThumbnail sizes its output through fitRect and alignTo before passing it to the
 * clip.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorIdUtil;

import java.util.HashMap;
import java.util.Map;

import jallarix.utils.LogUtils;
import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class ThumbnailUtils {

    public static final String TAG = "VVCSDKUtil";
    /**
     * Mutable stream size shared by every caller; the static block starts it at 640x480.
     * getDefaultMVStreamSize and getMVStreamSizeForMode compare it against the 320x240, 640x480
     * and 1280x720 presets.
     */
    public static int streamWidth;
    public static int streamHeight;

    /**
     * Pixel budget for limitSizeToPixelCount: 640 * 640 = 409600.
     */
    public static final int MAX_PIXEL_COUNT = 640 * 640;
    public static final VeMSize MV_SIZE_SMALL = new VeMSize(320, 240);
    public static final VeMSize MV_SIZE_LARGE = new VeMSize(640, 480);

    static {
        streamWidth = 640;
        streamHeight = 480;
    }

    /**
     * Process-wide cache for getAnimatedFrameInfo, keyed by template plus WxH. Nothing in this
     * class removes entries from it.
     */
    public static final Map<String, QStyle.QAnimatedFrameTemplateInfo> animatedFrameCache = new HashMap<>();

    /**
     * 获取故事板的fps
     *
     * @param storyboard 待获取fps的故事板。
     * @return fps
     */
    public static int getStoryboardFps(QStoryboard storyboard) {
        // The fallback of 20 is kept when calStoryboardFps throws any Exception.
        int fps = 20;
        try {
            fps = QUtils.calStoryboardFps(storyboard, 60);
        } catch (Exception e) {
        }
        return fps;
    }

    /**
     * Rounds both sides of dstSize in place to the nearest multiple of 16 and returns the same
     * object; null passes through. For example, 854x480 becomes 848x480, since (854 + 8) / 16 = 53
     * and 53 * 16 = 848.
     */
    public static VeMSize alignSizeTo16(VeMSize dstSize) {
        if (dstSize != null) {
            dstSize.width = alignTo(dstSize.width, 16);
            dstSize.height = alignTo(dstSize.height, 16);
        }
        return dstSize;
    }

    /**
     * Rounds to the nearest multiple of unit, with halves going up, by adding unit / 2 before
     * integer division. For example, alignTo(30, 4) = 32 / 4 * 4 = 32 and alignTo(29, 4) = 31 / 4
     * * 4 = 28. Values below unit / 2 round to 0, and a unit of 0 or less returns value unchanged.
     */
    public static int alignTo(int value, int unit) {
        if (unit > 0) {
            int tmp = (value + (unit / 2));
            return (tmp / unit) * unit;
        }
        return value;
    }

    public static VeMSize getDefaultMVStreamSize() {
        VeMSize mvStreamSize = new VeMSize();
        // Only exact matches to the presets count. Any other stream size falls through to
        // 1280x720.
        boolean isSmallSize = (streamWidth == MV_SIZE_SMALL.width && streamHeight == MV_SIZE_SMALL.height);
        boolean is44Large = (streamWidth == MV_SIZE_LARGE.width && streamHeight == MV_SIZE_LARGE.height);
        boolean is169Large = (streamWidth == 1280) && (streamHeight == 720);
        if (isSmallSize) {
            mvStreamSize.width = 320;
            mvStreamSize.height = 240;
        } else if (is44Large) {
            mvStreamSize.width = 640;
            mvStreamSize.height = 480;
        } else {
            if (is169Large) {
                mvStreamSize.width = 1280;
                mvStreamSize.height = 720;
            } else {
                mvStreamSize.width = 1280;
                mvStreamSize.height = 720;
            }
        }
        LogUtils.d(TAG, "calcMVStreamSize =" + mvStreamSize);
        return mvStreamSize;
    }

    /**
     * @param clip      the receiver
     * @param width     border width of the thumbnail
     * @param height    border height of the thumbnail
     * @param timestamp timestamp of the thumbnail
     * @return result code of createThumbnailManager, 2 on invalid input
     */
    public static int createThumbnail(QClip clip, int width, int height, int timestamp, boolean limitToBounds, boolean preferLoaded) {
        // A null clip, a non-positive width or height, or a clip with no source-type property
        // skips everything and yields 2.
        if (clip != null && width > 0 && height > 0) {
            int clipSrcType = -1;
            Integer srcTypeProperty = (Integer) clip.getProperty(12289);
            if (srcTypeProperty != null) {
                clipSrcType = srcTypeProperty;
                // Source type 2 uses the fitRect result capped at the source size, so its
                // thumbnail is never larger than the source. Other types use the full source size
                // from the video info.
                boolean isImportVideo = clipSrcType == 2;
                QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
                Rect origRect = new Rect(0, 0, videoInfo.get(3), videoInfo.get(4));
                Rect borderRect = new Rect(0, 0, width, height);
                // fitRect covers the border. For example, a 1920x1080 source in a 100x100 border
                // gives a 178x100 rect, which alignTo below turns into 180x100.
                Rect dstRect = fitRect(origRect, borderRect);
                int thumbnailWidth = 0;
                int thumbnailHeight = 0;
                if (isImportVideo) {
                    thumbnailWidth = Math.min(origRect.width(), dstRect.width());
                    thumbnailHeight = Math.min(origRect.height(), dstRect.height());
                } else {
                    thumbnailWidth = videoInfo.get(3);
                    thumbnailHeight = videoInfo.get(4);
                }
                //宽高对齐到4
                thumbnailWidth = alignTo(thumbnailWidth, 4);
                thumbnailHeight = alignTo(thumbnailHeight, 4);
                // limitToBounds only chooses the overload that takes an extra true. The clip's
                // return code is passed straight back.
                if (limitToBounds) {
                    return clip.createThumbnailManager(thumbnailWidth, thumbnailHeight, timestamp, true, preferLoaded);
                } else {
                    return clip.createThumbnailManager(thumbnailWidth, thumbnailHeight, timestamp, preferLoaded);
                }
            }
        }
        return 2;
    }

    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String template, QSize size) {
        QStyle.QAnimatedFrameTemplateInfo animatedFrameTemplateInfo = null;
        if (!TextUtils.isEmpty(template) && size != null) {
            // For example, template "a" at 320x240 gives the key "a_320x240", so the same template
            // at different sizes is cached separately.
            String cacheKey = template + "_" + size.mWidth + "x" + size.mHeight;
            if (animatedFrameCache.containsKey(cacheKey)) {
                animatedFrameTemplateInfo = animatedFrameCache.get(cacheKey);
                if (animatedFrameTemplateInfo != null) {
                    return animatedFrameTemplateInfo;
                }
            }

            // A StackOverflowError from the query is swallowed and leaves null. Nulls are not
            // cached, so the next call with the same key queries again.
            try {
                animatedFrameTemplateInfo = QUtils.getAnimatedFrameInfo(engine, template, size);
            } catch (StackOverflowError e) {
            }

            if (animatedFrameTemplateInfo != null) {
                animatedFrameCache.put(cacheKey, animatedFrameTemplateInfo);
            }
        }

        return animatedFrameTemplateInfo;
    }

    public static int getThumbnail(QClip clip, QBitmap qbitmap, int timestamp, boolean preferLoaded) {
        if (clip != null && qbitmap != null) {
            // An IllegalArgumentException from the clip is reported as code 1044482; a null clip
            // or bitmap gives 2.
            try {
                return clip.getThumbnail(qbitmap, timestamp, preferLoaded);
            } catch (IllegalArgumentException e) {
                return 1044482;
            }
        } else {
            return 2;
        }
    }

    /**
     * Scales orig to cover border while keeping its aspect ratio, centres it, then makes each side
     * at least 2 and even. A null orig, or one with a non-positive side, is returned as is.
     * Example with 1920x1080 into 100x100: right = 192000 / 1080 = 177, and padding -77 / 2 = -38
     * gives left -38, right 139; width 177 is odd, so right becomes 140.
     */
    public static Rect fitRect(Rect orig, Rect border) {
        if (orig == null || orig.width() <= 0 || orig.height() <= 0) {
            return orig;
        }
        Rect dstRect = new Rect(0, 0, border.width(), border.height());
        // The cross-multiplied comparison avoids floats. It is true when orig is relatively wider
        // than border, so the height stays at the border's and the width grows past it.
        if (orig.width() * border.height() > border.width() * orig.height()) {
            dstRect.right = orig.width() * border.height() / orig.height();
        } else {
            dstRect.bottom = orig.height() * border.width() / orig.width();
        }
        // Padding is negative on the overflowing side, which shifts the rect left or up so it
        // stays centred on the border.
        int paddingX = border.width() - dstRect.width();
        int paddingY = border.height() - dstRect.height();
        dstRect.left += paddingX / 2;
        dstRect.right += paddingX / 2;
        dstRect.top += paddingY / 2;
        dstRect.bottom += paddingY / 2;
        // A side under 2 is widened by moving its far edge to coordinate 2.
        if (dstRect.width() < 2) {
            dstRect.right = 2;
        }
        if (dstRect.height() < 2) {
            dstRect.bottom = 2;
        }

        // An odd side is made even by moving its far edge out by one.
        if (dstRect.width() % 2 != 0) {
            dstRect.right++;
        }
        if (dstRect.height() % 2 != 0) {
            dstRect.bottom++;
        }
        return dstRect;
    }

    /*scale dstSize to the aspect ratio of srcSize, aligned to 4*/
    public static VeMSize fitSize(VeMSize srcSize, VeMSize dstSize) {
        if (srcSize != null && dstSize != null) {
            if (srcSize.width > 0 &&
                    srcSize.height > 0 &&
                    dstSize.width > 0 &&
                    dstSize.height > 0) {
                // Example with src 1920x1080 and dst 640x640: wRatio is 3.0 and hRatio is 1.6875.
                // Width becomes (int)(1920 / 1.6875) = 1137 and height stays 640, and alignTo then
                // gives 1136x640. The side with the smaller ratio keeps dst's value and the other
                // grows, so the result covers dst.
                float wRatio = srcSize.width * 1.0f / dstSize.width;
                float hRatio = srcSize.height * 1.0f / dstSize.height;
                int resultWidth = dstSize.width;
                int resultHeight = dstSize.height;
                if (wRatio > hRatio) {
                    resultWidth = (int) (srcSize.width / hRatio);
                } else {
                    resultHeight = (int) (srcSize.height / wRatio);
                }
                resultWidth = alignTo(resultWidth, 4);
                resultHeight = alignTo(resultHeight, 4);
                return new VeMSize(resultWidth, resultHeight);
            }
        }
        // Returns null for any null or non-positive input.
        return null;
    }

    public static VeMSize fitSizeOrDefault(VeMSize srcSize, VeMSize dstSize) {
        VeMSize sizeForClip = fitSize(srcSize, dstSize);
        // On failure the same dstSize object is returned, not a copy.
        return sizeForClip != null ? sizeForClip : dstSize;
    }

    public static int getDefaultAlignment() {
        return 4;
    }

    public static int getMaxDimension() {
        return 1024;
    }

    public static HashMap<String, String> getXytDownloadUrls(long[] xytIDs) {

        // Returns null for null or empty input, or when the SDK client has no URL map; otherwise
        // it returns a new map, which may be empty.
        if (xytIDs == null || xytIDs.length == 0) {
            return null;
        }
        HashMap<String, String> urlMap = XySDKClient.getInstance().getXytDownloadUrlMap();

        if (urlMap == null) {
            return null;
        }

        HashMap<String, String> ret = new HashMap<>();

        for (long xytID : xytIDs) {
            // Only IDs with no local template path are looked up, and only UUIDs present in the
            // SDK map are copied. Repeated IDs collapse to one entry per UUID.
            if (EditorIdUtil.getTemplatePath(xytID) == null) {
                String uuid = EditorIdUtil.getTemplateUuid(xytID);
                if (urlMap.containsKey(uuid)) {
                    ret.put(uuid, urlMap.get(uuid));
                }
            }
        }

        return ret;
    }

    public static VeMSize getMVStreamSizeForMode(boolean isViewStreamSize) {
        VeMSize mvStreamSize = new VeMSize();
        boolean isSmallSize = (streamWidth == MV_SIZE_SMALL.width && streamHeight == MV_SIZE_SMALL.height);
        boolean is44Large = (streamWidth == MV_SIZE_LARGE.width && streamHeight == MV_SIZE_LARGE.height);
        boolean is169Large = (streamWidth == 1280) && (streamHeight == 720);
        // Non-view mode widens the two smaller presets to 428x240 and 854x480. The 1280x720
        // fallback is the same in both modes.
        if (isSmallSize) {
            if (!isViewStreamSize) {
                mvStreamSize.width = 428;
                mvStreamSize.height = 240;
            } else {
                mvStreamSize.width = 320;
                mvStreamSize.height = 240;
            }
        } else if (is44Large) {
            if (!isViewStreamSize) {
                mvStreamSize.width = 854;
                mvStreamSize.height = 480;
            } else {
                mvStreamSize.width = 640;
                mvStreamSize.height = 480;
            }
        } else {
            if (is169Large) {
                mvStreamSize.width = 1280;
                mvStreamSize.height = 720;
            } else {
                mvStreamSize.width = 1280;
                mvStreamSize.height = 720;
            }
        }
        LogUtils.d(TAG, "calcMVStreamSize =" + mvStreamSize);
        return mvStreamSize;
    }

    public static int getStoryboardDuration(QStoryboard storyboard) {
        if (storyboard == null) {
            return 0;
        }
        // When the primary flag is set, clip indices are shifted by one when asking ClipGroupUtils
        // for durations.
        boolean hasDataClip = ClipGroupUtils.hasPrimaryFlag(storyboard);
        int count = storyboard.getClipCount();
        int resultDuration = -1;
        // Stops at the first clip whose duration is zero or more. If no clip has one, the last
        // negative value stays and becomes 0 at the end; an empty storyboard also ends as 0.
        for (int i = 0; i < count; ++i) {
            int duration = ClipGroupUtils.getClipDuration(storyboard, hasDataClip ? 1 + i : i);
            resultDuration = duration;
            if (duration >= 0) {
                break;
            }
        }
        //超过总长不计算转场
        if (hasDataClip) {
            // Only the transition at index 0 is read. Its range value at index 1 is added as a
            // length, and only when it is positive.
            QRange transRange = storyboard.getTransitionTimeRange(0);
            if (transRange != null) {
                int tranDuration = transRange.get(1);
                if (tranDuration > 0 && (resultDuration + tranDuration) < storyboard.getDuration()) {
                    resultDuration += tranDuration;
                }
            }
        }
        return resultDuration >= 0 ? resultDuration : 0;
    }

    /**
     * Divides both sides by 1, 2, 3 and so on until their product fits MAX_PIXEL_COUNT. Example
     * with 1920x1080: at 2 the size is 960x540 = 518400, which is too many; at 3 it is 640x360 =
     * 230400, so the result is 640x360. A 0x0 input stops at the first step.
     */
    public static VeMSize limitSizeToPixelCount(int minSide, int maxSide) {
        int wOrig = minSide;
        int hOrig = maxSide;
        int maxpixelcount = MAX_PIXEL_COUNT;
        int wSample;
        int hSample;
        for (int i = 1; ; i++) {
            wSample = (wOrig / i);
            hSample = (hOrig / i);
            // Once the sample fits, the shifts floor both sides to a multiple of 4. Flooring can
            // only shrink the product, so the result stays within the budget.
            if ((wSample * hSample) <= maxpixelcount) {
                //宽高对齐到4
                wSample = ((wSample >> 2) << 2);
                hSample = ((hSample >> 2) << 2);
                break;
            }
        }
        return new VeMSize(wSample, hSample);
    }

    //保持宽高方向不变
    public static VeMSize fitSizeKeepOrientation(VeMSize srcSize, VeMSize dstSize) {
        if (srcSize == null) {
            return null;
        }
        // Sides are swapped so the longer one is the width during fitting. A square input counts
        // as portrait, so its fitted result is swapped back.
        boolean isL = srcSize.width > srcSize.height;
        int wOrig = isL ? srcSize.width : srcSize.height;
        int hOrig = isL ? srcSize.height : srcSize.width;
        VeMSize newSize = SizeUtils.fitSize(new VeMSize(wOrig, hOrig), dstSize);
        // Both sides are rounded to multiples of 16. A null from SizeUtils.fitSize passes through
        // both calls and is returned.
        alignSizeTo16(newSize);
        newSize = alignSizeTo16(newSize);
        if (!isL && newSize != null) {
            int tmp = newSize.width;
            newSize.width = newSize.height;
            newSize.height = tmp;
        }
        return newSize;
    }

    public static boolean isNear(float f1, float f2, float diff) {
        // The comparison is strict: a difference exactly equal to diff is not near.
        return Math.abs(f1 - f2) < diff;
    }


    /**
     * rect must be non-null. Its four edges are copied into a QRect and written as property 12314
     * of the data clip, and the result is true only when setProperty returns 0. A null storyboard
     * or missing data clip gives false and nothing is written.
     */
    public static boolean setCropRect(QStoryboard storyboard, Rect rect) {
        if (storyboard == null) {
            return false;
        }
        QClip dataClip = storyboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        QRect qRect = new QRect();
        qRect.left = rect.left;
        qRect.right = rect.right;
        qRect.top = rect.top;
        qRect.bottom = rect.bottom;
        int ret = dataClip.setProperty(12314, qRect);
        return ret == 0;
    }
}
