package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.graphics.RectF;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.model.MediaMissionModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VeRange;
import com.dordeno.engine.component.vvc.vvcsdk.model.VideoSpec;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.MediaSizeInfo;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.ScaleRotateHelper;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

public class SourceUtils {

    /**
     * Clones the source model and applies the mission's source range, file type, mute state and crop to the clone.
     *
     * @return the new SourceModel, or null if the model or its mission is null
     */
    public static VVCSourceModel prepareSourceModel(VVCSourceModel model, ScaleRotateViewState sstate, boolean autoCrop) {
        if (null == model) {
            return null;
        }

        MediaMissionModel mission = model.getMediaMissionModel();
        if (null == mission) {
            return null;
        }

        VVCSourceModel newModel = model.clone();

        boolean isVideo = mission.isVideo();
        if (isVideo) {
            // use the mission's range in file only when there is no raw file path
            VeRange oldSrcRange;
            // A non-empty raw file path means the file was re-encoded, so the range in file no
            // longer applies and the full duration starting at 0 is used.
            if (TextUtils.isEmpty(mission.getRawFilepath()) && mission.getRangeInFile() != null) {
                oldSrcRange = new VeRange(mission.getRangeInFile().getmPosition(), mission.getRangeInFile().getmTimeLength());
            } else {
                // The duration is narrowed to int, so a duration beyond Integer.MAX_VALUE wraps.
                oldSrcRange = new VeRange(0, (int) mission.getDuration());
            }
            newModel.setSrcRange(oldSrcRange);
            newModel.setDestRange(oldSrcRange);
            // File type 1 marks video; the non-video branch uses 2 for GIF files and 0 for other
            // images.
            newModel.setFileType(1);
        } else {
            newModel.setFileType(PathUtils.isGifFile(mission.getFilePath()) ? 2 : 0);
        }

        // The mute flag is read from the source model and the clone's new file type; the result
        // is unmuted only when the source was unmuted and the clone's file type is
        // 1.
        newModel.setMute(!model.isMute() && newModel.getFileType() == 1 ? false : true);

        VideoSpec crop = mission.getVideoSpec();

        if (autoCrop) {
            final RectF frameRect = VVCEffectUtil.getFrameRect(newModel.getScaleRotateViewState());

            int length = 0;
            if (null != crop) {
                length = crop.length;
            }

            // The current crop length is passed through so that an auto crop keeps it; with no
            // mission crop it is 0.
            VideoSpec cropSpec = VVCEffectUtil.createAutoCrop(frameRect.width(), frameRect.height(), length, newModel.getPath());
            if (cropSpec != null) {
                newModel.setCrop(cropSpec);
            } else {
                // Auto crop returned null, so the crop falls back to the frame rect of the given
                // view state.
                VVCEffectUtil.applyFrameCrop(newModel, sstate, crop != null ? crop.length : 0);
            }
        } else {
            // An explicit mission crop takes priority; only a missing or empty one is replaced by
            // a frame crop.
            if (null == crop || crop.isEmpty()) {
                VVCEffectUtil.applyFrameCrop(newModel, sstate, crop != null ? crop.length : 0);
            } else {
                newModel.setCrop(crop);
            }
        }

        return newModel;
    }

    /**
     * Get the ScaleRotateViewState of the media mission file.
     *
     * @return the view state, or null if an argument is missing or the calculation fails
     */
    public static ScaleRotateViewState getViewState(MediaMissionModel mission, QEngine engine, VeMSize streamSize) {
        if (engine == null || streamSize == null || mission == null || TextUtils.isEmpty(mission.getFilePath())) {
            return null;
        }
        ScaleRotateViewState sstate = null;
        // Any failure in the view-state calculation is logged and turns into a null result, the
        // same result as a missing argument.
        try {
            sstate = ScaleRotateHelper.calcViewState(engine, mission.getFilePath(), streamSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sstate;
    }

    /**
     * Apply the mission's source range and duration to the model.
     */
    public static VVCSourceModel applyMissionRanges(VVCSourceModel model) {
        if (null == model) {
            return null;
        }

        MediaMissionModel mission = model.getMediaMissionModel();
        if (null == mission) {
            // A model without a mission is returned unchanged rather than null, unlike
            // prepareSourceModel.
            return model;
        }

        VeRange oldSrcRange = mission.getRangeInFile();

        if (oldSrcRange != null) {
            model.setSrcRange(oldSrcRange);
        } else {
            // Apply duration to source range
            model.setSrcRange(new VeRange(0, (int) mission.getDuration()));
        }

        // The trim range always starts at 0 and spans the full duration, even when the source
        // range comes from the range in file.
        model.setTrimRange(new VeRange(0, (int) mission.getDuration()));

        return model;
    }

    /**
     * Sets the model's crop from the size of its clip in the storyboard.
     */
    public static void applyCropFromStoryboard(QStoryboard storyboard, VVCSourceModel model2, QEngine engine, boolean autoCrop) {
        if (null != model2 && null != storyboard && !TextUtils.isEmpty(model2.getPath()) && null != engine) {
            VeMSize groupSize = StoryboardClipUtils.getSizeByTag(storyboard, model2.getKey());
            if (null == groupSize) {
                return;
            }
            MediaSizeInfo info = EngineUtils.getVideoInfoModel(engine, model2.getPath());
            // A zero width or height would make the crop rect meaningless, so the crop is left
            // unchanged.
            if (info.second != 0 && info.first != 0) {
                if (autoCrop) {// auto crop
                    // Length 0 is passed because this crop carries no length of its own.
                    VideoSpec cropSpec = VVCEffectUtil.createAutoCrop(groupSize.width, groupSize.height, 0, model2.getPath());
                    if (null != cropSpec) {
                        model2.setCrop(cropSpec);
                    } else {// auto crop failed, fall back to the computed crop rect
                        QRect r = StoryboardClipUtils.calcCropRect(info.first, info.second, groupSize.width, groupSize.height);
                        // A crop built from a QRect uses its edges as left, top, right and bottom,
                        // with length 0.
                        model2.setCrop(new VideoSpec(r.left, r.top, r.right, r.bottom, 0));
                    }
                } else {
                    QRect r = StoryboardClipUtils.calcCropRect(info.first, info.second, groupSize.width, groupSize.height);
                    model2.setCrop(new VideoSpec(r.left, r.top, r.right, r.bottom, 0));
                }
            }
        }
    }

    /**
     * Clone the VVCSourceModel, combining its trim range and the mission's crop.
     *
     * @return a clone of the model, or null if the model is null
     */
    public static VVCSourceModel cloneForTimeline(VVCSourceModel model) {
        if (null == model) {
            return null;
        }

        VVCSourceModel newModel = model.clone();

        String extension = PathUtils.getFileExtension(model.getPath());
        if (PathUtils.isVideoExtension(extension)) {
            // A video clone restarts its source range at 0 with zero length and keeps only the
            // trim length, so the trim begins at the start of the clip.
            newModel.setSrcRange(new VeRange(0, 0));
            newModel.setTrimRange(new VeRange(0, model.getTrimRange().getmTimeLength()));
        } else {
            // Non-video clones keep the trim position and take the trim length from the model.
            newModel.setTrimRange(new VeRange(newModel.getTrimRange().getmPosition(), model.getTrimRange().getmTimeLength()));
        }

        MediaMissionModel mediaMissionModel = newModel.getMediaMissionModel();
        if (null == mediaMissionModel) {
            return newModel;
        }

        VideoSpec videoSpec = mediaMissionModel.getVideoSpec();
        // An empty mission crop would overwrite the crop cloned from the model, so only a
        // non-empty one is applied.
        if (null != videoSpec && !videoSpec.isEmpty()) {
            newModel.setCrop(videoSpec);
        }

        return newModel;
    }
}
