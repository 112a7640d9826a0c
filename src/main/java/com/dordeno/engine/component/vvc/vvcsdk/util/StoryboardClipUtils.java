/*
 * Reads and writes clip properties on a storyboard by numeric property id, and treats optional
 * head and tail covers as extra clips. getClipTotal and getClipAt share one index space in which a
 * head cover is index 0 and a tail cover is the last index, but only when hasCoverFlag passes. The
 * other helpers read size, speed, volume, reversal and JSON extras from one clip, fill in missing
 * tags, build thumbnails and replace a clip's source. setClipMute indexes the storyboard's own
 * clips, so callers shift the index past a head cover themselves.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VideoSpec;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.RangeConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.TagGenerator;

import jallarix.engine.base.QAudioGain;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;

public class StoryboardClipUtils {

    /**
     * With head and tail covers and three storyboard clips the total is 5: index 0 gives the head
     * cover, index 4 the tail cover and index 2 storyboard clip 1.
     */
    public static QClip getClipAt(QStoryboard story, int index) {
        if (story == null) {
            return null;
        }

        QClip qClip = null;
        int clipTotal = story.getClipCount();
        // Cover lookups run only when the flag check passes; otherwise cover properties are
        // ignored and the plain branch is used.
        if (hasCoverFlag(story)) {
            //有片头片尾
            if (hasHeadCover(story) && index == 0) {
                //去片头
                qClip = (QCover) story.getProperty(16392);
            } else if (hasTailCover(story) && index >= getClipTotal(story) - 1) {
                //去片尾
                qClip = (QCover) story.getProperty(16393);
            } else {
                int newIndex = index;
                if (hasHeadCover(story)) {
                    newIndex = newIndex - 1;
                }
                qClip = story.getClip(newIndex);
            }
        } else {
            if (index >= 0 && index < clipTotal) {
                //普通clip
                qClip = story.getClip(index);
            }
        }
        return qClip;
    }

    public static void fillClipTags(QStoryboard storyboard) {
        if (storyboard == null) {
            return;
        }
        // Resolves each index through getClipAt and skips null clips.
        int clipCount = ClipGroupUtils.getTotalClipCount(storyboard);
        for (int index = 0; index < clipCount; index++) {
            QClip clip = getClipAt(storyboard, index);
            if (clip == null) {
                continue;
            }
            // Property 12348 must be a String or null, or the cast throws; only empty tags are
            // replaced, so existing tags survive repeated calls.
            Object propertyTag = clip.getProperty(12348);
            if (TextUtils.isEmpty((String) propertyTag)) {
                //没有tag的clip填充上tag
                clip.setProperty(12348, TagGenerator.generateClipTag());
            }
        }
    }

    public static void fillEffectTags(QStoryboard storyboard, int effectType) {
        if (storyboard == null) {
            return;
        }
        QClip qDataClip = storyboard.getDataClip();
        if (qDataClip == null) {
            return;
        }

        int effectCount = ClipGroupUtils.getGroupEffectCount(qDataClip, effectType);
        for (int index = 0; index < effectCount; index++) {
            QEffect qEffect = ClipGroupUtils.findGroupEffect(qDataClip, effectType, index);
            if (qEffect == null) {
                continue;
            }
            // The same rule applies to effects on the data clip, using property 4302.
            Object propertyTag = qEffect.getProperty(4302);
            if (TextUtils.isEmpty((String) propertyTag)) {
                //没有tag的effect填充上tag
                qEffect.setProperty(4302, TagGenerator.generateEffectTag());
            }
        }
    }

    /**
     * Clips are tagged first, then effect types 20, 8, 3, 6, 1, 4 and 11 in that order; other
     * effect types are not touched.
     */
    public static void fillAllTags(QStoryboard storyboard) {
        //补全clip级别的tag
        fillClipTags(storyboard);
        //补全effect级别的tag
        fillEffectTags(storyboard, 20);
        fillEffectTags(storyboard, 8);
        fillEffectTags(storyboard, 3);
        fillEffectTags(storyboard, 6);
        fillEffectTags(storyboard, 1);
        fillEffectTags(storyboard, 4);
        fillEffectTags(storyboard, 11);
    }

    /**
     * Returns a centered crop in units of 10000 per side, with the destination given as height
     * then width. For 1920x1080 into 1000x1000, dstRatio is 1.0 and srcRatio 0.5625, so the else
     * branch gives left 2187 and right 7813.
     */
    public static QRect calcCropRect(int srcWidth, int srcHeight, int dstHeight, int dstWidth) {
        QRect crop;
        float dstRatio = dstWidth * 1.0f / dstHeight;
        float srcRatio = srcHeight * 1.0f / srcWidth;
        if (srcRatio > dstRatio) {
            // Equal bands come off the top and bottom; half the removed height, scaled to 10000,
            // becomes the top edge.
            int top = (int) ((srcHeight - (dstRatio * srcWidth)) * 10000 / 2 / srcHeight);
            int bottom = 10000 - top;
            crop = new QRect(0, top, 10000, bottom);
        } else {
            int left = (int) ((srcWidth - (srcHeight / dstRatio)) * 10000 / 2 / srcWidth);
            int right = 10000 - left;
            crop = new QRect(left, 0, right, 10000);
        }
        return crop;
    }

    public static VeMSize getClipSize(QClip clip) {
        return getClipSize(clip, false);
    }

    /**
     * Builds the size from the video info on 12291, scales it by the crop on 12314 unless
     * ignoreCrop is set, and swaps the sides for quarter turns; returns null when the clip or its
     * video info is missing.
     */
    public static VeMSize getClipSize(QClip clip, boolean ignoreCrop) {
        if (clip == null)
            return null;

        // 提取旋转角度来调整宽高
        int angle = 0;
        // Scene clips and covers keep angle 0; a null or non-Integer 12315 throws inside the try
        // and also leaves the angle at 0.
        if (!(clip instanceof QSceneClip) && !(clip instanceof QCover)) {
            try {
                angle = (Integer) clip.getProperty(12315);
                if (angle < 0) {
                    // -90 becomes 270 and 450 becomes 90; 360 is kept as it is and causes no swap.
                    angle = angle % 360 + 360;
                } else if (angle > 360) {
                    angle = angle % 360;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        VeMSize size = null;
        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
        if (videoInfo != null) {
            int width = videoInfo.get(QVideoInfo.WIDTH);
            int height = videoInfo.get(QVideoInfo.HEIGHT);
            if (!ignoreCrop) {
                QRect crop = (QRect) clip.getProperty(12314);
                if (crop != null) {
                    // A width of 1920 cropped from 2187 to 7813 keeps 1920*5626/10000 = 1080
                    // pixels.
                    width = width * (crop.right - crop.left) / 10000;
                    height = height * (crop.bottom - crop.top) / 10000;
                }
            }
            size = new VeMSize(width, height);
        }
        if (size != null && (angle == 90 || angle == 270)) {
            int tmp = size.height;
            size.height = size.width;
            size.width = tmp;
        }
        return size;
    }

    public static VeMSize getSizeByTag(QStoryboard storyboard, String tag) {
        // Returns the cropped size of the first clip whose tag matches; TextUtils.equals lets a
        // null tag match the first untagged clip.
        int clipTotal = getClipTotal(storyboard);
        for (int i = 0; i < clipTotal; i++) {
            QClip clip = getClipAt(storyboard, i);
            if (clip == null) {
                continue;
            }
            String clipTag = (String) clip.getProperty(12348);
            if (TextUtils.equals(tag, clipTag)) {
                return StoryboardClipUtils.getClipSize(clip);
            }
        }
        return null;
    }

    public static float getClipSpeed(QClip clip) {
        float speed = 1.0f;
        if (clip != null) {
            Object speedObj = clip.getProperty(QClip.PROP_SPEED);
            if (speedObj != null) {
                return ((Float) speedObj).floatValue();
            }
        }
        return speed;
    }

    public static String getClipSourcePath(QClip clip) {
        // The clip must be non-null; only source type 0 gives a path, and anything else gives an
        // empty string.
        QMediaSource source = (QMediaSource) clip.getProperty(QClip.PROP_SOURCE);
        if (source != null && source.getSourceType() == 0) {
            Object sourceObj = source.getSource();
            if (sourceObj != null) {
                return (String) sourceObj;
            }
        }
        return "";
    }

    public static int getClipVolumePercent(QClip clip) {
        int percent = 100;
        if (clip != null) {
            Object gainObj = clip.getProperty(12347);
            if (gainObj != null) {
                QAudioGain gain = (QAudioGain) gainObj;
                if (gain.gain != null && gain.gain.length > 0) {
                    // Only the first gain entry counts, truncated: 0.5 gives 50 and 0.333 gives
                    // 33; with no gain data the result is 100.
                    return (int) (100 * gain.gain[0]);
                }
            }
        }
        return percent;
    }

    public static String getClipExtra(QClip clip, String key) {
        if (clip == null || TextUtils.isEmpty(key)) {
            return "";
        }

        // Property 12338 holds JSON object text; malformed text or a non-object root throws from
        // Gson instead of returning an empty string.
        String clipExtra = (String) clip.getProperty(12338);
        if (TextUtils.isEmpty(clipExtra)) {
            return "";
        }

        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(clipExtra).getAsJsonObject();
        if (jsonObject == null) {
            return "";
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null) {
            return "";
        }
        return jsonElement.getAsString();
    }

    public static Bitmap createClipThumbnail(QClip clip, int time, int width, int height, boolean flagSource, boolean preview, boolean isPreview) {
        if (clip == null) {
            return null;
        }
        // A nonzero code from opening the thumbnail manager, with flag 65538 or 65537 chosen by
        // flagSource, returns null.
        int flag = flagSource ? 65538 : 65537;
        if (ThumbnailUtils.createThumbnail(clip, width, height, flag, false, isPreview) != 0) {
            return null;
        }

        QBitmap qbmp = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (qbmp == null) {
            return null;
        }

        // The manager is destroyed on both the failure and success paths after the frame read, and
        // the QBitmap is recycled in each path, after conversion on success.
        if (ThumbnailUtils.getThumbnail(clip, qbmp, time, preview) != 0) {
            if (!qbmp.isRecycled()) {
                qbmp.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        clip.destroyThumbnailManager();

        Bitmap abmp = QAndroidBitmapFactory.createBitmapFromQBitmap(qbmp, false);
        if (!qbmp.isRecycled()) {
            qbmp.recycle();
        }
        return abmp;
    }

    public static Long getStoryboardFlags(QStoryboard qStoryboard) {
        Long flags = 0L;
        if (qStoryboard == null) {
            return flags;
        }
        Object flagsObj = qStoryboard.getProperty(16394);
        if (flagsObj == null) {
            return flags;
        }
        return (Long) flagsObj;
    }

    public static int getClipTotal(QStoryboard storyboard) {
        // 获取原始clip总数目
        if (storyboard == null) {
            return 0;
        }

        int clipTotal = 0;
        // Covers are counted only when hasCoverFlag passes, one each, on top of the storyboard's
        // own clip count.
        if (hasCoverFlag(storyboard)) {
            //有片头
            if (hasHeadCover(storyboard)) {
                clipTotal = 1;
            }
            //有片尾,另外一个clip
            if (hasTailCover(storyboard)) {
                clipTotal = clipTotal + 1;
            }
        }
        clipTotal = clipTotal + storyboard.getClipCount();
        return clipTotal;
    }

    /**
     * Returns 2 when no clip is found at the combined index; otherwise returns the code of the
     * last setProperty call made.
     */
    public static int applyClipSource(QStoryboard story, VVCSourceModel sourceModel) {
        QClip clip = getClipAt(story, sourceModel.getIndex());
        if (clip == null) {
            return 2;
        } else {
            int ret;
            // Read before replaceWithSrc and written back to 12321 afterwards, so the clip keeps
            // its prior value across the replacement.
            boolean isOriClip = !isNotOriginalClip(clip);
            QMediaSource source = new QMediaSource(0, false, sourceModel.getPath());
            QRange srcRange = RangeConverter.toQRange(sourceModel.getSrcRange());
            QRange trimRange = RangeConverter.toQRange(sourceModel.getTrimRange());

            clip.replaceWithSrc(source, srcRange, trimRange);
            String path = PathUtils.normalizePath(sourceModel.getPath());
            // Only local paths get the trim range written again as a property.
            if (PathUtils.isLocalPath(path)) {
                clip.setProperty(QClip.PROP_TRIM_RANGE, trimRange);
            }
            clip.setProperty(12321, isOriClip);
            // Reversed sources set 12358 to false and 12325 to true and store the path under
            // 12327; forward sources set 12358 to true and 12325 to false.
            if (sourceModel.isReversed()) {
                clip.setProperty(12358, false);
                clip.setProperty(12325, sourceModel.isReversed());
                ret = clip.setProperty(12327, sourceModel.getPath());
            } else {
                clip.setProperty(12358, true);
                ret = clip.setProperty(12325, sourceModel.isReversed()); //reverse false
            }

            // Only a mute request writes 12300; a model with mute off leaves the current value as
            // it is.
            if (sourceModel.isMute()) {
                // setClipMute writes the negated mute value to the enable property 12300. The
                // index is shifted down by one when a head cover is present.
                setClipMute(story, hasCoverFlag(story) && hasHeadCover(story) ? sourceModel.getIndex() - 1 : sourceModel.getIndex(), sourceModel.isMute());
            }

            // A crop's setProperty code replaces ret; without a crop the clip's existing crop
            // stays.
            VideoSpec crop = sourceModel.getCrop();
            if (crop != null) {
                ret = clip.setProperty(12314, RangeConverter.toQRect(crop));
                return ret;
            }
            return ret;
        }

    }

    // Negation of the boolean stored under property 12321, which defaults to true when absent
    public static Boolean isNotOriginalClip(QClip clip) {
        boolean flag = true;
        if (clip != null) {
            Object prop = clip.getProperty(12321);
            if (prop instanceof Boolean) {
                flag = (Boolean) prop;
            }
        }
        return !flag;
    }

    public static boolean hasTailCover(QStoryboard qStoryboard) {
        return (qStoryboard != null && qStoryboard.getProperty(16393) != null);
    }

    /**
     * Reads 12300, which setClipMute writes as the negated mute flag, so a muted clip reads as not
     * enabled; an absent property gives false.
     */
    public static boolean isClipEnabled(QClip qClip) {
        if (qClip != null) {
            Object enableProp = qClip.getProperty(12300);
            if (enableProp == null) {
                return false;
            }

            return (boolean) enableProp;
        }

        return false;
    }

    /**
     * Returns 12325 only when 12326 is true; otherwise, and for a null clip or non-Boolean values,
     * returns false.
     */
    public static Boolean isClipReversed(QClip qClip) {
        boolean isOpenVideoReverse = false;
        boolean isReverse = false;
        if (qClip == null) {
            return isReverse;
        }
        Object ret = qClip.getProperty(12326);
        if (ret instanceof Boolean) {
            isOpenVideoReverse = (Boolean) ret;
        }

        if (isOpenVideoReverse) {
            ret = qClip.getProperty(12325);
            if (ret instanceof Boolean) {
                isReverse = (Boolean) ret;
            }
        }
        return isReverse;
    }

    public static boolean hasHeadCover(QStoryboard qStoryboard) {
        return (qStoryboard != null && qStoryboard.getProperty(16392) != null);
    }

    public static boolean hasCoverFlag(QStoryboard story) {
        Long storyFlags = getStoryboardFlags(story);
        // The flags must be strictly greater than the mask, compared as numbers rather than by a
        // bit test.
        return storyFlags != null && SourceTemplateCodes.HIGH_FLAG_MASK < storyFlags;
    }

    public static boolean setClipMute(QStoryboard storyboard, int clipIndex, Boolean isMute) {
        boolean success = false;
        if (storyboard == null) {
            success = false;
        } else if (clipIndex >= 0 && clipIndex < storyboard.getClipCount()) {
            QClip clip = storyboard.getClip(clipIndex);
            if (clip == null) {
                success = false;
            } else {
                if (clip.setProperty(12300, !isMute) == 0) {
                    success = true;
                }
            }
        }

        return success;
    }
}
