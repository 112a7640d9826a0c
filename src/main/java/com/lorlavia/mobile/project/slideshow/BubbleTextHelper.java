/*
 * Converts between the engine's bubble text objects and the on-screen bubble view state.
 * createBubbleTextSource goes one way: it takes a view state's pixel center and size and produces
 * a text source whose rectangle is in relative units of the template size. buildViewState goes the
 * other way. It reads either an existing effect's bubble source or a template file's defaults,
 * then scales their relative rectangle to pixels of the stream size. Wherever a QStyle instance is
 * created, destroy is called on every path after the create call. The class keeps no state between
 * calls.
 */
package com.lorlavia.mobile.project.slideshow;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.ProjectConstants;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public final class BubbleTextHelper {
    public static final String TAG = "c";

    /**
     * Returns null for empty text or a null template size; curBubbleState and its mPosInfo are
     * read unchecked, so they must be non-null. The new text is measured against
     * curBubbleState.mStylePath. The resulting box keeps the state's center point and is then
     * converted to relative units for the engine source, together with layerID, startPos, text and
     * dwIndexId.
     */
    public static QBubbleTextSource createBubbleTextSource(ScaleRotateViewState curBubbleState, int startPos,
                                                           int duration, int layerID, String text, MSize templateSize, long dwIndexId) {

        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (templateSize == null) {
            return null;
        }

        QSize streamSize = new QSize();
        streamSize.mWidth = templateSize.width;
        streamSize.mHeight = templateSize.height;

        QBubbleMeasureResult qBubbleMeasureResult = QStyle.measureBubbleByTemplate(curBubbleState.mStylePath,
                streamSize, text, null);
        // Defaults used when measuring returns null: one line and zero size, which sends control
        // to the else branch below.
        int btTextLines = 1;
        int qBubbleW = 0;
        int qBubbleH = 0;
        if (qBubbleMeasureResult != null) {
            qBubbleW = qBubbleMeasureResult.bubbleW;
            qBubbleH = qBubbleMeasureResult.bubbleH;
            btTextLines = qBubbleMeasureResult.textLines;
        }

        float posX = curBubbleState.mPosInfo.getmCenterPosX();
        float posY = curBubbleState.mPosInfo.getmCenterPosY();
        float textW, textH;
        // Only when both measured dimensions are positive is the box resized: height becomes line
        // count times the current height, and width keeps the measured bubble's aspect ratio.
        // Example: 2 lines, current height 50, measured bubble 300x150 gives textH 100 and textW
        // 100*300/150 = 200. Otherwise the current pixel width and height are kept.
        if (qBubbleH > 0 && qBubbleW > 0) {
            float preTextH = btTextLines * curBubbleState.mPosInfo.getmHeight();
            textH = preTextH;
            textW = textH * qBubbleW / qBubbleH;
        } else {
            textW = curBubbleState.mPosInfo.getmWidth();
            textH = curBubbleState.mPosInfo.getmHeight();
        }
        //新js 的坐标变换
        RectF rtBubble = new RectF(posX - (textW / 2), posY - (textH / 2), posX
                + (textW / 2), posY + (textH / 2));
        // Pixel edges become relative units of the template size. For example, left 480 with width
        // 1920 becomes 2500. The float edges are truncated by the int cast before scaling.
        Rect rtNewBubble = RectScaleUtils.toScaledRect(rtBubble, templateSize.width, templateSize.height);
        QRect qrectPos = new QRect(rtNewBubble.left, rtNewBubble.top, rtNewBubble.right, rtNewBubble.bottom);
        QPoint qPoint = new QPoint(0, 0);

        QBubbleTextSource bubbleTextSource = new QBubbleTextSource(-1, false, false, layerID, qPoint, qrectPos, 100, startPos, text, dwIndexId, null);
        return bubbleTextSource;
    }


    /**
     * Opens the template at templatePath in the layout mode derived from channelID and
     * nDisplayVideoWidth, and reads its bubble info for the given language. A null path or a
     * nonzero create result yields null, and a null from getBubbleTemplateInfo is passed through.
     */
    public static QBubbleTemplateInfo loadTemplateInfo(QEngine qengine, String templatePath, int textLanguageID,
                                                       int channelID, int nDisplayVideoWidth) {
        if (templatePath == null) {
            return null;
        }
        QStyle streamStyle = new QStyle();
        int templateMode = QUtils.getLayoutMode(channelID, nDisplayVideoWidth);
        // A create result of 0 is treated as success. The info is fetched before destroy, since
        // the style is released in both branches.
        if (streamStyle.create(templatePath, null, templateMode) == 0) {
            QBubbleTemplateInfo qBubbleTemplateInfo = streamStyle.getBubbleTemplateInfo(qengine,
                    textLanguageID, channelID, nDisplayVideoWidth);
            streamStyle.destroy();
            return qBubbleTemplateInfo;
        } else {
            streamStyle.destroy();
        }
        return null;
    }

    /**
     * Delegates to buildViewState, passing mbEngineSuspend as bCache and false as bTextModify.
     */
    public static ScaleRotateViewState createViewState(QEngine mSurfaceEngine, QEffect qEffect, String stylePath, MSize streamSize, boolean mbEngineSuspend) {
        return buildViewState(mSurfaceEngine, qEffect, stylePath, streamSize, mbEngineSuspend, false);
    }

    /**
     * 根据 qEffect 或模板路径生成气泡的 ScaleRotateViewState.
     *
     * @param engine_From_buddle 来源于模板的引擎
     * @param qEffect            qEffect属性布局
     * @param stylePath          模板路径
     * @param streamSize         视频布局画幅尺寸
     */
    public static ScaleRotateViewState buildViewState(QEngine engine_From_buddle, QEffect qEffect, String stylePath, MSize streamSize, boolean bCache, boolean bTextModify) {
        // A null or non-positive stream size gives null before anything else, since the layout
        // mode and every pixel rectangle below are derived from these dimensions.
        if (streamSize == null || streamSize.width <= 0 || streamSize.height <= 0) {
            return null;
        }
        ScaleRotateViewState curBubbleState = null;
        // Both branches open their template in this mode, derived here from the stream's width and
        // height.
        int templateMode = QUtils.getLayoutMode(streamSize.width, streamSize.height);
        int textLanguageID = LocaleTitleUtils.getLanguageId(ProjectConstants.DEFAULT_LOCALE); //zh -> chinese
        // Effect branch: text, color, font, flips, rotation and position come from the effect's
        // own source. Only editable state, duration, animation, default text and color, line count
        // and template flag come from the template.
        if (qEffect != null) {
            // Property 4104 is read as the effect's media source; a null source ends with null. A
            // source that is not a bubble text source leaves curBubbleState null, so the method
            // also returns null.
            QMediaSource qMediaSource = (QMediaSource) qEffect.getProperty(4104);
            if (qMediaSource == null) {
                return null;
            }
            if (qMediaSource.getSource() instanceof QBubbleTextSource) {
                QBubbleTextSource qBubbleTextSource = (QBubbleTextSource) qMediaSource.getSource();
                if (qBubbleTextSource == null) {
                    return null;
                }
                // Fixed outline values; the template branch below sets the same four.
                curBubbleState = new ScaleRotateViewState();
                curBubbleState.mOutlineStrokeColor = -1;
                curBubbleState.mOutlineEllipse = 12;
                curBubbleState.mStrokeWidth = 3;
                curBubbleState.mPadding = 5;

                // Property 4102 holds the effect's rectangle in relative units; it is kept
                // unscaled in mActRelativeRect and scaled to stream pixels for the position.
                // Example: left 2500 and right 7500 across width 1920 give 480 and 1440, so center
                // 960 and width 960.
                QRect qRect = (QRect) qEffect.getProperty(4102);
                curBubbleState.mText = qBubbleTextSource.text;
                curBubbleState.mTextColor = qBubbleTextSource.textColor;
                curBubbleState.mFontPath = qBubbleTextSource.auxiliaryFont;
                curBubbleState.isHorFlip = qBubbleTextSource.getHorizontalReversal();
                curBubbleState.isVerFlip = qBubbleTextSource.getVerticalReversal();
                Rect rtRelative = new Rect(qRect.left, qRect.top, qRect.right, qRect.bottom);
                Rect rect = RectScaleUtils.scaleRect(rtRelative, streamSize.width, streamSize.height);
                AppLog.logInfo(TAG, "rect rtRelative " + rtRelative.toShortString() + ";width:" + rtRelative.width() + ";height:" + rtRelative.height());
                AppLog.logInfo(TAG, "rect rect " + rect.toShortString() + ";width:" + rect.width() + ";height:" + rect.height());
                curBubbleState.mActRelativeRect = rtRelative;
                curBubbleState.mDegree = qBubbleTextSource.rotateAngle;
                curBubbleState.mPosInfo.setmCenterPosX(rect.centerX());
                curBubbleState.mPosInfo.setmCenterPosY(rect.centerY());
                curBubbleState.mPosInfo.setmWidth(rect.width());
                curBubbleState.mPosInfo.setmHeight(rect.height());
                // The template file is found through the template service from the source's
                // template id. An empty path returns null even though text and position are
                // already filled in.
                long templateId = qBubbleTextSource.getBubbleTemplateID();
                String stylePathTmp = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(templateId).getFilePath();
                if (TextUtils.isEmpty(stylePathTmp)) {
                    return null;
                }
                QStyle qStyle = new QStyle();
                int styleCreateRet = qStyle.create(stylePathTmp, null, templateMode);
                // If the style cannot be opened, the state is still returned with what was read
                // from the effect, but without template fields, line count or shadow settings.
                if (styleCreateRet != 0) {
                    qStyle.destroy();
                    return curBubbleState;
                }


                QBubbleTemplateInfo qBubbleTemplateInfo = qStyle.getBubbleTemplateInfo(engine_From_buddle, textLanguageID,
                        streamSize.width, streamSize.height);
                if (qBubbleTemplateInfo != null) {
                    curBubbleState.mTextEditableState = qBubbleTemplateInfo.mTextEditableProp;
                    curBubbleState.mMinDuration = qBubbleTemplateInfo.mBubbleMinDuration;
                    curBubbleState.bSupportAnim = qBubbleTemplateInfo.mBubbleIsAnimated;
                    // Animation counts as on when boolean property 4126 of the effect is false.
                    curBubbleState.isAnimOn = !(Boolean) qEffect.getProperty(4126);

                    boolean isBtNeedTranslate = TextTranslateUtils.needsTranslate(qBubbleTemplateInfo.mTextDefaultString);
                    curBubbleState.bNeedTranslate = isBtNeedTranslate;
                    curBubbleState.mDftText = qBubbleTemplateInfo.mTextDefaultString;
                    curBubbleState.mStylePath = stylePathTmp;
                    curBubbleState.mDftTextColor = qBubbleTemplateInfo.mTextColor;
                    // A background format of 0 marks the state as a default template.
                    curBubbleState.isDftTemplate = qBubbleTemplateInfo.mBubbleBGFormat == 0;


                    QSize templateSize = new QSize();
                    templateSize.mWidth = streamSize.width;
                    templateSize.mHeight = streamSize.height;
                    // The current text, not the default string, is measured to record its line
                    // count. When measuring returns null, mLineNum is left as it was.
                    QBubbleMeasureResult qBubbleMeasureResult = QStyle.measureBubbleByTemplate(stylePathTmp, templateSize, curBubbleState.mText, null);
                    if (qBubbleMeasureResult != null) {
                        curBubbleState.mLineNum = qBubbleMeasureResult.textLines;
                    }
                }

                // In this branch the shadow comes from the source's extra effect, not the
                // template. It is enabled only when that effect exists and has a positive blur
                // radius; otherwise only the enabled flag is cleared.
                QBubbleTextSource.QTextExtraEffect qTextExtraEffect = qBubbleTextSource.tee;
                if (qTextExtraEffect != null && qTextExtraEffect.shadowBlurRadius > 0) {
                    curBubbleState.mShadowInfo.setEnabled(true);
                    curBubbleState.mShadowInfo.setBlurRadius(qTextExtraEffect.shadowBlurRadius);
                    curBubbleState.mShadowInfo.setColor(qTextExtraEffect.shadowColor);
                    curBubbleState.mShadowInfo.setOffsetX(qTextExtraEffect.shadowXShift);
                    curBubbleState.mShadowInfo.setOffsetY(qTextExtraEffect.shadowYShift);
                } else {
                    curBubbleState.mShadowInfo.setEnabled(false);
                }
                // Released only after every read from this style is done.
                qStyle.destroy();
            }
        } else if (!TextUtils.isEmpty(stylePath)) {
            //qEffect is null
            QStyle qStyle = new QStyle();
            // Template branch: a failed create returns null here, unlike the effect branch, which
            // still returns its partly filled state.
            int styleCreateRet = qStyle.create(stylePath, null, templateMode);
            if (styleCreateRet != 0) {
                qStyle.destroy();
                return null;
            }
            QBubbleTemplateInfo qBubbleTemplateInfo = qStyle.getBubbleTemplateInfo(engine_From_buddle, textLanguageID,
                    streamSize.width, streamSize.height);
            // The style is destroyed right after the info is fetched; everything below reads only
            // the returned info object.
            qStyle.destroy();
            // A null info leaves curBubbleState null, so the method returns null.
            if (qBubbleTemplateInfo != null) {
                curBubbleState = new ScaleRotateViewState();
                curBubbleState.mOutlineStrokeColor = -1;
                curBubbleState.mOutlineEllipse = 12;
                curBubbleState.mStrokeWidth = 3;
                curBubbleState.mPadding = 5;

                QRect qRectRegion = qBubbleTemplateInfo.mBubbleRegion;
                QRect qRectText = qBubbleTemplateInfo.mTextRegion;
                // Without both a bubble region and a text region, the state is returned holding
                // only the outline defaults set above.
                if (null == qRectRegion || null == qRectText) {
                    return curBubbleState;
                }
                // The template's bubble region, in relative units, sets position and size the same
                // way as the effect branch does.
                Rect rtRelative = new Rect(qRectRegion.left, qRectRegion.top, qRectRegion.right, qRectRegion.bottom);
                Rect rect = RectScaleUtils.scaleRect(rtRelative, streamSize.width, streamSize.height);
                AppLog.logInfo(TAG, "rect style rtRelative " + rtRelative.toShortString() + ";width:" + rtRelative.width() + ";height:" + rtRelative.height());
                AppLog.logInfo(TAG, "rect style rect " + rect.toShortString() + ";width:" + rect.width() + ";height:" + rect.height());

                curBubbleState.mActRelativeRect = rtRelative;
                curBubbleState.mStylePath = stylePath;
                // Text starts as the template's default string, so text and default text are
                // equal. Text color and default color both take the template color.
                curBubbleState.mText = qBubbleTemplateInfo.mTextDefaultString;
                curBubbleState.bNeedTranslate = TextTranslateUtils.needsTranslate(curBubbleState.mText);
                curBubbleState.mDftText = qBubbleTemplateInfo.mTextDefaultString;
                curBubbleState.mMinDuration = qBubbleTemplateInfo.mBubbleMinDuration;
                curBubbleState.bSupportAnim = qBubbleTemplateInfo.mBubbleIsAnimated;
                curBubbleState.mTextColor = curBubbleState.mDftTextColor = qBubbleTemplateInfo.mTextColor;
                curBubbleState.mDegree = qBubbleTemplateInfo.mBubbleRotation;
                curBubbleState.mTextEditableState = qBubbleTemplateInfo.mTextEditableProp;
                curBubbleState.mPosInfo.setmCenterPosX(rect.centerX());
                curBubbleState.mPosInfo.setmCenterPosY(rect.centerY());
                curBubbleState.mPosInfo.setmWidth(rect.width());
                curBubbleState.mPosInfo.setmHeight(rect.height());
                curBubbleState.isDftTemplate = qBubbleTemplateInfo.mBubbleBGFormat == 0;

                // Here the shadow comes from the template's own shadow fields, enabled only for a
                // positive blur radius.
                if (qBubbleTemplateInfo.mShadowBlurRadius > 0) {
                    curBubbleState.mShadowInfo.setEnabled(true);
                    curBubbleState.mShadowInfo.setBlurRadius(qBubbleTemplateInfo.mShadowBlurRadius);
                    curBubbleState.mShadowInfo.setColor(qBubbleTemplateInfo.mShadowColor);
                    curBubbleState.mShadowInfo.setOffsetX(qBubbleTemplateInfo.mShadowXShift);
                    curBubbleState.mShadowInfo.setOffsetY(qBubbleTemplateInfo.mShadowYShift);
                } else {
                    curBubbleState.mShadowInfo.setEnabled(false);
                }

                QSize templateSize = new QSize();
                templateSize.mWidth = streamSize.width;
                templateSize.mHeight = streamSize.height;
            }
        }

        // A null result is returned without being logged.
        if (curBubbleState != null) {
            AppLog.logInfo(TAG, "testState: " + curBubbleState.toString());
        }
        return curBubbleState;
    }
}
