/*
 * Moves subtitle bubble settings between an editor view state and an engine effect.
 * refreshSubtitleEffect drives the whole path. It reads a template file path or plain string from
 * the effect with getBubbleText and builds a SubtitleBubbleInfo from the subtitle's view state
 * through createSubtitleInfo. It then scales that rect to the stream size and writes it back with
 * applyBubbleProperties, and only after that asks the player to apply the effect and reset
 * rendering. getViewRectFromState and computeCenteredRect turn a center point plus a width and
 * height into a RectF. All methods are static and keep no state.
 */
package com.selterel.garvotia.tool.theme;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.slideshow.ScaleRotateViewState;
import com.lorlavia.mobile.project.slideshow.StylePositionModel;
import com.lorlavia.mobile.project.slideshow.RectScaleUtils;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.mobile.engineapi.theme.SubtitleUtils;
import com.selterel.garvotia.module.tool.base.SubtitleBubbleInfo;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/**
 * 字幕气泡相关的工具方法
 */
public class SubtitleBubbleUtils {

    public static final int KIND_DEFAULT = 0;
    public static final int KIND_ALTERNATE = 1;

    /**
     * Prefers the size in mPosInfo and falls back to mViewRect only when either dimension is zero
     * or negative. The fallback truncates to whole numbers, so a 100.7 by 40.2 view rect yields
     * 100 by 40. The center always comes from mPosInfo, so a null mPosInfo gives an empty RectF
     * even when mViewRect has a size.
     */
    public static RectF getViewRectFromState(ScaleRotateViewState viewState) {
        float width = 0, height = 0;
        StylePositionModel mPosInfo = viewState.mPosInfo;
        if (mPosInfo != null) {
            width = mPosInfo.getmWidth();
            height = viewState.mPosInfo.getmHeight();
        }
        RectF viewRect = viewState.mViewRect;
        if ((width <= 0 || height <= 0) && viewRect != null) {
            width = (int) (viewRect.width());
            height = (int) (viewRect.height());
        }

        return computeCenteredRect(viewState.mPosInfo, width, height);
    }

    /**
     * Despite the name, for a bubble text source the result is the file path of the template found
     * by its template ID, and only if that file exists. A String source is returned as is. Any
     * other case, including a null effect or source, gives an empty string, which
     * createSubtitleInfo rejects.
     */
    public static String getBubbleText(QEffect bubbleEffect) {
        String bubbleText = "";
        if (bubbleEffect != null) {
            QMediaSource source = (QMediaSource) bubbleEffect.getProperty(4104);

            if (source != null) {
                Object src = source.getSource();
                if (src instanceof QBubbleTextSource) {
                    QBubbleTextSource tmp = (QBubbleTextSource) src;
                    long bubbleId = tmp.getBubbleTemplateID();
                    VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).
                            getVidTemplateByTtidLong(bubbleId);
                    if (template != null && FileUtils.isFileExisted(template.getFilePath())) {
                        bubbleText = template.getFilePath();
                    }

                } else if (src instanceof String) {
                    bubbleText = (String) src;
                }
            }
        }
        return bubbleText;
    }

    /**
     * Builds a rect of the given size centered on the model's center point. For center (200, 100),
     * width 80 and height 40 the result is (160, 80, 240, 120). A null model gives an empty RectF.
     */
    public static RectF computeCenteredRect(StylePositionModel posModel,
                                            float centerRectWidth, float centerRectHeight) {
        if (posModel == null) {
            return new RectF();
        }

        float dw = centerRectWidth / 2;
        float dh = centerRectHeight / 2;
        return new RectF(
                posModel.getmCenterPosX() - dw, posModel.getmCenterPosY() - dh,
                posModel.getmCenterPosX() + dw, posModel.getmCenterPosY() + dh
        );
    }

    /**
     * 构建气泡信息
     *
     * @param tempPath  气泡模板路径
     * @param viewState 字幕View状态
     * @param streamSize 流尺寸
     * @return 气泡信息，参数无效时为 null
     */
    public static SubtitleBubbleInfo createSubtitleInfo(String tempPath, ScaleRotateViewState viewState, MSize streamSize) {
        if (TextUtils.isEmpty(tempPath) || viewState == null || streamSize == null) {
            return null;
        }

        SubtitleBubbleInfo bubbleInfo = new SubtitleBubbleInfo();

        String displayText = viewState.mText;
        int textColor = viewState.mTextColor;
        RectF absolutePos = getViewRectFromState(viewState);

        RectF destRect = null;
        if (absolutePos != null) {
            // Copies the computed rect so the stored rect is a separate object.
            destRect = new RectF(absolutePos.left, absolutePos.top, absolutePos.right, absolutePos.bottom);
        }
        // 角度
        float degree = viewState.mDegree;
        // 动画
        boolean bUseAnim = viewState.isAnimOn;
        bubbleInfo.setDegree(degree);
        bubbleInfo.setAnimOn(bUseAnim);
        bubbleInfo.setTextColor(textColor);
        bubbleInfo.setText(displayText);
        bubbleInfo.setTemplatePath(tempPath);
        bubbleInfo.setHorizontalFlip(false);
        bubbleInfo.setRect(destRect);

        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // The template is looked up by the same path stored above, and its ID goes into the info
        // so applyBubbleProperties can pass it to the text source.
        VidTemplate template = templateService.getVidTemplateByPath(tempPath);
        bubbleInfo.setTemplateId(template.getTtidLong());

        return bubbleInfo;
    }

    /**
     * Returns 0 on success, and 1 on any null argument or when setting property 4110 or 4104
     * fails. The result of setting property 4102 is not checked. The rect is written before the
     * text source, and the text position is the rect's center.
     */
    public static int applyBubbleProperties(QEffect bubbleEffect, SubtitleBubbleInfo bubble, Rect absolutePos, MSize streamSize ) {
        if (bubbleEffect == null || absolutePos == null || bubble == null || streamSize == null) {
            return 1;
        }

        QRect destRect = new QRect(absolutePos.left, absolutePos.top, absolutePos.right, absolutePos.bottom);
        bubbleEffect.setProperty(4102, destRect);

        QPoint inPoint = new QPoint();
        inPoint.x = streamSize.width;
        inPoint.y = streamSize.height;
        int ret = bubbleEffect.setProperty(4110, inPoint);
        if (ret != 0) {
            return 1;
        }
        // 气泡文字中心点
        QPoint textPos = new QPoint((destRect.left + destRect.right) / 2,
                (destRect.top + destRect.bottom) / 2);
        // The bubble's text color is passed twice, and the degree, rect, template ID and text all
        // come from the bubble info.
        QBubbleTextSource source = new QBubbleTextSource(bubble.getTextColor(), false, false, bubble.getDegree(), textPos,
                destRect, 100, bubble.getTextColor(), bubble.getText(), bubble.getTemplateId(), null);
        // 读取属性 2，结果不使用
        bubbleEffect.getProperty(2);
        ret = bubbleEffect.setProperty(4104,
                new QMediaSource(2, true, source));
        if (ret != 0) {
            return 1;
        }
        return 0;
    }

    public static void refreshSubtitleEffect(EngineSubtitleInfoModel subtitle,
                                                com.selterel.mobile.engineapi.api.theme.ThemeApi studioEditor,
                                                IPlayerApi ivp) {
        // Nothing happens when the editor has no effect at this group and index.
        QEffect effect = studioEditor.getEffect(subtitle.groupId, subtitle.mIndex);
        if (effect != null) {
            String bubbleText = getBubbleText(effect);
            MSize streamSize = SubtitleUtils.getSubtitleSize(ivp.getStreamMSize());
            SubtitleBubbleInfo subtitleInfo = createSubtitleInfo(
                    bubbleText, subtitle.textState, streamSize);
            if (subtitleInfo == null) {
                return;
            }
            // The subtitle's own text replaces the text taken from its view state, so the engine
            // shows subtitle.mText.
            subtitleInfo.setText(subtitle.mText);
            Rect absolutePos = null;
            if (streamSize != null) {
                absolutePos = RectScaleUtils.toScaledRect(subtitleInfo.getRect(), streamSize.width, streamSize.height);
            }
            // The player applies the effect and re-renders only when every checked property write
            // succeeded.
            int ret = applyBubbleProperties(effect, subtitleInfo, absolutePos, streamSize);
            if (ret == 0) {
                ivp.getDisplayControl().applyEffect(2, effect);
                ivp.getDisplayControl().resetRender();
            }
        }
    }
}
