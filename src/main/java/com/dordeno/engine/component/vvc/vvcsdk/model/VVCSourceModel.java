/*
 * Describes one replaceable media source of a storyboard, either read from an engine clip or
 * effect by three static factories or put together through the nested Builder. Each factory
 * creates a model for a given source type, reads engine properties by numeric id, converts engine
 * ranges to VeRange and fills path, file type, ranges, volume, mute and user data. The getters
 * then derive a track id, an origin path, a template code and the mask state from the stored type
 * and user data. clone and save copy field references, so a copy shares its ranges, crop and user
 * data objects with its original.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model;

import androidx.annotation.NonNull;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.clip.ClipUserData;
import com.dordeno.engine.component.vvc.vvcsdk.model.editor.ScaleRotateViewState;
import com.dordeno.engine.component.vvc.vvcsdk.model.effect.EffectUserData;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType.VVCSourceType;

import com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.StoryboardClipUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.TemplateUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.UserDataUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.VVCEffectUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.RangeConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.TagGenerator;

import lombok.Getter;
import lombok.Setter;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

@Keep
public class VVCSourceModel implements Cloneable {

    /**
     * Reads the key, volume, mute flag, source text and the three ranges (properties 4112, 4098
     * and 4187) from an audio effect, and stores groupId as the index; qEffect is read directly,
     * so it must be non-null.
     */
    public static VVCSourceModel getVVCSourceModelByAudioEffect(QEffect qEffect,
                                                                int groupId, VVCSourceType sourceType) {
        VVCSourceModel vVCSourceModel = new VVCSourceModel(sourceType);
        String key = (String) qEffect.getProperty(4302);
        vVCSourceModel.setKey(key);
        vVCSourceModel.setVolume(VVCEffectUtil.getVolume(qEffect));

        QRange qSrcRange = (QRange) qEffect.getProperty(4112);
        QRange qDestRange = (QRange) qEffect.getProperty(4098);
        QRange qRawRange = (QRange) qEffect.getProperty(4187);

        vVCSourceModel.setSrcRange(RangeConverter.toVeRange(qSrcRange));
        vVCSourceModel.setDestRange(RangeConverter.toVeRange(qDestRange));
        vVCSourceModel.setRawRange(RangeConverter.toVeRange(qRawRange));
        vVCSourceModel.setMute(VVCEffectUtil.isMute(qEffect));
        vVCSourceModel.setIndex(groupId);
        vVCSourceModel.setPath(VVCEffectUtil.getSourceText(qEffect));

        return vVCSourceModel;
    }

    public static VVCSourceModel getVVCSourceModelByClip(QStoryboard qStoryboard,
                                                         QClip qClip, int groupId) {
        VVCSourceModel vVCSourceModelByClip = new VVCSourceModel(VVCSourceType.CLIP);

        String key = (String) qClip.getProperty(12348);
        vVCSourceModelByClip.setKey(key);

        String clipSourcePath = StoryboardClipUtils.getClipSourcePath(qClip);
        vVCSourceModelByClip.setPath(clipSourcePath);

        // The video suffix test comes first: a video suffix gives 1, otherwise an image file type
        // gives 2, otherwise 0.
        String suffix = PathUtils.getSuffix(clipSourcePath);
        int fileType = PathUtils.isVideoSuffix(suffix) ? 1
                : PathUtils.isImageFileType(PathUtils.getFileType(clipSourcePath)) ? 2 : 0;
        vVCSourceModelByClip.setFileType(fileType);

        // Property 12318 supplies the source range and 12292 the trim range; when either is
        // absent, its start and end stay 0.
        QRange qRange = (QRange) qClip.getProperty(12318);
        int startSrc = 0;
        int endSrc = 0;

        QRange qrange2 = (QRange) qClip.getProperty(12292);
        int startTrim = 0;
        int endTrim = 0;

        if (qrange2 != null) {
            startTrim = qrange2.get(0);
            endTrim = qrange2.get(1);
        }

        if (qRange != null) {
            startSrc = qRange.get(0);
            float itemSpeed = StoryboardClipUtils.getClipSpeed(qClip);
            endSrc = qRange.get(1);
            // Only the source end is converted with the clip speed through QUtils.convertPosition;
            // the start is kept as read.
            endSrc = QUtils.convertPosition(endSrc, itemSpeed, false);
        }

        // Keeps the trim end within the speed-converted source end, e.g. a trim end of 8000 and a
        // source end of 5000 give a trim end of 5000; with no source range endSrc is 0, so any
        // positive trim end drops to 0.
        endTrim = Math.min(endTrim, endSrc);


        vVCSourceModelByClip.setSrcRange(new VeRange(startSrc, endSrc));
        vVCSourceModelByClip.setTrimRange(new VeRange(startTrim, endTrim));
        // The mute flag is the inverse of isClipEnabled.
        vVCSourceModelByClip.setMute(!StoryboardClipUtils.isClipEnabled(qClip));
        vVCSourceModelByClip.setVolume(StoryboardClipUtils.getClipVolumePercent(qClip));
        vVCSourceModelByClip.setReversed(StoryboardClipUtils.isClipReversed(qClip));
        ClipUserData clipUserData = UserDataUtils.getClipUserData(qClip);
        vVCSourceModelByClip.setClipUserData(clipUserData);

        // The crop rect from property 12314 takes the clamped trim end as its length, so
        // crop.length equals the trim range's end.
        QRect qRect = (QRect) qClip.getProperty(12314);
        if (qRect != null) {
            VideoSpec videoSpec = new VideoSpec(qRect.left, qRect.top, qRect.right, qRect.bottom, endTrim);
            vVCSourceModelByClip.setCrop(videoSpec);
        }

        // clipTimeRange is set only when the storyboard returns a range for this index; otherwise
        // it stays null.
        QRange qClipTimeRange = qStoryboard.getClipTimeRange(groupId);
        if (qClipTimeRange != null) {
            vVCSourceModelByClip.setClipTimeRange(RangeConverter.toVeRange(qClipTimeRange));
        }

        vVCSourceModelByClip.setIndex(groupId);
        return vVCSourceModelByClip;
    }

    /**
     * Returns null when the storyboard or the effect is null; gType chooses how the path, file
     * type, ranges and view state are filled, while groupId is only stored as the index.
     */
    public static VVCSourceModel getVVCSourceModelByVideoEffect(QStoryboard qStoryboard,
                                                                QEffect qEffect, int gType,
                                                                int groupId,
                                                                VVCSourceType sourceType,
                                                                VeMSize streamSize) {
        if (qStoryboard != null && qEffect != null) {
            VVCSourceModel vVCSourceModel = new VVCSourceModel(sourceType);

            String key = (String) qEffect.getProperty(4302);
            // A missing key is replaced with one from TagGenerator for the source type.
            if (key == null) {
                key = TagGenerator.generateKey(sourceType);
            }
            vVCSourceModel.setKey(key);
            vVCSourceModel.setMute(VVCEffectUtil.isMute(qEffect));
            vVCSourceModel.setVolume(VVCEffectUtil.getVolume(qEffect));
            vVCSourceModel.setIndex(groupId);

            QRange qTrimRange = (QRange) qEffect.getProperty(4098);
            VeRange destRange = RangeConverter.toVeRange(qTrimRange);
            vVCSourceModel.setDestRange(destRange);

            EffectUserData effectUserData = UserDataUtils.getEffectUserData(qEffect);
            if (effectUserData == null) {
                effectUserData = new EffectUserData();
            }

            // A stored segMask above 0 is kept; otherwise it is recomputed as 1 or 0 from whether
            // the effect has a mask.
            if (effectUserData.segMask <= 0) {
                if (VVCEffectUtil.hasMask(qEffect)) {
                    effectUserData.segMask = 1;
                } else {
                    effectUserData.segMask = 0;
                }
            }

            // The user data is written back to the effect before the model keeps it, so a newly
            // created EffectUserData or a recomputed segMask is also stored on the effect.
            UserDataUtils.setEffectUserData(qEffect, effectUserData);
            vVCSourceModel.setEffectUserData(effectUserData);

            // The path stays empty for any gType other than 6, 3, 8, 20 and 40.
            String sourcePath = "";
            if (gType == 6) {
                // For gType 6 the raw range copies the destination range, and the source range
                // becomes 0 up to the animated frame duration loaded at 480x480; if no template
                // info loads, srcRange stays unset.
                vVCSourceModel.setRawRange(new VeRange(destRange));
                sourcePath = VVCEffectUtil.getSourcePath(qEffect);
                QStyle.QAnimatedFrameTemplateInfo animatedFrameTemplateInfo =
                        TemplateUtils.loadAnimatedFrameInfo(sourcePath,
                                new VeMSize(480, 480));
                if (animatedFrameTemplateInfo != null) {
                    int start = 0;
                    int duration = animatedFrameTemplateInfo.duration;
                    vVCSourceModel.setSrcRange(new VeRange(start, duration));
                }
            } else if (gType == 3
                    || gType == 8
                    || gType == 20
                    || gType == 40) {
                sourcePath = VVCEffectUtil.getTextSource(qEffect);
            }

            vVCSourceModel.setPath(sourcePath);

            String suffix = PathUtils.getSuffix(sourcePath);
            int fileType = PathUtils.isVideoSuffix(suffix) ? 1
                    : PathUtils.isImageFileType(PathUtils.getFileType(sourcePath)) ? 2 : 0;
            // gType 120 counts as video whatever the path suffix is.
            if (gType == 120) {
                fileType = 1;
            }

            vVCSourceModel.setFileType(fileType);

            // For gType 20, 8 or 120 with a video file type, the source and raw ranges are read
            // from properties 4108 and 4189; gType 6 never reaches this branch, so its ranges are
            // not overwritten.
            boolean isVideoTrim = (gType == 20 || gType == 8 || gType == 120)
                    && fileType == 1;
            if (isVideoTrim) {
                vVCSourceModel.setSrcRange(RangeConverter.toVeRange((QRange) qEffect.getProperty(4108)));
                vVCSourceModel.setRawRange(RangeConverter.toVeRange((QRange) qEffect.getProperty(4189)));
            }

            // A fresh view state goes to the fill helpers, which also receive the model; gTypes
            // 20, 8, 40 and 120 use fillModelFromEffect, gType 3 uses fillViewState, and all other
            // gTypes skip both.
            ScaleRotateViewState scaleRotateViewState = new ScaleRotateViewState();
            if (gType == 20 ||
                    gType == 8 ||
                    gType == 40 ||
                    gType == 120) {
                VVCEffectUtil.fillModelFromEffect(qEffect, scaleRotateViewState, vVCSourceModel
                        , streamSize);
            } else if (gType == 3) {
                VVCEffectUtil.fillViewState(scaleRotateViewState, vVCSourceModel, qEffect, streamSize);
            }
            return vVCSourceModel;
        } else {
            return null;
        }
    }

    @Getter
    @Setter
    private ClipUserData clipUserData;

    @Getter
    @Setter
    private String path;
    @Getter
    @Setter
    private String key;
    @Getter
    @Setter
    private String originKey;

    @Getter
    @Setter
    private boolean isReversed;
    @Getter
    @Setter
    private boolean isMute;

    /**
     * Has no setter: only the constructors set it, and save does not copy it.
     */
    @Getter
    private VVCSourceType sourceType;
    @Getter
    @Setter
    private VeRange trimRange; //裁剪片段的范围

    @Getter
    @Setter
    private VeRange srcRange;
    @Getter
    @Setter
    private VideoSpec crop;

    @Getter
    @Setter
    private String text;

    @Getter
    @Setter
    private MediaMissionModel mediaMissionModel;
    @Getter
    @Setter
    private boolean isGroup;

    @Getter
    @Setter
    private VeRange destRange;
    @Getter
    @Setter
    private VeRange clipTimeRange;
    /**
     * The factories set this to 1 for video, 2 for image and 0 otherwise.
     */
    @Getter
    @Setter
    private int fileType;
    @Getter
    @Setter
    private VeRange rawRange;
    @Getter
    @Setter
    private VVCTemplateInfo templateInfo;

    @Getter
    @Setter
    private int volume;

    /**
     * Holds the groupId passed to the factories.
     */
    @Getter
    @Setter
    private int index;

    /**
     * 可替换元素的缩放旋转数据
     */
    @Getter
    @Setter
    private ScaleRotateViewState scaleRotateViewState;

    @Getter
    @Setter
    private EffectUserData effectUserData;

    /**
     * Clip user data takes precedence over effect user data; the empty string is returned only
     * when both are null, and the result can be null if the chosen user data has no originPath.
     */
    public String getAIOriginPath() {
        if (clipUserData != null) {
            return clipUserData.originPath;
        } else if (effectUserData != null) {
            return effectUserData.originPath;
        }
        return "";
    }

    /**
     * Uses the same precedence as getAIOriginPath but reads aiEffectTemplateCode.
     */
    public String getTemplateCode() {
        if (clipUserData != null) {
            return clipUserData.aiEffectTemplateCode;
        } else if (effectUserData != null) {
            return effectUserData.aiEffectTemplateCode;
        }
        return "";
    }

    /**
     * 获取轨道id：画中画是20，音效是4，背景音乐是1，字幕是3，录音是11，其它是0
     */
    public int getGroupId() {
        // sourceType must be non-null here, because a switch on a null enum throws
        // NullPointerException.
        int ret = 0;
        switch (getSourceType()) {
            case PIP:
                ret = 20;
                break;
            case SOUNDMUSIC:
                ret = 4;
                break;
            case BGMMUSIC:
                ret = 1;
                break;
            case TEXT:
                ret = 3;
                break;
            case RECORD:
                ret = 11;
                break;
            default:
                break;
        }
        return ret;
    }

    public boolean isClipOrPip() {
        return sourceType == VVCSourceType.CLIP || sourceType == VVCSourceType.PIP;
    }

    /**
     * True only when effect user data exists and its segMask is above 0, so a model that holds
     * only clip user data reports false.
     */
    public boolean isSegMask() {
        return getSegMask() > 0;
    }

    public int getSegMask() {
        return effectUserData != null ? effectUserData.segMask : 0;
    }

    public VVCSourceModel(@NonNull VVCSourceType sourceType) {
        this.sourceType = sourceType;
    }

    @NonNull
    @Override
    public VVCSourceModel clone() {
        VVCSourceModel clone = null;
        try {
            // super.clone copies every field, including sourceType, shallowly; save then assigns
            // the same references again, so the clone shares its ranges, crop, view state and user
            // data with the original; if cloning throws, the trace is printed and null is
            // returned.
            clone = (VVCSourceModel) super.clone();
            clone.save(this);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Copies every field except sourceType from the other model by reference; a null argument
     * leaves this model unchanged.
     */
    public void save(VVCSourceModel sourceModel) {
        if (sourceModel == null) {
            return;
        }
        this.setKey(sourceModel.getKey());
        this.setOriginKey(sourceModel.getOriginKey());
        this.setPath(sourceModel.getPath());
        this.setFileType(sourceModel.getFileType());
        this.setIndex(sourceModel.getIndex());
        this.setVolume(sourceModel.getVolume());
        this.setMute(sourceModel.isMute());
        this.setReversed(sourceModel.isReversed());
        this.setTrimRange(sourceModel.getTrimRange());
        this.setSrcRange(sourceModel.getSrcRange());
        this.setDestRange(sourceModel.getDestRange());
        this.setRawRange(sourceModel.getRawRange());
        this.setClipTimeRange(sourceModel.getClipTimeRange());
        this.setCrop(sourceModel.getCrop());
        this.setText(sourceModel.getText());
        this.setMediaMissionModel(sourceModel.getMediaMissionModel());
        this.setGroup(sourceModel.isGroup());
        this.setTemplateInfo(sourceModel.getTemplateInfo());
        this.setScaleRotateViewState(sourceModel.getScaleRotateViewState());
        this.setEffectUserData(sourceModel.getEffectUserData());
        this.setClipUserData(sourceModel.getClipUserData());
    }

    /**
     * Always takes a newly generated key instead of one from the builder; fields the builder
     * lacks, such as mute, index and fileType, keep their defaults.
     */
    private VVCSourceModel(VVCSourceType sourceType, Builder builder) {
        this.sourceType = sourceType;

        this.setKey(TagGenerator.generateKey(sourceType));
        this.setPath(builder.path);
        this.setVolume(builder.volume);
        this.setDestRange(builder.destRange);
        this.setSrcRange(builder.srcRange);
        this.setTrimRange(builder.trimRange);
        this.setRawRange(builder.rawRange);
    }

    /**
     * Setters end in 2 and return the builder for chaining; set sourceType before build, because
     * the constructor passes it to key generation and getGroupId switches on it.
     */
    public static class Builder {
        public String path;
        public VVCSourceType sourceType;
        public int volume;
        public VeRange destRange;
        public VeRange srcRange;
        public VeRange trimRange;
        public VeRange rawRange;

        public Builder setSourceType(VVCSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setPath2(String path) {
            this.path = path;
            return this;
        }

        public Builder setVolume2(int volume) {
            this.volume = volume;
            return this;
        }

        public Builder setDestRange2(VeRange destRange) {
            this.destRange = destRange;
            return this;
        }

        public Builder setSrcRange2(VeRange srcRange) {
            this.srcRange = srcRange;
            return this;
        }

        public Builder setTrimRange2(VeRange trimRange) {
            this.trimRange = trimRange;
            return this;
        }

        public Builder setRawRange2(VeRange rawRange) {
            this.rawRange = rawRange;
            return this;
        }

        /**
         * Each call creates a new model and asks TagGenerator for a key again.
         */
        public VVCSourceModel build() {
            return new VVCSourceModel(sourceType, this);
        }
    }
}
