/*
 * Static helpers around the engine's storyboard, clip and effect objects: building a single-clip
 * storyboard from a video file, replacing the theme effect on a storyboard's data clip, listing
 * the source paths and trim ranges inside a scene clip, reading a video's duration and size, and
 * checking whether a file opens as a clip. Engine calls return 0 on success, and each method stops
 * at the first non-zero result, usually returning null, false or a default. createStoryboard
 * relies on getVideoDuration, checkSupportedFile reports failures through reportUnsupported, and
 * hasThemeEffect builds on getEffectCount. No state is kept between calls.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.userbehavior.UserBehaviorHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class StoryboardUtils {
    public static final String TAG = "i";

    /**
     * Removes the previous theme effect and, if the new path is not empty, adds the new one.
     */
    public static void setThemeEffect(EngineContext mAppContext, QStoryboard storyboard, String themePath) {
        if (null == storyboard) {
            AppLogger.error(TAG, "lose storyboard ");
            return;
        }
        if (mAppContext == null) {
            AppLogger.error(TAG, "lose mAppContext ");
            return;
        }
        QClip clip = storyboard.getDataClip();
        if (null == clip) {
            AppLogger.error(TAG, "lose clip ");
            return;
        }
        // Only the effect at index 0 of group (1, 2) is treated as the previous theme; it is
        // detached from the clip before destroy, so the clip never holds a destroyed effect.
        QEffect effect = clip.getEffectByGroup(1, 2, 0);
        if (null != effect) {
            clip.removeEffect(effect);
            effect.destory();
        }
        if (TextUtils.isEmpty(themePath)) {
            return;
        }
        // add theme effect
        effect = new QEffect();
        effect.create(mAppContext.getEngine(), 1, 1, 2, 9f);
        // The effect is inserted before its properties are set, so each property step below acts
        // on an effect already attached to the clip; a failing step logs and returns without
        // running the later ones.
        if (0 != clip.insertEffect(effect)) {
            AppLogger.error(TAG, "insertEffect Failed ");
            return;
        }
        if (0 != effect.setProperty(4128, false)) {
            AppLogger.error(TAG, "PROP_EFFECT_ADDBYTHEME Failed ");
            return;
        }
        if (0 != effect.setProperty(4103, themePath)) {
            AppLogger.error(TAG, "PROP_VIDEO_IE_SOURCE Failed ");
            return;
        }
        // The frame range spans 0 to the storyboard duration read at this moment, so a later
        // change in duration is not reflected in it.
        if (0 != effect.setProperty(4098, new QRange(0, storyboard.getDuration()))) {
            AppLogger.error(TAG, "PROP_EFFECT_FFRAME_RANGE Failed ");
            return;
        }
        if (0 != effect.setProperty(4120, 0)) {
            AppLogger.error(TAG, "PROP_VIDEO_IE_CONFIGURE Failed ");
            return;
        }
    }

    public static int getStoryboardFps(QStoryboard qStoryboard) {
        return QUtils.calStoryboardFps(qStoryboard, 30);
    }

    /**
     * Removes every group 3, type 1 effect from the data clip, highest index first, so each
     * removal leaves the indexes still to visit unchanged; an effect is destroyed only when its
     * removal returned 0. Returns true in every case, including a null storyboard or clip.
     */
    public static boolean clearGroup3Effects(QStoryboard storyboard) {
        if (null != storyboard) {
            QClip clip = storyboard.getDataClip();
            if (null != clip) {

                int nEffectCount = clip.getEffectCountByGroup(3, 1);
                if (nEffectCount > 0) {
                    for (int i = nEffectCount - 1; i >= 0; i--) {
                        QEffect effect = clip.getEffectByGroup(3, 1, i);
                        if (null != effect) {
                            if (0 == clip.removeEffect(effect)) {
                                effect.destory();
                            }
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Counts group 3 effects of the given type; a null clip counts as 0.
     */
    public static int getEffectCount(QClip clip, int nEffectType) {
        if (null != clip) {
            int nEffectCount = clip.getEffectCountByGroup(3, nEffectType);
            return nEffectCount;
        }
        return 0;
    }

    /**
     * get export size
     *
     * @param nOrientation positive: landscape, negative: portrait, zero: square
     * @return export size
     */
    @Deprecated
    public static MSize getExportSize(int nOrientation) {
        // Only the sign of nOrientation picks the size: a 1920x1080 template gives 840 from
        // getTemplateOrientation and thus 1280x720, while 0 gives 720x720.
        MSize size = new MSize();
        if (nOrientation > 0) {
            size.width = 1280;
            size.height = 720;
        } else if (nOrientation < 0) {
            size.width = 720;
            size.height = 1280;
        } else {
            size.width = 720;
            size.height = 720;
        }

        return size;
    }

    /**
     * Get trimmed clip item model list from clip.
     */

    public static ArrayList<TrimedClipItemDataModel> getTrimmedClipItems(QSceneClip sceneClip) {
        ArrayList<TrimedClipItemDataModel> models = new ArrayList<>();
        int nGetElementRet = 0;
        int nElmentCount = sceneClip.getElementCount();

        // Each element is loaded into its own storyboard and only its first clip is read; elements
        // that fail to load, have no clips or no source, or have a non-zero source type are
        // skipped, so the list can be shorter than the element count.
        for (int k = 0; k < nElmentCount; k++) {
            QStoryboard opStoryboard = new QStoryboard();
            nGetElementRet = sceneClip.getElementSource(k, opStoryboard);
            if (0 == nGetElementRet && opStoryboard.getClipCount() > 0) {
                QClip opClip = opStoryboard.getClip(0);
                QMediaSource source = null;
                QRange range = null;
                if (null != opClip) {
                    source = (QMediaSource) opClip.getProperty(12290);
                    range = (QRange) opClip.getProperty(12318);
                    if (null != source) {
                        if (0 == source.getSourceType()) {
                            Object data = source.getSource();
                            if (null != data) {
                                TrimedClipItemDataModel itemDataModel = new TrimedClipItemDataModel();
                                // With source type 0, the source object is cast to a file path
                                // string.
                                itemDataModel.mRawFilePath = (String) data;
                                if (null != range) {
                                    // Range slot 0 is the start and slot 1 the length in the raw
                                    // video; a missing range leaves mRangeInRawVideo unset.
                                    int nStart = range.get(0);
                                    int nLen = range.get(1);
                                    itemDataModel.mRangeInRawVideo = new Range(nStart, nLen);
                                }
                                models.add(itemDataModel);
                            }
                        }
                    }
                }
            }
        }
        return models;
    }

    /**
     * Returns width minus height of the theme's export size, so positive means wider than tall,
     * negative taller and 0 square; 720x1280 gives -560. Falls back to 1 when the template is
     * unknown, has no file path, or reports a zero dimension.
     */
    public static int getTemplateOrientation(long ttid) {
        ITemplateService2 service = ModuleServiceMgr.getService(ITemplateService2.class);
        VidTemplate vidTemplate = service.getVidTemplateByTtidLong(ttid);
        if (null == vidTemplate) {
            return 1;
        } else {
            String strThemePath = vidTemplate.getFilePath();
            if (TextUtils.isEmpty(strThemePath)) {
                return 1;
            } else {
                QStyle qStyle = new QStyle();
                qStyle.create(strThemePath, null, 1);
                QSize qSize = new QSize();
                qStyle.getThemeExportSize(qSize);
                int nRealOrientation = 1;
                if (0 != qSize.mWidth && 0 != qSize.mHeight) {
                    nRealOrientation = qSize.mWidth - qSize.mHeight;
                }
                return nRealOrientation;
            }
        }
    }

    public static int getVideoDuration(QEngine qEngine, String strVideoPath) {
        // Reads field 5 of the video info, or 0 when the engine returns no info, which
        // createStoryboard treats as an unusable file.
        QVideoInfo qVideoInfo = QUtils.getVideoInfo(qEngine, strVideoPath);
        if (qVideoInfo != null) {
            return qVideoInfo.get(5);
        }
        return 0;
    }

    public static MSize getVideoSize(QEngine qEngine, String strVideoPath) {
        QVideoInfo qVideoInfo = QUtils.getVideoInfo(qEngine, strVideoPath);
        if (qVideoInfo != null) {
            // Fields 3 and 4 become width and height; the 1x1 fallback keeps both dimensions
            // non-zero.
            return new MSize(qVideoInfo.get(3), qVideoInfo.get(4));
        }
        return new MSize(1, 1);
    }


    /**
     * True when the data clip carries at least one group 3, type 1 effect, as counted by
     * getEffectCount.
     */
    public static boolean hasThemeEffect(QStoryboard qStoryboard) {
        if (null == qStoryboard) {
            return false;
        } else {
            QClip qClip = qStoryboard.getDataClip();
            if (null == qClip) {
                return false;
            } else {
                return getEffectCount(qClip, 1) > 0;
            }
        }
    }

    public static boolean hasEffect(QClip qClip) {
        // Applies the same type 1 test as hasThemeEffect, but to any given clip and counted
        // through ProjectHelper.getClipEffectCount.
        return qClip != null && ProjectHelper.getClipEffectCount(qClip, 1) > 0;
    }

    public static boolean checkSupportedFile(String strVideoPath, QEngine qEngine) {

        // Support is decided in three stages: the file type must be a video type,
        // ProjectHelper.verifyVideoFile must return 0, and a clip must be creatable from the path.
        // The map starts with mediaType and isVideo, and every outcome sends it under the same
        // Engine_is_support_file event with isSupport set.
        int nFileType = com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils.getFileType(strVideoPath);
        boolean bIsVideo = com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils.isVideoType(nFileType);
        HashMap<String, String> kvDic = new HashMap<>();
        kvDic.put("mediaType", String.valueOf(nFileType));
        kvDic.put("isVideo", String.valueOf(bIsVideo));
        if (bIsVideo) {
            int nFileVerifyRet = ProjectHelper.verifyVideoFile(strVideoPath, qEngine);
            if (nFileVerifyRet != 0) {
                reportUnsupported(kvDic, String.valueOf(nFileVerifyRet));
                return false;
            } else {
                QClip qClip = ProjectHelper.createClip(strVideoPath, qEngine);
                if (null == qClip) {
                    reportUnsupported(kvDic, "null == mClip");
                    return false;
                } else {
                    // The clip only proves that the file opens; it is uninitialised at once and
                    // never returned.
                    qClip.unInit();
                    kvDic.put("isSupport", "true");

                    // The event is skipped when no user behavior service is available; the
                    // returned result does not depend on it.
                    if (null != UserBehaviorHelper.getUserBehaviorService())
                        UserBehaviorHelper.getUserBehaviorService().onKVEvent(ContextHolder.getContext(),
                                "Engine_is_support_file", kvDic);
                    return true;
                }
            }
        } else {
            reportUnsupported(kvDic, " not video");
            return false;
        }
    }

    public static void reportUnsupported(HashMap<String, String> kvDic, String errorMsg) {
        // Writes isSupport=false and errorMsg into the caller's map, overwriting earlier values;
        // for a failed verification, errorMsg is the numeric return code as text.
        kvDic.put("isSupport", "false");
        kvDic.put("errorMsg", errorMsg);

        if (null != UserBehaviorHelper.getUserBehaviorService())
            UserBehaviorHelper.getUserBehaviorService().onKVEvent(ContextHolder.getContext(),
                    "Engine_is_support_file",
                    kvDic);
    }

    /**
     * @param strVideoPath 视频源文件路径
     * @param qRange       trim range for source video
     * @return new storyboard
     */

    public static QStoryboard createStoryboard(QEngine qEngine, String strVideoPath, QRange qRange,
                                               boolean bHostDeal, boolean bSyncDealFocus) {

        // Every failed step returns null, so a non-null result is a storyboard holding this one
        // clip at index 0, and it belongs to the caller.
        if (FileUtils.isFileExists(strVideoPath) == false) {
            return null;
        }

        int nLastVideoDuration = getVideoDuration(qEngine, strVideoPath);
        if (nLastVideoDuration <= 0) {
            return null;
        }

        QClip mClip = ProjectHelper.createClip(strVideoPath, qEngine);
        if (null == mClip) {
            return null;
        }

        QStoryboard mStoryboard = null;
        // Both options are applied to the clip before any range or timing property is set on it.
        if (bHostDeal) {
            ProjectHelper.setHostDeal(mClip, -1);
        }
        if (bSyncDealFocus) {
            mClip.setProperty(12295, 65538);
        }

        if (null != qRange) {

            // Property 12318 is the same range that getTrimmedClipItems reads back; with a trim
            // range the storyboard length becomes the range length, so a video of duration 10000
            // trimmed with (2000, 3000) gets the time range (0, 3000).
            if (0 != mClip.setProperty(12318, qRange)) {
                mClip.unInit();
                return null;
            }
            nLastVideoDuration = qRange.get(1);

        }
        if (0 != mClip.setProperty(12321, true)) {
            mClip.unInit();
            return null;
        }

        mStoryboard = new QStoryboard();
        // From this point on, failures uninitialise the storyboard rather than the clip.
        if (0 != mStoryboard.init(qEngine, null)) {
            mStoryboard.unInit();
            return null;
        }
        // The time range always starts at 0 and lasts either the full video duration or the trim
        // length.
        QRange timeRange = new QRange();
        timeRange.set(0, 0);
        timeRange.set(1, nLastVideoDuration);
        if (0 != mClip.setProperty(12292, timeRange)) {
            mStoryboard.unInit();
            return null;
        }

        if (0 != ProjectHelper.addClip(mStoryboard, mClip, 0)) {
            mStoryboard.unInit();
            return null;
        }

        return mStoryboard;
    }

    public static QStoryboard createStoryboardWithoutRange(QEngine qEngine, String strVideoPath, boolean bHostDeal, boolean bSyncDealFocus) {
        // Builds the storyboard from the whole video, with the time range set to its full
        // duration.
        return createStoryboard(qEngine, strVideoPath, null, bHostDeal, bSyncDealFocus);
    }


    public static boolean setDisplayRect(QStoryboard qStoryboard, Rect rect) {
        boolean bRet = false;
        // The do-while(false) block lets each check break straight to the single return; the
        // result is true only when a data clip exists and accepts the rectangle as property 12314.
        do {
            if (null == qStoryboard) {
                break;
            }
            QClip qClip = qStoryboard.getDataClip();
            if (null != qClip) {
                // The android Rect fields are copied one by one into an engine QRect, since the
                // clip property takes the engine type.
                QRect sourceRect = new QRect();
                sourceRect.left = rect.left;
                sourceRect.right = rect.right;
                sourceRect.top = rect.top;
                sourceRect.bottom = rect.bottom;
                if (0 != qClip.setProperty(12314, sourceRect)) {
                    break;
                }
                bRet = true;
            }
        } while (false);

        return bRet;
    }
}
