/*
 * Reads and writes numbered properties on engine effects held in a storyboard's data clip, and
 * converts between those effects and VVCSourceModel objects. Most setters find their target
 * through ClipGroupUtils by the model's group id and index, write one property, and return an int
 * status where 0 is success. Crop boxes from createAutoCrop and applyAspectCrop use a 0–10000
 * coordinate space, and applyCrop later writes them to the effect. getGroupEffects flattens nested
 * group-120 effects so that toSourceModels can turn them into models marked as grouped, and
 * setMute and setText call refreshGroup on those.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.app.AppContextHolder;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VideoSpec;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.SourceSize;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorIdUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.RangeConverter;
import com.dordeno.mobile.component.smarttrim.QESmartClient;
import com.dordeno.mobile.component.smarttrim.SmartCrop;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QAudioGain;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QFaceDTUtils;
import jallarix.engine.base.QSegmentUtils;
import jallarix.engine.base.QTransformInfo;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;

public class VVCEffectUtil {
    public static final String TAG = "VVCEffectUtil";
    /**
     * Same value as the fade cap that getFadeDuration applies to long durations.
     */
    public static final int DEFAULT_FADE_DURATION = 2000;
    public static final int DEFAULT_LEVEL = 10;

    /**
     * Returns the effect found at index within groupId after asking the data clip to remove it;
     * the removal status is not checked, so a non-null return only means the lookup succeeded.
     * addKeyedEffect relies on that non-null result.
     */
    public static QEffect detachEffect(QStoryboard qStoryboard, int groupId, int index) {
        if (qStoryboard == null) {
            return null;
        }
        QEffect effect = ClipGroupUtils.findGroupEffect(qStoryboard.getDataClip(), groupId, index);
        removeEffect(qStoryboard, effect);
        return effect;
    }

    /**
     * Fades opacity from 0 to 100 over getFadeDuration's length. Returns 2 for a null effect, 1
     * when the engine rejects the property, and 0 otherwise.
     */
    public static int setFadeIn(QEffect qEffect, boolean noFade, int duration) {
        if (qEffect == null) {
            return 2;
        }
        int result = qEffect.setProperty(4116, new QFade(getFadeDuration(noFade, duration), 0, 100));
        if (result != 0) {
            return 1;
        }
        return result;
    }

    /**
     * Mirror of setFadeIn with the level going from 100 to 0; here a null effect yields 1 rather
     * than 2.
     */
    public static int setFadeOut(QEffect qEffect, boolean noFade, int duration) {
        if (qEffect == null) {
            return 1;
        }
        int result = qEffect.setProperty(4117, new QFade(getFadeDuration(noFade, duration), 100, 0));
        if (result != 0) {
            return 1;
        }
        return result;
    }

    /**
     * Returns 0 only when the path passes TemplateUtils' special-format test, the engine can read
     * video info for it and the audio source effect is added; every other outcome returns 1. The
     * effect is added last, so nothing is added to the storyboard when an earlier check fails.
     */
    public static int checkSource(QEngine qEngine, QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        if (qEngine == null || qStoryboard == null || vVCSourceModel == null) {
            return 1;
        }
        TemplateUtils.checkFileEditable(vVCSourceModel.getPath(), qEngine);
        if (!TemplateUtils.isSpecialVideoFormat(qEngine, vVCSourceModel.getPath())) {
            return 1;
        }
        if (QUtils.getVideoInfo(qEngine, vVCSourceModel.getPath()) == null) {
            return 1;
        }
        if (ClipGroupUtils.addAudioSourceEffect(qStoryboard, vVCSourceModel) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * The mask lives on sub-item effect 108 at time 0, the same sub-item that hasMask looks for.
     * Returns 2 for null arguments, 4 when the sub-item is absent, and otherwise the engine's
     * status.
     */
    public static int setMaskBitmap(QEffect qEffect, QBitmap qBitmap) {
        if (qEffect == null || qBitmap == null) {
            return 2;
        }
        QEffect subItemEffect = qEffect.getSubItemEffect(108, 0.0f);
        if (subItemEffect == null) {
            return 4;
        }
        return subItemEffect.setProperty(4330, qBitmap);
    }

    /**
     * Crop level from XySDKClient picks the method: 4 or below uses SmartCrop's recommended box,
     * and higher levels centre a window on the first detected face. The result is expressed as
     * fractions of the source size scaled to 0–10000. It is null when the source reports a zero
     * width or height, or when no face is found.
     */
    public static VideoSpec createAutoCrop(float targetWidth, float targetHeight, int length, String path) {
        int cropLevel = XySDKClient.getInstance().getCropLevel();
        if (cropLevel <= 4) {
            int[] cropBox = new int[4];
            SmartCrop smartCrop = QESmartClient.createSmartCrop();
            smartCrop.autoCropGetRecommendBoxFromPath(path, targetWidth / targetHeight, true, true, true, cropLevel, false, 0.5f, 3, cropBox);
            SourceSize sizeInfo = EngineUtils.getSourceSize(XySDKClient.getInstance().getVEEngine(), path);
            if (sizeInfo.height == 0 || sizeInfo.width == 0) {
                // Native crop resources are released on both exits of this branch, including this
                // early return.
                smartCrop.autoCropRelease();
                return null;
            }
            // Pixel box to 0–10000: for a 1920-wide source and a box at x=480 with width 960, left
            // = 480*10000/1920 = 2500 and right = 1440*10000/1920 = 7500.
            int left = (cropBox[0] * 10000) / sizeInfo.width;
            int top = (cropBox[1] * 10000) / sizeInfo.height;
            int right = ((cropBox[0] + cropBox[2]) * 10000) / sizeInfo.width;
            int bottom = ((cropBox[1] + cropBox[3]) * 10000) / sizeInfo.height;
            smartCrop.autoCropRelease();
            return new VideoSpec(left, top, right, bottom, length);
        }
        Rect rect = new Rect(0, 0, 0, 0);
        QFaceDTUtils qFaceDTUtils = new QFaceDTUtils();
        qFaceDTUtils.Create(XySDKClient.getInstance().getVEEngine(), AppContextHolder.getContext(), "");
        QFaceDTUtils.QFaceDTResult qFaceDTResult = new QFaceDTUtils.QFaceDTResult();
        qFaceDTUtils.DetectFaceByImage(path, qFaceDTResult);
        if (qFaceDTResult.faceCount <= 0) {
            qFaceDTUtils.Destroy();
            return null;
        }
        // Only the first face is used. The comparisons with 5000 below treat its centre as lying
        // on the same 0–10000 scale as the crop.
        QRect qRect = qFaceDTResult.faceinfo[0].faceRect;
        int faceCenterX = ((qRect.right - qRect.left) / 2) + qRect.left;
        int faceCenterY = ((qRect.bottom - qRect.top) / 2) + qRect.top;
        SourceSize sizeInfo = EngineUtils.getSourceSize(XySDKClient.getInstance().getVEEngine(), path);
        if (sizeInfo.height == 0 || sizeInfo.width == 0) {
            qFaceDTUtils.Destroy();
            return null;
        }
        // cropScale is the smaller of the two ratios divided by the larger, so it is the fraction
        // of the constrained axis that is kept. offset centres that window. Example: a 1920x1080
        // source with a 1:1 target gives ratioScale 1.778, cropScale 0.5625 and offset 2187.
        float sourceRatio = ((float) sizeInfo.width) / sizeInfo.height;
        float targetRatio = targetWidth * 1.0f / targetHeight;
        float ratioScale = sourceRatio / targetRatio;
        float cropScale;
        if (ratioScale > 1.0f) {
            cropScale = 1.0f / ratioScale;
        } else {
            cropScale = ratioScale;
        }
        int offset = (int) ((1.0f - cropScale) * 10000.0f / 2.0f);
        // A target wider than the source keeps the full width and crops vertically; rect.left
        // stays 0 from its initial value. Here cropScale equals ratioScale, so the largest shift
        // equals offset and the window can reach the edge but not pass it.
        if (targetRatio > sourceRatio) {
            rect.top = offset;
            rect.right = 10000;
            rect.bottom = ((int) (cropScale * 10000.0f)) + offset;
            // Shift the crop vertically towards the detected face
            float faceShift = faceCenterY > 5000 ? Math.min(faceCenterY - 5000, (1.0f - ratioScale) * 5000.0f) : -Math.min(5000 - faceCenterY, (1.0f - ratioScale) * 5000.0f);
            rect.top = (int) (rect.top + faceShift);
            rect.bottom = (int) (rect.bottom + faceShift);
        } else {
            // Continuing the 1920x1080 to 1:1 example: left 2187, right 5625+2187 = 7812. The
            // largest shift is (1-0.5625)*5000 = 2187.5, so a face at x=8000 moves the window to
            // 4374..9999 after the int casts.
            rect.left = offset;
            rect.right = ((int) (cropScale * 10000.0f)) + offset;
            rect.bottom = 10000;
            // Shift the crop horizontally towards the detected face
            float faceShift = faceCenterX > 5000 ? Math.min(faceCenterX - 5000, (1.0f - targetRatio / sourceRatio) * 5000.0f) : -Math.min(5000 - faceCenterX, (1.0f - targetRatio / sourceRatio) * 5000.0f);
            rect.left = (int) (rect.left + faceShift);
            rect.right = (int) (rect.right + faceShift);
        }
        qFaceDTUtils.Destroy();
        return new VideoSpec(rect.left, rect.top, rect.right, rect.bottom, length);
    }

    /**
     * Model volume is a percentage turned into a gain factor, so 50 becomes 0.5. Both gain entries
     * hold the same value, so no ramp is applied between the two time positions. getVolume reads
     * gain[0] back as a percentage.
     */
    public static int setVolume(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        if (qStoryboard == null || vVCSourceModel == null) {
            return 1;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return 1;
        }
        QEffect effect = ClipGroupUtils.findSourceEffect(qStoryboard, vVCSourceModel);
        if (effect == null) {
            return 1;
        }
        QAudioGain qAudioGain = new QAudioGain();
        float volume = vVCSourceModel.getVolume() / 100.0f;
        qAudioGain.timePos = new int[]{0, -1};
        qAudioGain.gain = new float[]{volume, volume};
        return effect.setProperty(4209, qAudioGain);
    }

    /**
     * The index is checked against the group's effect count before the lookup, so an out-of-range
     * index returns 1 without touching any effect. refreshGroup runs whatever the property write
     * returned, and that status is returned.
     */
    public static int setMute(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        if (qStoryboard == null) {
            return 1;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return 1;
        }
        int groupId = vVCSourceModel.getGroupId();
        int index = vVCSourceModel.getIndex();
        boolean isMute = vVCSourceModel.isMute();
        int count = ClipGroupUtils.getGroupEffectCount(dataClip, groupId);
        if (index < 0 || index >= count) {
            return 1;
        }
        QEffect effect = ClipGroupUtils.findSourceEffect(qStoryboard, vVCSourceModel);
        if (effect == null) {
            return 1;
        }
        int result = effect.setProperty(4148, isMute);
        refreshGroup(vVCSourceModel, effect);
        return result;
    }

    /**
     * A bubble-text source is edited in place and written back as the same media source. A plain
     * string source is replaced by a new media source holding the text. Any other source type is
     * written back unchanged.
     */
    public static int setText(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        if (qStoryboard == null || vVCSourceModel == null) {
            return 1;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return 1;
        }
        QEffect effect = ClipGroupUtils.findSourceEffect(qStoryboard, vVCSourceModel);
        if (effect == null) {
            return 1;
        }
        QMediaSource qMediaSource = (QMediaSource) effect.getProperty(4104);
        if (qMediaSource != null) {
            Object source = qMediaSource.getSource();
            if (source instanceof QBubbleTextSource) {
                ((QBubbleTextSource) source).text = vVCSourceModel.getText();
            } else if (source instanceof String) {
                qMediaSource = new QMediaSource(0, false, vVCSourceModel.getText());
            }
        }
        if (effect.setProperty(4104, qMediaSource) != 0) {
            return 1;
        }
        refreshGroup(vVCSourceModel, effect);
        return 0;
    }

    /**
     * The destination range must be non-null, but only the source and raw ranges are written. The
     * raw range is written only when the source range was accepted; otherwise the engine's failure
     * status comes back. Missing inputs or a missing effect return 2.
     */
    public static int setRange(VVCSourceModel vVCSourceModel, QStoryboard qStoryboard) {
        if (vVCSourceModel == null || vVCSourceModel.getSrcRange() == null || vVCSourceModel.getDestRange() == null || qStoryboard == null) {
            return 2;
        }
        QEffect effect = ClipGroupUtils.findGroupEffect(qStoryboard.getDataClip(), vVCSourceModel.getGroupId(), vVCSourceModel.getIndex());
        if (effect == null) {
            return 2;
        }
        int result = effect.setProperty(4108, RangeConverter.toQRange(vVCSourceModel.getSrcRange()));
        if (result != 0) {
            return result;
        }
        return effect.setProperty(4189, RangeConverter.toQRange(vVCSourceModel.getRawRange()));
    }

    public static boolean is3DEffect(QEffect qEffect) {
        if (qEffect == null) {
            return false;
        }
        // Only an actual Boolean TRUE counts; a missing or non-Boolean property gives false.
        return Boolean.TRUE.equals(qEffect.getProperty(4325));
    }

    /**
     * When the stored frame size is zero or negative, the view rect's size is used instead,
     * truncated to whole units. The rect always starts at the origin and can still be empty if no
     * usable size exists.
     */
    public static RectF getFrameRect(ScaleRotateViewState scaleRotateViewState) {
        if (scaleRotateViewState == null) {
            return null;
        }
        float frameWidth = scaleRotateViewState.mFrameWidth;
        float frameHeight = scaleRotateViewState.mFrameHeight;
        RectF viewRect = scaleRotateViewState.mViewRect;
        if ((frameWidth <= 0.0f || frameHeight <= 0.0f) && viewRect != null) {
            frameWidth = (int) viewRect.width();
            frameHeight = (int) viewRect.height();
        }
        return new RectF(0.0f, 0.0f, frameWidth, frameHeight);
    }

    /**
     * Fades are capped at 2000 and at half the clip, so fade-in and fade-out together fit the
     * duration. For example, 3000 gives 1500, 6000 gives 2000, and noFade gives 0.
     */
    public static int getFadeDuration(boolean noFade, int duration) {
        int fadeDuration;
        if (noFade) {
            fadeDuration = 0;
        } else {
            fadeDuration = 2000;
            if (duration < 4000) {
                fadeDuration = duration / 2;
            }
        }
        return fadeDuration;
    }

    /**
     * ratio is the target's height over width. A frame taller than the target is trimmed equally
     * at top and bottom; otherwise left and right are trimmed. Example: a 1000x1000 frame and a
     * 1600x900 target give ratio 0.5625 and offset (1000-562.5)*10000/2/1000 = 2187, so the crop
     * is (0, 2187, 10000, 7813).
     */
    public static void applyAspectCrop(float width, float height, VVCSourceModel vVCSourceModel, ScaleRotateViewState scaleRotateViewState, int length) {
        float ratio = height / width;
        if (scaleRotateViewState.mFrameHeight / scaleRotateViewState.mFrameWidth > ratio) {
            int offset = (int) ((scaleRotateViewState.mFrameHeight - (ratio * scaleRotateViewState.mFrameWidth)) * 10000.0f / 2.0f / scaleRotateViewState.mFrameHeight);
            vVCSourceModel.setCrop(new VideoSpec(0, offset, 10000, 10000 - offset, length));
            return;
        }
        int offset = (int) ((scaleRotateViewState.mFrameWidth - (scaleRotateViewState.mFrameHeight / ratio)) * 10000.0f / 2.0f / scaleRotateViewState.mFrameWidth);
        vVCSourceModel.setCrop(new VideoSpec(offset, 0, 10000 - offset, 10000, length));
    }

    /**
     * Depth-first walk that keeps child order. Children whose group is 120 are expanded
     * recursively instead of being added, so the list holds only leaf effects.
     */
    public static void collectEffects(List<QEffect> effects, QEffect qEffect, QStoryboard qStoryboard) {
        int effectCount = qEffect.getEffectCount();
        for (int i = 0; i < effectCount; i++) {
            QEffect effect = qEffect.getEffectByIndex(i);
            if (effect != null) {
                if (getEffectGroup(effect) == 120) {
                    collectEffects(effects, effect, qStoryboard);
                } else {
                    effects.add(effect);
                }
            }
        }
    }

    /**
     * Starts from every top-level effect in group 120 of the data clip. The result is empty, never
     * null, when the storyboard, the clip or the group is missing.
     */
    public static List<QEffect> getGroupEffects(QStoryboard qStoryboard) {
        ArrayList<QEffect> effects = new ArrayList<>();
        if (qStoryboard != null) {
            QClip dataClip = qStoryboard.getDataClip();
            if (dataClip != null) {
                int count = ClipGroupUtils.getGroupEffectCount(dataClip, 120);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        collectEffects(effects, ClipGroupUtils.findGroupEffect(dataClip, 120, i), qStoryboard);
                    }
                }
            }
        }
        return effects;
    }

    /**
     * The index passed to each model is its position in the flattened list; a null entry is
     * skipped but still uses up its index. Every model built here is marked as grouped, which
     * makes later mute or text changes refresh the group.
     */
    public static List<VVCSourceModel> toSourceModels(List<QEffect> effects, QStoryboard qStoryboard, VeMSize veMSize) {
        List<VVCSourceModel> models = new ArrayList<>();
        for (int i = 0; i < effects.size(); i++) {
            QEffect qEffect = effects.get(i);
            if (qEffect != null) {
                int effectGroup = getEffectGroup(qEffect);
                VVCSourceModel model = VVCSourceModel.getVVCSourceModelByVideoEffect(qStoryboard, qEffect, effectGroup, i, ClipGroupUtils.toSourceType(effectGroup), veMSize);
                model.setGroup(true);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The source type is mapped to a group code, and only main-source models whose group id
     * matches are kept.
     */
    public static List<VVCSourceModel> getSourceModelsByType(QStoryboard qStoryboard, VeMSize veMSize, VVCSdkType.VVCSourceType sourceType) {
        List<VVCSourceModel> allModels = StoryboardSourceQuery.getMainSourceModels(qStoryboard, veMSize);
        List<VVCSourceModel> result = new ArrayList<>();
        int groupId = ClipGroupUtils.toSourceCode(sourceType);
        for (int i = 0; i < allModels.size(); i++) {
            VVCSourceModel model = allModels.get(i);
            if (model.getGroupId() == groupId) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Returns 0 when the effect or its group property is absent.
     */
    public static int getEffectGroup(QEffect qEffect) {
        if (qEffect == null) {
            return 0;
        }
        Object property = qEffect.getProperty(4099);
        if (property == null) {
            return 0;
        }
        return ((Integer) property).intValue();
    }

    /**
     * For bubble text, the returned value is the template file's path, and only when that file
     * exists on disk. A plain string source is returned as it is. Anything else gives an empty
     * string.
     */
    public static String getTextSource(QEffect qEffect) {
        if (qEffect == null) {
            return "";
        }
        String textSource = "";
        QMediaSource qMediaSource = (QMediaSource) qEffect.getProperty(4104);
        if (qMediaSource != null) {
            Object source = qMediaSource.getSource();
            if (source instanceof QBubbleTextSource) {
                QBubbleTextSource qBubbleTextSource = (QBubbleTextSource) source;
                String templatePath = EditorIdUtil.getTemplatePath(qBubbleTextSource.getBubbleTemplateID());
                if (!TextUtils.isEmpty(templatePath) && FileUtils.isFileExisted(templatePath)) {
                    textSource = templatePath;
                }
            } else if (source instanceof String) {
                textSource = (String) source;
            }
        }
        return textSource;
    }

    public static boolean isMute(QEffect qEffect) {
        if (qEffect != null) {
            return ((Boolean) qEffect.getProperty(4148)).booleanValue();
        }
        return false;
    }

    /**
     * Checks the same sub-item 108 that setMaskBitmap writes to.
     */
    public static boolean hasMask(QEffect qEffect) {
        if (qEffect == null) {
            return false;
        }
        return qEffect.getSubItemEffect(108, 0.0f) != null;
    }

    /**
     * Reads the media source from property 4111, unlike getTextSource and getSourcePath, which
     * read 4104.
     */
    public static String getSourceText(QEffect qEffect) {
        if (qEffect == null) {
            return "";
        }
        QMediaSource qMediaSource = (QMediaSource) qEffect.getProperty(4111);
        if (qMediaSource == null) {
            return "";
        }
        return (String) qMediaSource.getSource();
    }

    /**
     * For 3D effects the rect is derived from the 3D transform, and the result is null when there
     * is none. Other effects return property 4102 directly.
     */
    public static QRect getCropRect(QEffect qEffect) {
        if (is3DEffect(qEffect)) {
            QTransformInfo qTransformInfo = qEffect.get3DTransformInfo();
            if (qTransformInfo != null) {
                return RangeConverter.transformToRect(qTransformInfo);
            }
            return null;
        }
        return (QRect) qEffect.getProperty(4102);
    }

    /**
     * Inverse of setVolume: gain 0.5 gives 50, truncated toward zero. A missing effect, property
     * or gain array gives 100.
     */
    public static int getVolume(QEffect qEffect) {
        if (qEffect == null) {
            return 100;
        }
        Object property = qEffect.getProperty(4209);
        if (property == null) {
            return 100;
        }
        float[] gain = ((QAudioGain) property).gain;
        if (gain == null || gain.length <= 0) {
            return 100;
        }
        return (int) (gain[0] * 100.0f);
    }

    /**
     * Returns the string source only when it names an existing file; otherwise it returns an empty
     * string.
     */
    public static String getSourcePath(QEffect qEffect) {
        if (qEffect == null) {
            return "";
        }
        String path = "";
        QMediaSource qMediaSource = (QMediaSource) qEffect.getProperty(4104);
        if (qMediaSource != null) {
            Object source = qMediaSource.getSource();
            if ((source instanceof String) && !TextUtils.isEmpty((String) source) && FileUtils.isFileExisted((String) source)) {
                path = (String) source;
            }
        }
        return path;
    }

    /**
     * Steps run in this order: set the source path, set ranges (only when the path was accepted
     * and the file type is 1), apply mute (only when muted), crop, then segmentation mask. The
     * returned status is the crop's, or the mask's when a mask is applied; the source write's
     * status is not returned.
     */
    public static int applySourceModel(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        QBitmap qBitmap;
        if (qStoryboard == null || vVCSourceModel == null) {
            return 2;
        }
        QEffect effect = ClipGroupUtils.findSourceEffect(qStoryboard, vVCSourceModel);
        if (effect == null) {
            return 2;
        }
        int sourceResult = effect.setProperty(4104, new QMediaSource(0, false, vVCSourceModel.getPath()));
        if (sourceResult == 0 && vVCSourceModel.getFileType() == 1) {
            setRange(vVCSourceModel, qStoryboard);
        }
        if (vVCSourceModel.isMute()) {
            setMute(qStoryboard, vVCSourceModel);
        }
        int result = applyCrop(effect, vVCSourceModel);
        if (vVCSourceModel.isSegMask() && SegmentMaskUtil.isValidImagePath(vVCSourceModel.getPath())) {
            // When no mask is available for the image, segmentation runs on a blank bitmap sized
            // by createBlankBitmap. Any throwable leaves qBitmap null, and setMaskBitmap then
            // returns 2.
            Bitmap maskBitmap = SegmentMaskUtil.getMaskByType(vVCSourceModel.getPath(), vVCSourceModel.getSegMask());
            if (maskBitmap == null) {
                try {
                    SourceSize sizeInfo = EngineUtils.getSourceSize(XySDKClient.getInstance().getVEEngine(), vVCSourceModel.getPath());
                    QSegmentUtils qSegmentUtils = new QSegmentUtils();
                    qSegmentUtils.Create(XySDKClient.getInstance().getVEEngine(), AppContextHolder.getContext(), "");
                    qBitmap = qSegmentUtils.GetMaskByBMP(createBlankBitmap(sizeInfo), 0);
                    qSegmentUtils.Destroy();
                } catch (Throwable th) {
                    th.printStackTrace();
                    qBitmap = null;
                }
            } else {
                qBitmap = QBitmapFactory.createQBitmapFromBitmap(maskBitmap);
            }
            result = setMaskBitmap(effect, qBitmap);
        }
        return result;
    }

    /**
     * Without a model crop, the full 0..10000 rect is written, so any earlier crop on the effect
     * is reset. fillModelFromEffect reads this property back.
     */
    public static int applyCrop(QEffect qEffect, VVCSourceModel vVCSourceModel) {
        VideoSpec crop = vVCSourceModel.getCrop();
        if (crop != null) {
            return qEffect.setProperty(4320, RangeConverter.toQRect(crop));
        }
        return qEffect.setProperty(4320, new QRect(0, 0, 10000, 10000));
    }

    /**
     * When either side is at least 448, the longer side is scaled to 448 with the aspect kept. For
     * example, 1920x1080 becomes 448x252 and 1080x1920 becomes 252x448. Smaller sources, or those
     * with a zero side, use the source size as it is.
     */
    public static QBitmap createBlankBitmap(SourceSize sourceSize) {
        int width = sourceSize.width;
        if (width != 0) {
            int height = sourceSize.height;
            if (height != 0) {
                int bitmapWidth = 448;
                // Large sources are scaled down so that the longer side is 448
                if (width >= 448 || height >= 448) {
                    int bitmapHeight;
                    if (width > height) {
                        bitmapHeight = (int) (448 * 1.0f / (width * 1.0f / height));
                    } else {
                        bitmapWidth = (int) (448 * 1.0f / (height * 1.0f / width));
                        bitmapHeight = 448;
                    }
                    return QBitmapFactory.createQBitmapBlank(bitmapWidth, bitmapHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
                }
            }
        }
        return QBitmapFactory.createQBitmapBlank(width, sourceSize.height, QColorSpace.QPAF_RGB32_A8R8G8B8);
    }

    /**
     * Only group id 1 has a check (checkSource); any other group fails. All outcomes collapse to 0
     * for success or 1 for failure.
     */
    public static int validateModel(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        int result;
        if (qStoryboard == null || vVCSourceModel == null || vVCSourceModel.getDestRange() == null) {
            return 1;
        }
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if (1 == vVCSourceModel.getGroupId()) {
            result = checkSource(engine, qStoryboard, vVCSourceModel);
        } else {
            result = -1;
        }
        if (result != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Linear scan of the group that compares key with each effect's string property 4302 and stops
     * at the first match.
     */
    public static boolean containsKey(QStoryboard qStoryboard, String key, int groupId) {
        if (qStoryboard == null) {
            return false;
        }
        int count = ClipGroupUtils.getGroupEffectCount(qStoryboard.getDataClip(), groupId);
        if (count <= 0) {
            return false;
        }
        boolean found = false;
        for (int i = 0; i < count; i++) {
            QEffect effect = ClipGroupUtils.findGroupEffect(qStoryboard.getDataClip(), groupId, i);
            if (effect != null && key.equals((String) effect.getProperty(4302))) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * An empty key fails at once. For supported group codes, the key must already exist in that
     * group. Then the effect at the model's group and index is detached, and the result is true
     * when such an effect was found.
     */
    public static boolean addKeyedEffect(QStoryboard qStoryboard, VVCSourceModel vVCSourceModel) {
        String key = vVCSourceModel.getKey();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (ClipGroupUtils.isSupportedCode(vVCSourceModel.getGroupId()) && !containsKey(qStoryboard, key, vVCSourceModel.getGroupId())) {
            return false;
        }
        return detachEffect(qStoryboard, vVCSourceModel.getGroupId(), vVCSourceModel.getIndex()) != null;
    }

    /**
     * The target aspect comes from the model's own view state, while the frame being cropped is
     * the state passed in. Nothing changes when any input is missing or the target rect is empty.
     */
    public static void applyFrameCrop(VVCSourceModel vVCSourceModel, ScaleRotateViewState scaleRotateViewState, int length) {
        if (vVCSourceModel != null && vVCSourceModel.getScaleRotateViewState() != null && scaleRotateViewState != null) {
            RectF frameRect = getFrameRect(vVCSourceModel.getScaleRotateViewState());
            if (frameRect != null && !frameRect.isEmpty()) {
                applyAspectCrop(frameRect.width(), frameRect.height(), vVCSourceModel, scaleRotateViewState, length);
            }
        }
    }

    /**
     * The passed view state is only null-checked; a new state is built from the effect's crop rect
     * and stored on the model. Property 4320 is copied back as the model's crop, which mirrors
     * applyCrop.
     */
    public static void fillModelFromEffect(QEffect qEffect, ScaleRotateViewState scaleRotateViewState, VVCSourceModel vVCSourceModel, VeMSize veMSize) {
        if (qEffect == null || scaleRotateViewState == null || vVCSourceModel == null) {
            return;
        }
        ScaleRotateViewState newViewState = new ScaleRotateViewState();
        QRect cropRect = getCropRect(qEffect);
        if (cropRect != null) {
            com.dordeno.engine.component.vvc.vvcsdk.util.editor.ViewStateUtils.applyRect(newViewState, veMSize, RangeConverter.toEditorRect(cropRect));
        }
        QRect qRect = (QRect) qEffect.getProperty(4320);
        if (qRect != null) {
            vVCSourceModel.setCrop(RangeConverter.rectToSpec(qRect));
        }
        vVCSourceModel.setScaleRotateViewState(newViewState);
    }

    /**
     * Fills the model's text from the effect's source, in the same way as setText's two source
     * kinds. The crop rect is scaled to veMSize and its centre, size and view rect are written
     * into the passed state, which is then stored on the model.
     */
    public static void fillViewState(ScaleRotateViewState scaleRotateViewState, VVCSourceModel vVCSourceModel, QEffect qEffect, VeMSize veMSize) {
        if (qEffect == null || scaleRotateViewState == null || vVCSourceModel == null) {
            return;
        }
        QMediaSource qMediaSource = (QMediaSource) qEffect.getProperty(4104);
        if (qMediaSource != null) {
            Object source = qMediaSource.getSource();
            if (source instanceof QBubbleTextSource) {
                vVCSourceModel.setText(((QBubbleTextSource) source).text);
            } else if (source instanceof String) {
                vVCSourceModel.setText((String) source);
            }
        }
        QRect cropRect = getCropRect(qEffect);
        if (cropRect != null) {
            Rect frameRect = com.dordeno.engine.component.vvc.vvcsdk.util.editor.ViewStateUtils.scaleRect(new Rect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom), veMSize.width, veMSize.height);
            scaleRotateViewState.mCenterPosX = frameRect.centerX();
            scaleRotateViewState.mCenterPosY = frameRect.centerY();
            scaleRotateViewState.mFrameWidth = frameRect.width();
            scaleRotateViewState.mFrameHeight = frameRect.height();
            scaleRotateViewState.mViewRect = com.dordeno.engine.component.vvc.vvcsdk.util.editor.ViewStateUtils.getViewRect(scaleRotateViewState, frameRect.width(), frameRect.height());
        }
        vVCSourceModel.setScaleRotateViewState(scaleRotateViewState);
    }

    /**
     * Only models marked as grouped trigger a group refresh; this applies to every model built by
     * toSourceModels.
     */
    public static void refreshGroup(VVCSourceModel vVCSourceModel, QEffect qEffect) {
        if (vVCSourceModel.isGroup()) {
            qEffect.refreshGroup();
        }
    }

    /**
     * Null inputs also return 0, so 0 alone does not prove that an effect was removed.
     */
    public static int removeEffect(QStoryboard qStoryboard, QEffect qEffect) {
        if (qStoryboard == null || qEffect == null) {
            return 0;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return 0;
        }
        return dataClip.removeEffect(qEffect);
    }
}
