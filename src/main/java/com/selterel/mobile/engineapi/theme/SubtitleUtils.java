/*
 * Reads the title subtitles of an engine storyboard into EngineSubtitleInfoModel lists, each
 * carrying a ScaleRotateViewState that the editor can lay out. getAllSubtitles drives the flow: it
 * derives a subtitle canvas size, walks the head and tail covers through loadCoverSubtitles, then
 * adds effects from two effect groups of the storyboard's data clip through getSubtitlesByGroup.
 * Both paths end in buildSubtitleState, which fills a state either from an existing effect's
 * bubble text source or from a bubble template file, and cover states are then resized by
 * measureAndFitState. The static locale field is shared by every call that picks a title language,
 * so changing it affects all later loads.
 */
package com.selterel.mobile.engineapi.theme;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.slideshow.ScaleRotateViewState;
import com.lorlavia.mobile.project.slideshow.ShadowInfo;
import com.lorlavia.mobile.project.slideshow.StrokeInfo;
import com.lorlavia.mobile.project.slideshow.StylePositionModel;
import com.lorlavia.mobile.project.slideshow.TextTranslateUtils;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QUserData;
import jallarix.engine.cover.QCover;
import jallarix.engine.cover.QTitleInfo;
import jallarix.engine.storyboard.QClipPosition;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SubtitleUtils {

    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";
    public static final String LANG_AR = "ar";


    /**
     * Padding given to every state this class builds; also the fallback width when a measured
     * bubble has no height.
     */
    public static final int DEFAULT_PADDING = 10;

    /**
     * Denominator of relative coordinates: a relative value of 10000 spans the full width or
     * height in scaleRect.
     */
    public static final int COORD_SCALE = 10000;

    /**
     * Mutable and shared; getLanguageId reads it each time a cover title or bubble template info
     * is fetched.
     */
    public static Locale locale = Locale.CHINESE;

    /**
     * Captured once at class load from the screen size, and returned by getDefaultSize.
     */
    public static MSize defaultSize = new MSize(ThemeDefaults.getScreenSize().width, ThemeDefaults.getScreenSize().height);

    /**
     * Engine language ids that getLanguageId returns for each supported language code.
     */
    public class LanguageId {
        public static final int LCID_EN_US = 1033;
        public static final int LCID_ZH = 4;
        public static final int LCID_AR = 1025;
    }

    /**
     * Measures the state's text with the style template, including its shadow and stroke, and
     * resizes mPosInfo to match. Returns false, leaving the state untouched, when the text is
     * empty or the measure throws or returns null; otherwise it stores the measured line count and
     * returns true.
     */
    public static boolean measureAndFitState(ScaleRotateViewState state, String stylePath, MSize outputSize) {
        QSize size = new QSize();
        size.mWidth = outputSize.width;
        size.mHeight = outputSize.height;
        QBubbleMeasureResult qBubbleMeasureResult = null;
        String text = state.mText;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Exceptions from the engine measure are printed and swallowed; the null check below turns
        // them into a false result.
        try {
            QBubbleTextSource sourceTmp = new QBubbleTextSource();
            sourceTmp.text = text;
            QBubbleTextSource.QTextExtraEffect effect = sourceTmp.new QTextExtraEffect();

            ShadowInfo shadowInfo = state.mShadowInfo;
            if (shadowInfo != null) {
                effect.enableEffect = shadowInfo.isEnabled();
                effect.shadowBlurRadius = state.mShadowInfo.getBlurRadius();
                effect.shadowXShift = state.mShadowInfo.getOffsetX();
                effect.shadowYShift = state.mShadowInfo.getOffsetY();
                effect.shadowColor = state.mShadowInfo.getColor();
            }

            StrokeInfo strokeInfo = state.mStrokeInfo;
            if (strokeInfo != null) {
                effect.strokeWPercent = strokeInfo.strokeWPersent;
                effect.strokeColor = strokeInfo.strokeColor;
            }
            sourceTmp.tee = effect;
            qBubbleMeasureResult = QStyle.measureBubbleSourceByTemplate(stylePath, size, sourceTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qBubbleMeasureResult == null) {
            return false;
        }

        int contentWidth = qBubbleMeasureResult.bubbleW;
        int contentHeight = qBubbleMeasureResult.bubbleH;
        int lines = qBubbleMeasureResult.textLines;
        // A state that already has a size keeps its height and takes a width from the measured
        // aspect ratio, so the box only changes sideways.
        if (state.mPosInfo.getmWidth() > 0 && state.mPosInfo.getmHeight() > 0) {
            //高版本的翻译处理
            if (state.isDftTemplate && state.mLineNum > 0) {
                // For a default template the height is first rescaled by line count. Example:
                // height 120 over 2 lines gives 60 per line; 3 measured lines make the height 180,
                // and a 400 by 100 bubble then gives width 180 * 400 / 100 = 720.
                float perLineHeight = state.mPosInfo.getmHeight() / state.mLineNum;
                state.mPosInfo.setmHeight((int) (perLineHeight * lines));
            }

            if (contentHeight > 0)
                state.mPosInfo.setmWidth((state.mPosInfo.getmHeight() * contentWidth)
                        / contentHeight);
            else
                state.mPosInfo.setmWidth(DEFAULT_PADDING);
        } else {
            // A state without a size simply takes the measured bubble size.
            state.mPosInfo.setmWidth(contentWidth);
            state.mPosInfo.setmHeight(contentHeight);
        }

        // Stored last so that the per-line rescale above used the previous count.
        state.mLineNum = lines;
        return true;
    }


    /**
     * Returns the fit of inputSize within refSize from SizeUtils, or a default-constructed MSize
     * when that returns null, so callers never get null.
     */
    public static MSize fitInside(MSize inputSize, MSize refSize) {
        MSize outSize = new MSize();
        MSize fitInSize = SizeUtils.getFitSize(inputSize, refSize, true);
        if (fitInSize != null) {
            outSize = new MSize(fitInSize.width, fitInSize.height);
        }
        return outSize;
    }

    /**
     * Appends one subtitle per cover title that has bubble info, in title order; coverType 0
     * attaches it to clip 0 and any other value to the last clip counted with covers. Does nothing
     * when cover or orgiSize is null. Example: 5 clips plus both covers give a total of 7, so a
     * tail cover title gets clip index 6.
     */
    public static void loadCoverSubtitles(QEngine engine, List<EngineSubtitleInfoModel> result, QStoryboard story,
                                   QCover cover, int coverType, MSize orgiSize, long nStoryboardDuration, String dftTextColor) {
        if (cover == null || orgiSize == null) {
            return;
        }
        int count = cover.getTitleCount();
        for (int i = 0; i < count; i++) {
            // Titles without default info in the current locale's language, or without bubble
            // info, are skipped, so mIndex keeps the title's cover position and may have gaps.
            QTitleInfo titleInfo = cover.getTitleDefaultInfo(i, getLanguageId(locale));
            if (titleInfo == null || titleInfo.bubbleInfo == null) {
                continue;
            }
            EngineSubtitleInfoModel subtitle = new EngineSubtitleInfoModel();
            subtitle.mTimeRange = toTimeRange(titleInfo);
            subtitle.mText = getTitleText(cover, i);
            subtitle.mGroupType = coverType;
            subtitle.mClipIndex = coverType == 0 ? 0 : getTotalClipCount(story) - 1;
            subtitle.mIndex = i;
            // Start time of the owning clip; mClipStartPos stays at its default when the
            // storyboard has no range for that index.
            QRange timeRange = story.getClipTimeRange(subtitle.mClipIndex);
            if (timeRange != null) {
                subtitle.mClipStartPos = timeRange.get(0);
            }
            // Cover subtitles pass no effect, so the state is built from mTemplatePath alone: the
            // file of the title's bubble template, or empty (no state) when it is not installed.
            QBubbleTextSource title = cover.getTitle(i);
            VidTemplate bubbleTemplate = title == null ? null : ModuleServiceMgr.getService(ITemplateService2.class)
                    .getVidTemplateByTtidLong(title.getBubbleTemplateID());
            subtitle.mTemplatePath = bubbleTemplate == null ? "" : bubbleTemplate.getFilePath();
            ScaleRotateViewState textState = buildSubtitleState(engine, null, subtitle.mTemplatePath, orgiSize, nStoryboardDuration, dftTextColor);
            subtitle.textState = textState;
            // Measured only when a template state was built; a subtitle with a null state is still
            // added to the result.
            if (textState != null) {
                measureAndFitState(textState, subtitle.mTemplatePath, orgiSize);
            }
            result.add(subtitle);
        }
    }


    /**
     * Maps a locale's language code to an engine language id; null and any language other than zh,
     * en or ar fall back to the English id.
     */
    public static int getLanguageId(Locale contentLocale) {
        int lang = LanguageId.LCID_EN_US;
        if (contentLocale != null) {
            String language = contentLocale.getLanguage();
            if (TextUtils.equals(language, LANG_ZH)) {
                lang = LanguageId.LCID_ZH;
            } else if (TextUtils.equals(language, LANG_EN)) {
                lang = LanguageId.LCID_EN_US;
            } else if(TextUtils.equals(language,LANG_AR)){
                lang = LanguageId.LCID_AR;
            }
        }
        return lang;
    }

    /**
     * Converts a rect in COORD_SCALE units to pixels of the given size. Example: left 2500 at
     * width 1080 becomes round(2500 * 1080 / 10000) = 270. Returns the input itself when it is
     * null or either size is not positive.
     */
    public static Rect scaleRect(Rect rtRelative, int nWidth, int nHeight) {
        if (rtRelative == null || nWidth <= 0 || nHeight <= 0) {
            return rtRelative;
        }
        Rect rect = new Rect();
        rect.left = scaleValue(rtRelative.left, nWidth, COORD_SCALE);
        rect.top = scaleValue(rtRelative.top, nHeight, COORD_SCALE);
        rect.right = scaleValue(rtRelative.right, nWidth, COORD_SCALE);
        rect.bottom = scaleValue(rtRelative.bottom, nHeight, COORD_SCALE);
        return rect;
    }

    /**
     * Computes nValue * nNum / nDen in float and rounds to the nearest int; a zero denominator
     * yields 0 instead of dividing.
     */
    public static int scaleValue(int nValue, int nNum, int nDen) {
        if (nDen == 0) {
            return 0;
        }
        return Math.round(1.0f * nValue * nNum / nDen);
    }

    /**
     * Resolves an index that counts covers as clips. With the cover flag set, index 0 is the front
     * cover if one exists, an index past the plain clip count is the back cover if one exists, and
     * other indexes drop by one when a head cover shifts them. Example: with a head cover, index 3
     * returns plain clip 2. Without the flag, out-of-range indexes return null.
     */
    public static QClip getClipAt(QStoryboard story, int clipIndex) {
        if (story == null) {
            return null;
        }
        int clipCount = story.getClipCount();
        if (hasCoverFlag(story)) {
            if (hasHeadCover(story) && clipIndex == 0) {
                return (QCover) story.getProperty(ProjectHelper.PROP_STORYBOARD_FRONT_COVER);
            } else if (hasTailCover(story) && clipIndex > clipCount) {
                return (QCover)story.getProperty(ProjectHelper.PROP_STORYBOARD_BACK_COVER);
            }
            int clipIdx = hasHeadCover(story) ? clipIndex - 1 : clipIndex;
            return story.getClip(clipIdx);
        } else {
            if (clipIndex < 0 || clipIndex >= clipCount) {
                return null;
            }
            return story.getClip(clipIndex);
        }
    }

    /**
     * Finds the clip playing at a time through the storyboard's clip position lookup; a null
     * storyboard or a time with no position both give 0, the same as the first clip.
     */
    public static int getClipIndexByTime(QStoryboard story, int timePosMs) {
        if (story == null) {
            return 0;
        }
        QClipPosition position =  story.GetClipPositionByTime(timePosMs);
        if (position != null ) {
            return story.GetIndexByClipPosition(position);
        }
        return 0;
    }

    /**
     * A negative index or null clip returns null without asking the engine; the same fixed first
     * argument is passed to every group lookup here and in getEffectCount.
     */
    public static QEffect getEffect(QClip clip, int groupId, int effectIndex) {
        if (clip == null || effectIndex < 0) {
            return null;
        }
        return clip.getEffectByGroup(2, groupId, effectIndex);
    }

    /**
     * Count of effects in one group of the clip, or 0 for a null clip; getSubtitlesByGroup uses it
     * as the loop bound for getEffect.
     */
    public static int getEffectCount(QClip clip, int groupId) {
        if (clip == null) {
            return 0;
        }
        return clip.getEffectCountByGroup(2, groupId);
    }

    /**
     * Turns a title's start and end times into position and length. Example: start 1000 and end
     * 3500 give position 1000, length 2500. A null title gives a default Range.
     */
    public static Range toTimeRange(QTitleInfo info) {
        Range range = new Range();
        if (info != null) {
            range.setmPosition(info.textstart);
            range.setmTimeLength(info.textend - info.textstart);
        }
        return range;
    }

    /**
     * Only covers carry titles here; any other clip, or null, yields an empty string.
     */
    public static String getTitleText(QClip clip, int position) {
        String text = "";
        if (clip instanceof QCover) {
            QCover cover = (QCover) clip;
            QBubbleTextSource textSource = cover.getTitle(position);
            text = getTitleTextOrUserData(cover, position, textSource);
        }
        return text;
    }

    /**
     * Prefers the title's own text; when that is empty, falls back to the cover's user data for
     * that title. Returns "" for a null source or when the user data is missing or no longer than
     * one byte.
     */
    public static String getTitleTextOrUserData(QCover cover, int position, QBubbleTextSource textSource) {
        if (textSource == null)
            return "";

        String text = textSource.getText();
        if (TextUtils.isEmpty(text)) {
            text = "";
            // the first byte of the user data is skipped, the rest is the UTF-8 text
            QUserData userData = cover.getTitleUserData(position);
            if (userData != null && userData.getUserDataLength() > 1) {
                // Example: 6 bytes of user data copy bytes 1 to 5 into a 5-byte buffer, which is
                // then decoded as the text.
                byte[] buffer = new byte[userData.getUserDataLength() - 1];
                System.arraycopy(userData.getUserData(), 1, buffer, 0, userData.getUserDataLength() - 1);
                text = new String(buffer, Charset.forName("UTF-8"));
            }
        }
        return text;
    }

    /**
     * Picks the path stored for a subtitle effect. A bubble text source yields dftTextColor when
     * it is non-empty and names an existing file; a String source is returned as is; anything
     * else, or a missing effect or source, gives "". curPos is not read.
     */
    public static String getTemplatePath(QEffect engineEffect, long curPos, String dftTextColor) {
        String path = "";
        if (engineEffect != null) {
            QMediaSource mediaSource = (QMediaSource) engineEffect.getProperty(EffectHelper.PROP_EFFECT_SOURCE);
            if (mediaSource != null) {
                Object source = mediaSource.getSource();
                if (source instanceof QBubbleTextSource) {
                    if (!TextUtils.isEmpty(dftTextColor) && FileUtils.isFileExisted(dftTextColor)) {
                        path = dftTextColor;
                    }
                } else if (source instanceof String) {
                    path = (String) source;
                }
            }
        }
        return path;
    }


    /**
     * Plain clip count plus one for each cover present, and covers count only when the cover flag
     * is set. Example: 5 clips with both covers give 7. A null storyboard gives 0.
     */
    public static int getTotalClipCount(QStoryboard story) {
        if (story == null) {
            return 0;
        }

        int coverCount  = 0;
        if (hasCoverFlag(story)) {
            if (hasHeadCover(story))
                coverCount += 1 ;
            if (hasTailCover(story))
                coverCount += 1 ;
        }

        return story.getClipCount() + coverCount;
    }


    public static MSize getDefaultSize() {
        return defaultSize;
    }

    /**
     * Rescales inputSize keeping its aspect ratio. Landscape or square input takes standardSize's
     * width; portrait input takes defaultSize's height only when that height is below
     * standardSize's width, and otherwise keeps its own size. Example: 1920 by 1080 with standard
     * width 1080 gives 1080 by 607, the height being truncated; 720 by 1280 with default height
     * 800 gives 450 by 800.
     */
    public static MSize fitAspect(MSize inputSize, MSize standardSize, MSize defaultSize) {

        int nWidth = inputSize.width;
        int nHeight = inputSize.height;
        float factorDestClipSize = nWidth * 1.0f / nHeight;

        if (nWidth >= nHeight) {
            nWidth = standardSize.width;
            nHeight = (int) (nWidth / factorDestClipSize);
        } else {
            int defaultHeight = defaultSize.height;
            if (defaultHeight < standardSize.width) {
                nWidth = (int) (defaultHeight * factorDestClipSize);
                nHeight = defaultHeight;
            }
        }

        return new MSize(nWidth, nHeight);
    }

    /**
     * Builds a rect of the given size centred on the item's centre. Example: centre (540, 900) and
     * size 400 by 100 give left 340, top 850, right 740, bottom 950. A null item gives an empty
     * RectF.
     */
    public static RectF toRectF(StylePositionModel item, float width, float height) {
        if (item == null) {
            return new RectF();
        } else {
            float halfWidth = width / 2;
            float halfHeight = height / 2;
            return new RectF(item.getmCenterPosX() - halfWidth, item.getmCenterPosY() - halfHeight,
                    item.getmCenterPosX() + halfWidth, item.getmCenterPosY() + halfHeight);
        }
    }

    /**
     * Subtitle effects are read from the storyboard's data clip, not from the individual clips.
     */
    public static QEffect getDataEffect(QStoryboard story, int groupId, int index) {
        return SubtitleUtils.getEffect(story.getDataClip(), groupId, index);
    }

    public static boolean hasTailCover(QStoryboard story) {
        return story != null && story.getProperty(ProjectHelper.PROP_STORYBOARD_BACK_COVER) != null;
    }

    public static boolean hasHeadCover(QStoryboard story) {
        return story != null && story.getProperty(ProjectHelper.PROP_STORYBOARD_FRONT_COVER) != null;
    }

    /**
     * True only when the project flags exceed the fixed threshold below; otherwise getAllSubtitles
     * returns nothing and getTotalClipCount ignores covers.
     */
    public static boolean hasCoverFlag(QStoryboard story) {
        Long flags = getProjectFlags(story);
        return flags != null && 72057594037927936L < flags;
    }

    /**
     * A null storyboard reports 0L, so hasCoverFlag sees no flag rather than null.
     */
    public static Long getProjectFlags(QStoryboard story) {
        if (story == null) {
            return 0L;
        }
        return (Long) story.getProperty(16394);
    }

    /**
     * Canvas size for subtitle layout: first fitted inside the default size, then rescaled by
     * fitAspect against the screen size.
     */
    public static MSize getSubtitleSize(MSize originSize) {
        MSize size = fitInside(originSize, getDefaultSize());
        return SubtitleUtils.fitAspect(size, ThemeDefaults.getScreenSize(), SubtitleUtils.getDefaultSize());
    }


    /**
     * Builds one subtitle per effect in the group, skipping indexes for which the engine returns
     * null, while mIndex keeps the engine index. Each subtitle's state comes from the effect
     * itself, and its clip index from the clip playing at the effect's start time.
     */
    public static List<EngineSubtitleInfoModel> getSubtitlesByGroup(QEngine engine, QStoryboard story, MSize orgiSize, int groupId, long duration, String dftTextColor) {
        List<EngineSubtitleInfoModel> result = new ArrayList<>();
        int count = SubtitleUtils.getEffectCount(story.getDataClip(), groupId);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                QEffect effect = SubtitleUtils.getDataEffect(story, groupId, i);
                if (effect != null) {
                    EngineSubtitleInfoModel subtitle = new EngineSubtitleInfoModel();
                    // The effect's range supplies the start time and the second value, which goes
                    // into Range as given.
                    QRange range = (QRange) effect.getProperty(EffectHelper.PROP_EFFECT_RANGE);
                    int subStartPos = range.get(0);
                    int subEndPos = range.get(1);
                    subtitle.mIndex = i;
                    subtitle.mTimeRange = new Range(subStartPos, subEndPos);

                    ScaleRotateViewState textState = buildSubtitleState(engine, effect, "", orgiSize, duration, dftTextColor);
                    subtitle.textState = textState;
                    if (subtitle.textState != null) {
                        // The text is taken from the state, so a subtitle whose state could not be
                        // built keeps the model's default text.
                        subtitle.mText = textState.mText;
                    }
                    subtitle.mGroupType = 2;
                    subtitle.groupId = groupId;
                    subtitle.mClipIndex = getClipIndexByTime(story, subStartPos);
                    subtitle.mTemplatePath = getTemplatePath(effect, duration, dftTextColor);
                    result.add(subtitle);
                }
            }
        }
        return result;
    }

    /**
     * Collects every subtitle in a fixed order: head cover titles, tail cover titles, then group 5
     * effects and group -8 effects. A null storyboard or one without the cover flag gives an empty
     * list.
     */
    public static List<EngineSubtitleInfoModel> getAllSubtitles(QEngine engine, QStoryboard story, MSize orgiFixSize, long duration, String dftTextColor) {
        MSize orgiSize = getSubtitleSize(orgiFixSize);
        List<EngineSubtitleInfoModel> result = new ArrayList<>();
        if (story == null || !hasCoverFlag(story)) {
            return result;
        }
        if (hasHeadCover(story)) {
            QCover cover = (QCover) getClipAt(story, 0);
            loadCoverSubtitles(engine, result, story, cover, 0, orgiSize, duration, dftTextColor);
        }

        if (hasTailCover(story)) {

            // The total count exceeds the plain clip count whenever a tail cover exists, so
            // getClipAt resolves this index to the back cover.
            QCover cover = (QCover) getClipAt(story, getTotalClipCount(story));
            loadCoverSubtitles(engine, result, story, cover, 1, orgiSize, duration, dftTextColor);
        }
        List<EngineSubtitleInfoModel> groupSub = getSubtitlesByGroup(engine, story, orgiSize, 5, duration, dftTextColor);
        if (groupSub != null) {
            result.addAll(groupSub);
        }

        List<EngineSubtitleInfoModel> groupAutomatic = getSubtitlesByGroup(engine, story, orgiSize, -8, duration, dftTextColor);
        if (groupAutomatic != null) {
            result.addAll(groupAutomatic);
        }
        return result;
    }


    /**
     * Creates a layout state for a subtitle in the orgiSize canvas. With an effect, text, colour,
     * font, flips, alignment, box and shadow come from the effect's bubble text source, and
     * dftTextColor is opened as the style for template details; without one, everything comes from
     * the template at stylePath. Returns null for a missing or non-positive size, or when neither
     * an effect nor a style path is given.
     */
    public static ScaleRotateViewState buildSubtitleState(QEngine engine, QEffect engineEffect, String stylePath, MSize orgiSize, long totalDuration, String dftTextColor) {
        if (orgiSize == null || orgiSize.width <= 0 || orgiSize.height <= 0) {
            return null;
        }

        ScaleRotateViewState textState = null;
        int outputLayoutMode = QUtils.getLayoutMode(orgiSize.width, orgiSize.height);
        int lang = getLanguageId(locale);
        if (engineEffect != null) {
            //处理AE字幕
            QMediaSource mediaSource = (QMediaSource) engineEffect.getProperty(EffectHelper.PROP_EFFECT_SOURCE);
            if (mediaSource == null) {
                return null;
            }
            Object bubbleTextSourceObj = mediaSource.getSource();
            if (!(bubbleTextSourceObj instanceof QBubbleTextSource)) {
                return null;
            }
            QBubbleTextSource bubbleTextSource = (QBubbleTextSource) bubbleTextSourceObj;
            if (bubbleTextSource == null) {
                return null;
            }
            textState = new ScaleRotateViewState();
            textState.mPadding = DEFAULT_PADDING;
            // The effect's relative rect property gives the box in COORD_SCALE units, which
            // scaleRect turns into canvas pixels for the centre and size.
            QRect rtRelativeRaw = (QRect) engineEffect.getProperty(4102);
            textState.mText = bubbleTextSource.text;
            textState.mTextColor = bubbleTextSource.textColor;
            textState.mFontPath = bubbleTextSource.auxiliaryFont;
            textState.isHorFlip = bubbleTextSource.getHorizontalReversal();
            textState.isVerFlip = bubbleTextSource.getVerticalReversal();
            textState.mTextAlignment = bubbleTextSource.textAlignment;
            Rect rtRelative = new Rect(rtRelativeRaw.left, rtRelativeRaw.top, rtRelativeRaw.right, rtRelativeRaw.bottom);
            Rect actClipRegion = scaleRect(rtRelative, orgiSize.width, orgiSize.height);

            textState.mActRelativeRect = rtRelative;
            textState.mDegree = bubbleTextSource.rotateAngle;
            textState.mPosInfo.setmCenterPosX(actClipRegion.centerX());
            textState.mPosInfo.setmCenterPosY(actClipRegion.centerY());
            textState.mPosInfo.setmWidth(actClipRegion.width());
            textState.mPosInfo.setmHeight(actClipRegion.height());
            textState.mViewRect = toRectF(textState.mPosInfo, actClipRegion.width(), actClipRegion.height());
            // The state built so far is dropped when there is no style path to open.
            if (TextUtils.isEmpty(dftTextColor)) {
                return null;
            }
            QStyle style = new QStyle();
            // Every path that leaves after create calls destroy, so the style is released whether
            // or not template info is read.
            int ret = style.create(dftTextColor, null, outputLayoutMode);
            // A style that fails to open still returns the effect-based state, only without
            // template details.
            if (ret != 0) {
                style.destroy();
                return textState;
            }
            QBubbleTemplateInfo bubbleTemplateInfo = style.getBubbleTemplateInfo(engine, lang, orgiSize.width, orgiSize.height);
            if (bubbleTemplateInfo != null) {
                textState.mTextEditableState = bubbleTemplateInfo.mTextEditableProp;
                textState.mMinDuration = bubbleTemplateInfo.mBubbleMinDuration;
                textState.bSupportAnim = bubbleTemplateInfo.mBubbleIsAnimated;

                // The engine stores animation as an off switch, so isAnimOn is its negation; a
                // missing or non-Boolean value leaves the state's default.
                Object animOff = engineEffect.getProperty(4126);
                if (animOff != null && animOff instanceof Boolean) {
                    textState.isAnimOn = !(boolean) animOff;
                }

                textState.bNeedTranslate = TextTranslateUtils.needsTranslate(bubbleTemplateInfo.mTextDefaultString);
                textState.mDftText = bubbleTemplateInfo.mTextDefaultString;
                textState.mStylePath = dftTextColor;
                textState.mDftTextColor = bubbleTemplateInfo.mTextColor;
                textState.mVersion = bubbleTemplateInfo.mVersion;
                textState.isDftTemplate = bubbleTemplateInfo.mBubbleBGFormat == 0;
                QSize fitSize = new QSize();
                fitSize.mWidth = orgiSize.width;
                fitSize.mHeight = orgiSize.height;
                // The line count is measured with the effect's own source and text; a failed
                // measure leaves mLineNum unchanged.
                try {
                    bubbleTextSource.text = textState.mText;
                    QBubbleMeasureResult qBubbleMeasureResult = QStyle.measureBubbleSourceByTemplate(dftTextColor, fitSize, bubbleTextSource);
                    if (qBubbleMeasureResult != null) {
                        textState.mLineNum = qBubbleMeasureResult.textLines;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shadow is enabled only when the source's extra effect has a positive blur radius;
            // stroke values are copied whenever the extra effect exists.
            QBubbleTextSource.QTextExtraEffect extraEffect = (QBubbleTextSource.QTextExtraEffect) bubbleTextSource.tee;
            if (extraEffect != null && extraEffect.shadowBlurRadius > 0) { // 开启阴影
                textState.mShadowInfo.setEnabled(true);
                textState.mShadowInfo.setBlurRadius(extraEffect.shadowBlurRadius);
                textState.mShadowInfo.setColor(extraEffect.shadowColor);
                textState.mShadowInfo.setOffsetX(extraEffect.shadowXShift);
                textState.mShadowInfo.setOffsetY(extraEffect.shadowYShift);
            } else {
                textState.mShadowInfo.setEnabled(false); // 关闭阴影
            }

            if (extraEffect != null) {
                textState.mStrokeInfo.strokeColor = extraEffect.strokeColor;
                textState.mStrokeInfo.strokeWPersent = extraEffect.strokeWPercent;
            }
            style.destroy();
        } else if (!TextUtils.isEmpty(stylePath)) {
            QStyle style = new QStyle();
            // In this branch a style that fails to open gives null, unlike the effect branch,
            // which still returns its state.
            int ret = style.create(stylePath, null, outputLayoutMode);
            if (ret != 0) {
                style.destroy();
                return null;
            }
            QBubbleTemplateInfo bubbleTemplateInfo = style.getBubbleTemplateInfo(engine, lang, orgiSize.width, orgiSize.height);
            // Without template info no state is created, so the result stays null.
            if (bubbleTemplateInfo != null) {
                textState = new ScaleRotateViewState();
                textState.mPadding = DEFAULT_PADDING;
                QRect rtRelativeRaw = bubbleTemplateInfo.mBubbleRegion;
                QRect textRegionRaw = bubbleTemplateInfo.mTextRegion;
                // A template missing either region returns a state holding only its padding.
                if (rtRelativeRaw == null || textRegionRaw == null) {
                    style.destroy();
                    return textState;
                }
                Rect rtRelative = new Rect(rtRelativeRaw.left, rtRelativeRaw.top, rtRelativeRaw.right, rtRelativeRaw.bottom);
                Rect actClipRegion = scaleRect(rtRelative, orgiSize.width, orgiSize.height);
                textState.mActRelativeRect = rtRelative;
                textState.mStylePath = stylePath;
                String text = bubbleTemplateInfo.mTextDefaultString;
                textState.mText = text;
                textState.bNeedTranslate = TextTranslateUtils.needsTranslate(text);
                textState.mDftText = bubbleTemplateInfo.mTextDefaultString;
                textState.mMinDuration = bubbleTemplateInfo.mBubbleMinDuration;
                textState.bSupportAnim = bubbleTemplateInfo.mBubbleIsAnimated;
                // Template states start with animation on exactly when the template supports it.
                textState.isAnimOn = textState.bSupportAnim;

                textState.mTextColor = bubbleTemplateInfo.mTextColor;
                textState.mDftTextColor = bubbleTemplateInfo.mTextColor;
                textState.mDegree = bubbleTemplateInfo.mBubbleRotation;
                textState.mTextEditableState = bubbleTemplateInfo.mTextEditableProp;
                textState.mVersion = bubbleTemplateInfo.mVersion;

                // A non-positive alignment falls back to the fixed default value.
                int alignment = bubbleTemplateInfo.mTextAlignment;
                if (alignment > 0) {
                    textState.mTextAlignment = alignment;
                } else {
                    textState.mTextAlignment = 96;
                }
                textState.mPosInfo.setmCenterPosX(actClipRegion.centerX());
                textState.mPosInfo.setmCenterPosY(actClipRegion.centerY());
                textState.mPosInfo.setmWidth(actClipRegion.width());
                textState.mPosInfo.setmHeight(actClipRegion.height());
                textState.mViewRect = toRectF(textState.mPosInfo, actClipRegion.width(), actClipRegion.height());
                textState.isDftTemplate = bubbleTemplateInfo.mBubbleBGFormat == 0;
                // Shadow is turned on only with a positive blur and at least one positive offset;
                // a template whose offsets are both zero or negative gets shadow off.
                if (bubbleTemplateInfo.mShadowBlurRadius > 0 && (bubbleTemplateInfo.mShadowXShift > 0 || bubbleTemplateInfo.mShadowYShift > 0)) { // 开启阴影
                    textState.mShadowInfo.setEnabled(true);
                    textState.mShadowInfo.setBlurRadius(bubbleTemplateInfo.mShadowBlurRadius);
                    textState.mShadowInfo.setColor(bubbleTemplateInfo.mShadowColor);
                    textState.mShadowInfo.setOffsetX(bubbleTemplateInfo.mShadowXShift);
                    textState.mShadowInfo.setOffsetY(bubbleTemplateInfo.mShadowYShift);
                } else {
                    textState.mShadowInfo.setEnabled(false); // 关闭阴影
                }

                textState.mStrokeInfo.strokeWPersent = bubbleTemplateInfo.mStrokeWPercent;
                textState.mStrokeInfo.strokeColor = bubbleTemplateInfo.mStrokeColor;
                QSize fitSize = new QSize();
                fitSize.mWidth = orgiSize.width;
                fitSize.mHeight = orgiSize.height;
            }
            style.destroy();
        }
        return textState;
    }
}
