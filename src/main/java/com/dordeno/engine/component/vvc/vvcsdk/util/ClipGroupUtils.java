/*
 * Reads and changes storyboard, clip and effect state through the engine's numbered properties:
 * watermark data in effect group 200, output size, flags, clip timing and counts. It also maps
 * source types to codes and adds an audio effect. Group lookups pass the group id through
 * getGroupByType, so findGroupEffect and getGroupEffectCount share that mapping. getOutputSize
 * prefers the size stored by setStoryboardSize and otherwise derives one in calcOutputSize from
 * the storyboard flag and the first content clip. The flag checks read storyboard properties
 * 16392, 16393 and 16394, and hasHighFlag decides whether the other two affect counts and sizes.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VeRange;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorIdUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.RangeConverter;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QAudioGain;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QTransition;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class ClipGroupUtils {


    /**
     * Clip extra key that getWatermarkCodes reads from each clip in turn.
     */
    public static final String WATERMARK_KEY = "xy_digital_watermark_code_key";

    /**
     * Returns the second value of the range in property 4098 of the first group-200 effect, the
     * same value getClipDuration reads as a length; 0 when the clip has no such effect or range.
     */
    public static int getWatermarkDuration(QClip qClip) {
        int duration = 0;
        if (getGroupEffectCount(qClip, 200) > 0) {
            QEffect effect = findGroupEffect(qClip, 200, 0);
            if (effect != null) {
                QRange range = (QRange) effect.getProperty(4098);
                if (range != null) {
                    duration = range.get(1);
                }
            }
        }
        return duration;
    }

    /**
     * Returns property 4103 of the first group-200 effect as a String; the empty string when the
     * group is empty or the effect is missing, while an unset property comes back as null.
     */
    public static String getWatermarkCode(QClip qClip) {
        String code;
        int groupEffectCount = getGroupEffectCount(qClip, 200);
        if (groupEffectCount <= 0) {
            return "";
        }
        QEffect effect = findGroupEffect(qClip, 200, 0);
        if (effect == null) {
            code = "";
        } else {
            code = (String) effect.getProperty(4103);
        }
        return code;
    }

    /**
     * A null clip or negative index gives null; otherwise the clip is asked under the group mapped
     * by getGroupByType, e.g. group 200 becomes 1.
     */
    public static QEffect findGroupEffect(QClip qClip, int groupId, int index) {
        if (qClip == null || index < 0) {
            return null;

        }
        return qClip.getEffectByGroup(getGroupByType(groupId), groupId, index);
    }

    /**
     * Counts under the same mapped group as findGroupEffect, so a count above zero means index 0
     * can be looked up; 0 for a null clip.
     */
    public static int getGroupEffectCount(QClip qClip, int groupId) {
        if (qClip != null) {
            return qClip.getEffectCountByGroup(getGroupByType(groupId), groupId);
        }
        return 0;
    }

    /**
     * Returns null for a null or clipless storyboard and when no clip carries the key; otherwise
     * it stops at the first clip with a non-empty value, so the list holds exactly one code.
     */
    public static List<String> getWatermarkCodes(QStoryboard qStoryboard) {
        int clipCount = qStoryboard == null ? 0 : qStoryboard.getClipCount();
        if (clipCount <= 0) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            QClip clip = qStoryboard.getClip(i);
            String clipExtra = StoryboardClipUtils.getClipExtra(clip, WATERMARK_KEY);
            if (TextUtils.isEmpty(clipExtra)) {
                continue;
            } else {
                codes.add(clipExtra);
                return codes;
            }
        }
        return null;
    }


    /**
     * With the primary flag set, the clip at index 1 is measured instead of index 0; a missing
     * clip yields the fixed 480x480 size.
     */
    public static VeMSize getStoryboardSize(QStoryboard qStoryboard) {
        QClip qClip;
        if (hasPrimaryFlag(qStoryboard)) {
            qClip = StoryboardClipUtils.getClipAt(qStoryboard, 1);
        } else {
            qClip = StoryboardClipUtils.getClipAt(qStoryboard, 0);
        }
        if (qClip == null) {
            return new VeMSize(480, 480);
        }
        return StoryboardClipUtils.getClipSize(qClip);
    }

    /**
     * Group models index into the storyboard-wide list from VVCEffectUtil, other models into the
     * data clip's effects of the model's group id; an index past the end gives null.
     */
    public static QEffect findSourceEffect(QStoryboard qStoryboard, VVCSourceModel clipModel) {
        QEffect qEffect = null;
        if (qStoryboard == null || clipModel == null) {
            return null;
        }
        int index = clipModel.getIndex();
        if (clipModel.isGroup()) {
            List<QEffect> groupEffects = VVCEffectUtil.getGroupEffects(qStoryboard);
            if (index < groupEffects.size()) {
                qEffect = groupEffects.get(index);
            }
        } else {
            qEffect = findGroupEffect(qStoryboard.getDataClip(), clipModel.getGroupId(), index);
        }
        return qEffect;
    }

    /**
     * Order: a theme size for a high flag, then the default stream size when bit 41 is set, else
     * the first clip's size snapped, shrunk to the default and padded for the high flag.
     * isViewStreamSize only reaches getSizeFromCode.
     */
    public static VeMSize calcOutputSize(QStoryboard qStoryboard, boolean isViewStreamSize) {
        if (qStoryboard == null) {
            return null;
        }
        VeMSize size;
        boolean isHigh = hasHighFlag(qStoryboard);
        if (isHigh) {
            // Only flags above HIGH_FLAG_MASK reach here; a theme size derived from the flag wins,
            // then bit 41 selects the default stream size, else the clip-based path below runs.
            long flagValue = getStoryboardFlag(qStoryboard);
            if (flagValue > 0 && !SourceTemplateCodes.isHighFlagExact(flagValue)) {
                size = getSizeFromCode(isViewStreamSize, EditorIdUtil.toThemeId(flagValue));
                if (size != null) {
                    return size;
                }
                if (TemplateUtils.hasFlagBit41(flagValue)) {
                    return ThumbnailUtils.getDefaultMVStreamSize();
                }
            }
        }
        size = getStoryboardSize(qStoryboard);
        if (size != null) {
            VeMSize landscapeSize;
            VeMSize fitSize;
            VeMSize defaultSize = AspectRatioUtil.getDefaultSize();
            // The measured size is snapped to a standard ratio first, so every later check works
            // on that ratio's size rather than the raw clip size.
            VeMSize sizeForAspect = AspectRatioUtil.getSizeForAspect(AspectRatioUtil.snapToStandardRatio(size));
            boolean isLandscape = sizeForAspect.width > sizeForAspect.height;
            // Too large when the area exceeds the default or a side does not fit the default in the same orientation
            boolean isOversize = sizeForAspect.width * sizeForAspect.height > defaultSize.width * defaultSize.height || (isLandscape ? !(sizeForAspect.width <= defaultSize.width && sizeForAspect.height <= defaultSize.height) : !(sizeForAspect.height <= defaultSize.width && sizeForAspect.width <= defaultSize.height));
            // Portrait sizes are turned landscape before fitting into the default and turned back
            // after, so SizeUtils.fitSize always compares like orientations.
            if (isOversize) {
                if (isLandscape) {
                    landscapeSize = sizeForAspect;
                } else {
                    landscapeSize = new VeMSize(sizeForAspect.height, sizeForAspect.width);
                }
                fitSize = SizeUtils.fitSize(landscapeSize, defaultSize);
                if (!isLandscape) {
                    fitSize = new VeMSize(fitSize.height, fitSize.width);
                }
                sizeForAspect = fitSize;
            }
            // High-flag output is grown to the default's aspect in the clip's orientation; e.g. if
            // the default were 1280x720, a 600x1000 portrait gives width 1000*720/1280 = 562 <
            // 600, so height becomes 1280*600/720 = 1066 and the size is 600x1066.
            if (isHigh) {
                VeMSize referenceSize;
                if (isLandscape) {
                    referenceSize = new VeMSize(defaultSize.width, defaultSize.height);
                } else {
                    referenceSize = new VeMSize(defaultSize.height, defaultSize.width);
                }
                int width = sizeForAspect.height * referenceSize.width / referenceSize.height;
                if (width < sizeForAspect.width) {
                    width = sizeForAspect.width;
                    fitSize = new VeMSize(width, referenceSize.height * width / referenceSize.width);
                } else {
                    sizeForAspect = new VeMSize(width, sizeForAspect.height);
                    fitSize = sizeForAspect;
                }
            } else {
                fitSize = sizeForAspect;
            }
            // Whichever branch ran, the chosen size passes through ThumbnailUtils.alignSizeTo16
            // before being returned.
            size = ThumbnailUtils.alignSizeTo16(fitSize);
        }
        return size;
    }

    /**
     * A QPoint stored in property 16395, as written by setStoryboardSize, takes precedence over
     * any computed size; 960x540 is the fallback for a null storyboard or a null computed size.
     */
    public static VeMSize getOutputSize(QStoryboard qStoryboard, boolean isViewStreamSize) {
        VeMSize size = null;
        if (qStoryboard != null) {
            Object property = qStoryboard.getProperty(16395);
            if (property instanceof QPoint) {
                QPoint qPoint = (QPoint) property;
                size = new VeMSize(qPoint.x, qPoint.y);
            } else {
                size = calcOutputSize(qStoryboard, isViewStreamSize);
            }
        }
        if (size == null) {
            size = new VeMSize(960, 540);
        }
        return size;
    }

    /**
     * Returns 0 for a null storyboard or when property 16394 is unset; otherwise the property is
     * cast straight to Long, so it must hold one.
     */
    public static Long getStoryboardFlag(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return Long.valueOf(0);
        }
        Object property = qStoryboard.getProperty(16394);
        if (property == null) {
            return Long.valueOf(0);
        }
        return (Long) property;
    }


    /**
     * Null when the theme has no export size or a side is not positive, which lets calcOutputSize
     * fall through to its next option; otherwise the theme size is fitted into the view or export
     * stream size with its orientation kept.
     */
    public static VeMSize getSizeFromCode(boolean isViewStreamSize, String themeId) {
        QSize themeExportSize = TemplateUtils.getThemeExportSize(themeId);
        if (themeExportSize == null || themeExportSize.mWidth <= 0 || themeExportSize.mHeight <= 0) {
            return null;
        }
        VeMSize streamSize = ThumbnailUtils.getMVStreamSizeForMode(isViewStreamSize);
        return ThumbnailUtils.fitSizeKeepOrientation(new VeMSize(themeExportSize.mWidth, themeExportSize.mHeight), streamSize);

    }


    /**
     * Returns 0 both for a null storyboard and for an index the storyboard cannot place, so 0
     * alone does not prove the index was valid.
     */
    public static int getClipTimeByIndex(QStoryboard qStoryboard, int clipIndex) {
        if (qStoryboard == null) {
            return 0;
        }
        QClipPosition clipPosition = qStoryboard.GetClipPositionByIndex(clipIndex);
        if (clipPosition == null) {
            return 0;
        }
        return qStoryboard.GetTimeByClipPosition(clipPosition);
    }

    /** Length of the clip at the index on the time line; -1 when there is no such clip. */
    public static int getClipDuration(QStoryboard qStoryboard, int clipIndex) {
        QRange range = qStoryboard == null ? null : qStoryboard.getClipTimeRange(clipIndex);
        return range == null ? -1 : range.get(1);
    }

    /**
     * Flag clips are counted only for high-flag storyboards; e.g. 5 clips with both flags give 7
     * when the high flag is set and 5 otherwise.
     */
    public static int getTotalClipCount(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return 0;
        }
        int clipCount = qStoryboard.getClipCount();
        if (hasHighFlag(qStoryboard)) {
            clipCount = clipCount + (hasPrimaryFlag(qStoryboard) ? 1 : 0);
            if (hasSecondaryFlag(qStoryboard)) {
                clipCount++;
            }
        }
        return clipCount;
    }

    /**
     * Unlisted types, CLIP among them, map to 0, and a null type throws NullPointerException at
     * the switch; toSourceType reverses every listed pair.
     */
    public static int toSourceCode(VVCSdkType.VVCSourceType sourceType) {
        int code = 0;
        switch (sourceType) {
            case BGMMUSIC:
                code = 1;
                break;
            case RECORD:
                code = 11;
                break;
            case SOUNDMUSIC:
                code = 4;
                break;
            case TEXT:
                code = 3;
                break;
            case PIP:
                code = 20;
                break;
        }
        return code;
    }

    /**
     * Code 4 has no case and relies on the SOUNDMUSIC default, which every unknown code, 0
     * included, also receives.
     */
    public static VVCSdkType.VVCSourceType toSourceType(int code) {
        VVCSdkType.VVCSourceType sourceType = VVCSdkType.VVCSourceType.SOUNDMUSIC;
        switch (code) {
            case 1:
                sourceType = VVCSdkType.VVCSourceType.BGMMUSIC;
                break;
            case 3:
                sourceType = VVCSdkType.VVCSourceType.TEXT;
                break;
            case 11:
                sourceType = VVCSdkType.VVCSourceType.RECORD;
                break;
            case 20:
                sourceType = VVCSdkType.VVCSourceType.PIP;
                break;
        }
        return sourceType;
    }

    /**
     * Membership test over seven fixed codes; of the codes toSourceCode produces, only 3 and 20
     * are among them.
     */
    public static boolean isSupportedCode(int code) {
        return 8 == code || 20 == code || 6 == code || 3 == code || 40 == code || 50 == code || 120 == code;
    }

    /**
     * Only the presence of property 16393 counts, not its value; getTotalClipCount adds a clip for
     * it under the high flag.
     */
    public static boolean hasSecondaryFlag(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        return qStoryboard.getProperty(16393) != null;
    }

    /**
     * Only the presence of property 16392 counts; it shifts getStoryboardSize to the clip at index
     * 1 and adds a clip in getTotalClipCount.
     */
    public static boolean hasPrimaryFlag(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        return qStoryboard.getProperty(16392) != null;
    }

    public static boolean isSameSource(VVCSourceModel first, VVCSourceModel second) {
        boolean same = false;
        if (first != null && second != null) {
            String firstPath = FileUtil.normalizePath(first.getPath());
            String secondPath = FileUtil.normalizePath(second.getPath());
            String firstOriginPath = FileUtil.normalizePath(first.getAIOriginPath());
            String secondOriginPath = FileUtil.normalizePath(second.getAIOriginPath());
            // Equal normalised paths decide alone for range-independent file types; otherwise the
            // raw paths must also match, the ranges (trim for CLIP, source range for others) must
            // agree in position and length, and both crops must exist and be equal, any null range
            // or crop leaving the result false.
            if (TextUtils.equals(firstPath, secondPath)) {
                if (PathUtils.isRangeIndependent(PathUtils.getFileType(first.getPath()))) {
                    same = true;
                } else if (TextUtils.equals(first.getPath(), second.getPath())) {
                    VeRange firstRange;
                    if (first.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                        firstRange = first.getTrimRange();
                    } else {
                        firstRange = first.getSrcRange();
                    }
                    VeRange secondRange;
                    if (second.getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                        secondRange = second.getTrimRange();
                    } else {
                        secondRange = second.getSrcRange();
                    }
                    if (!(firstRange == null || secondRange == null)) {
                        if (firstRange.getmPosition() != secondRange.getmPosition()) {
                            same = false;
                        } else if (firstRange.getmTimeLength() != secondRange.getmTimeLength()) {
                            same = false;
                        } else if (first.getCrop() != null && second.getCrop() != null) {
                            same = first.getCrop().equals(second.getCrop());
                        }
                    }
                }
            } else if (firstOriginPath.equals(secondPath)) {
                same = true;
            } else if (secondOriginPath.equals(firstPath)) {
                same = true;
            } else if (TextUtils.isEmpty(firstOriginPath) && TextUtils.isEmpty(secondOriginPath)) {
                same = false;
            } else {
                same = firstOriginPath.equals(secondOriginPath);
            }
        }
        return same;
    }

    /**
     * Strictly greater than HIGH_FLAG_MASK: a flag equal to the mask, or the 0 that
     * getStoryboardFlag returns when unset, is not high.
     */
    public static boolean hasHighFlag(QStoryboard qStoryboard) {
        Long storyboardFlag = getStoryboardFlag(qStoryboard);
        return storyboardFlag != null && SourceTemplateCodes.HIGH_FLAG_MASK < storyboardFlag.longValue();
    }

    /**
     * Returns 1 as soon as setting the fade-in fails, without trying the fade-out; 0 only when
     * both calls return 0.
     */
    public static int hasEffectChange(QEffect qEffect, boolean noFade, int duration) {
        if (VVCEffectUtil.setFadeIn(qEffect, noFade, duration) != 0) {
            return 1;
        }
        if (VVCEffectUtil.setFadeOut(qEffect, noFade, duration) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 2 for unusable input (null arguments, a missing file, a missing range or one with
     * negative position), 1 for any engine failure and 0 on success.
     */
    public static int addAudioSourceEffect(QStoryboard qStoryboard, VVCSourceModel sourceModel) {
        if (qStoryboard == null || sourceModel == null) {
            return 2;
        }
        String path = sourceModel.getPath();
        if (!FileUtil.fileExists(path)) {
            return 2;
        }
        VeRange destRange = sourceModel.getDestRange();
        VeRange srcRange = sourceModel.getSrcRange();
        VeRange rawRange = sourceModel.getRawRange();
        if (destRange == null || srcRange == null || rawRange == null || destRange.getmPosition() < 0 || srcRange.getmPosition() < 0 || rawRange.getmPosition() < 0) {
            return 2;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return 1;
        }
        // Failures before insertEffect only destroy the effect; once it is in the data clip, each
        // failure removes it first and then destroys it.
        QEffect qEffect = new QEffect();
        if (qEffect.create(qStoryboard.getEngine(), 3, 3, 1, 4.0f) == 0) {
            if (qEffect.setProperty(4111, new QMediaSource(0, false, path)) != 0) {
                qEffect.destory();
                return 1;
            } else if (qEffect.setProperty(4112, RangeConverter.toQRange(srcRange)) != 0) {
                qEffect.destory();
                return 1;
            } else if (qEffect.setProperty(4187, RangeConverter.toQRange(rawRange)) != 0) {
                qEffect.destory();
                return 1;
            } else {
                // A negative destination length becomes Integer.MAX_VALUE, so property 4113 below
                // is then 1 unless the source length is also Integer.MAX_VALUE.
                if (destRange.getmTimeLength() < 0) {
                    destRange.setmTimeLength(Integer.MAX_VALUE);
                }
                if (qEffect.setProperty(4113, Integer.valueOf(destRange.getmTimeLength() > srcRange.getmTimeLength() ? 1 : 0)) != 0) {
                    qEffect.destory();
                    return 1;
                } else if (qEffect.setProperty(4210, Boolean.valueOf(true)) != 0) {
                    qEffect.destory();
                    return 1;
                } else {
                    QAudioGain qAudioGain = new QAudioGain();
                    // Volume is read as a percentage: 50 becomes a gain of 0.5, and both gain
                    // points get the same value.
                    float volume = sourceModel.getVolume() / 100.0f;
                    qAudioGain.timePos = new int[]{0, -1};
                    qAudioGain.gain = new float[]{volume, volume};
                    if (qEffect.setProperty(4209, qAudioGain) != 0) {
                        qEffect.destory();
                        return 1;
                    } else if (dataClip.insertEffect(qEffect) != 0) {
                        qEffect.destory();
                        return 1;
                    } else if (qEffect.setProperty(4302, sourceModel.getKey()) != 0) {
                        dataClip.removeEffect(qEffect);
                        qEffect.destory();
                        return 1;
                    } else if (qEffect.setProperty(4098, RangeConverter.toQRange(destRange)) != 0) {
                        dataClip.removeEffect(qEffect);
                        qEffect.destory();
                        return 1;
                    } else if (qEffect.setProperty(4146, Integer.valueOf(0)) != 0) {
                        dataClip.removeEffect(qEffect);
                        qEffect.destory();
                        return 1;
                    } else {
                        // Fades are skipped when the destination length is at most 1000 and either
                        // non-negative or paired with a storyboard of at most 1000; e.g. 800
                        // returns 0 with no fades, while 5000 gets fades sized from the storyboard
                        // duration, and a failed fade removes and destroys the effect.
                        int duration = qStoryboard.getDuration();
                        if (destRange.getmTimeLength() <= 1000 && (destRange.getmTimeLength() >= 0 || duration <= 1000)) {
                            return 0;
                        }
                        if (hasEffectChange(qEffect, false, duration) == 0) {
                            return 0;
                        }
                        dataClip.removeEffect(qEffect);
                        qEffect.destory();
                        return 1;
                    }
                }
            }
        }
        // Reached only when create returns non-zero.
        return 1;
    }

    /**
     * Stores the size where getOutputSize looks first, so later getOutputSize calls skip
     * calcOutputSize.
     */
    public static boolean setStoryboardSize(QStoryboard qStoryboard, VeMSize veMSize) {
        if (veMSize == null || qStoryboard == null) {
            return false;
        }
        qStoryboard.setProperty(16395, new QPoint(veMSize.width, veMSize.height));
        return true;
    }

    /**
     * Each clip's transition gets setAnimatedCfg(0) and is written back through setProperty; false
     * only for a null storyboard, true even with no clips.
     */
    public static boolean resetTransitions(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        int clipCount = qStoryboard.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            QClip clip = qStoryboard.getClip(i);
            if (clip != null) {
                Object property = clip.getProperty(12294);
                if (property != null) {
                    QTransition qTransition = (QTransition) property;
                    qTransition.setAnimatedCfg(0);
                    clip.setProperty(12294, qTransition);
                }
            }
        }
        return true;
    }

    /**
     * Maps a group id to the first argument of the clip's group-effect calls: 1 and 4 give 3; 2,
     * 105, 106, 108 and 200 give 1; every other id gives 2.
     */
    public static int getGroupByType(int groupId) {
        if (groupId == 1) {
            return 3;
        }
        if (groupId == 2) {
            return 1;
        }
        if (groupId == 4) {
            return 3;
        }
        if (groupId != 108 && groupId != 200 && groupId != 105 && groupId != 106) {
            return 2;
        }
        return 1;
    }
}
