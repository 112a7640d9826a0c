/*
 * Carries the settings of one template composite job, from template identity and media items to
 * watermark, export, compression and polling options, and turns them into request bodies for two
 * cloud composite services. CompositeModelBuilder gathers values in public fields, and build()
 * copies each one into a new model. Media items start with a local path; the upload URL is set
 * later with setImageUrl, and both conversion methods read that URL as it stands when they are
 * called. AIConfig supplies per-item AI attributes, and MediaType the numeric file type written
 * into the general cloud request.
 */
package com.dordeno.mobile.engine.composite.model;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.compressor.Strategy;
import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeMakeRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits templateRule, templateCode and mLocalMedia from BaseCompositeModel; the request
 * conversions below read those fields directly, not through getters.
 */
@Keep
public class CompositeModel extends BaseCompositeModel implements Serializable {

    /**
     * 视频导出尺寸-普通
     */
    public static final int VIDEO_EXP_TYPE_NORMAL = 0;
    /**
     * 视频导出尺寸720P
     */
    public static final int VIDEO_EXP_TYPE_720P = 1;
    /**
     * 视频导出尺寸1080P
     */
    public static final int VIDEO_EXP_TYPE_1080P = 2;
    /**
     * 视频导出尺寸2KHD
     */
    public static final int VIDEO_EXP_TYPE_2KHD = 3;
    /**
     * 视频导出尺寸4KHD
     */
    public static final int VIDEO_EXP_TYPE_4KHD = 4;


    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 4603373161882089772L;
    /**
     * 客户端的素材是否已经经过美颜了,默认false没经过美颜
     */
    private boolean isMeltFace = false;
    private int meltFaceType;
    /**
     * 类型:
     * 1视频
     * 2图片
     * 3音频
     */
    private MediaType fileType = MediaType.VIDEO;
    /**
     * Head and face AIPoints are stored and returned as given; neither request conversion reads
     * them.
     */
    private AIPoint mHeadPoint;
    private AIPoint mFacePoint;
    private String prjPath;
    /**
     * 模板扩展属性
     */
    private String templateExtend;
    /**
     * 模板的URl, 用户自由模板
     */
    private String templateUrl;
    private String country;
    private String lang;
    /**
     * 是否开启水印
     */
    private boolean watermark;
    /**
     * 是否开启拼接结尾水印
     */
    private Boolean endWatermark = false;
    /**
     * 水印主题id
     */
    private String watermarkThemeId;
    /**
     * 自定义水印路径
     */
    private String watermarkThemeUrl;
    /**
     * 水印文字列表
     */
    private List<String> watermarkTitles;
    /**
     * Sent to the cloud only when endWatermark is true.
     */
    private CloudCompositeMakeRequest.EndWatermarkTheme endWatermarkTheme;
    /**
     * When null, every media item takes the face-point DataList form, whatever its image URL.
     */
    private AIConfig aiConfig;
    private String outputPath;
    /**
     * 导出视频的尺寸类型,默认用户设置好的尺寸
     */
    private int expType = VIDEO_EXP_TYPE_NORMAL;
    /**
     * 是否GIF导出
     */
    private boolean isGif = false;
    /**
     * 是否webp导出
     */
    private boolean isWebp = false;

    /**
     * 是否优先用h265 soft编码进行导出
     */
    private boolean isH265First = false;
    /**
     * 视频比特率缩放，0~1.0 之间
     */
    private float videoBitrateScales = 1.0f;
    /**
     * 自定义比特率 专门用于主动导出流程图的方式
     */
    private int customBitrate = -1;
    /**
     * 自定义帧率 专门用于主动导出流程图的方式
     */
    private int customFps = -1;
    /**
     * 是否是强制导出还是按流程逻辑导出
     */
    private boolean directExport = false;
    /**
     * 重试的节点
     */
    private int queryPeriod;
    /**
     * 重试的次数
     */
    private int queryMaxCount;
    /**
     * 达到这个阈值之后，就不做压缩
     */
    private int threshold = 100;
    /**
     * 压缩的质量，0~100
     */
    private int quality = 80;
    /**
     * 高质量或者标清质量
     */
    private Strategy compressStrategy = Strategy.SampleCompress;
    /**
     * 压缩之后图片最长边的尺寸
     */
    private int maxSideSize = 1024;

    /**
     * 是否强制使用云端导出
     */
    private boolean forceCloud;
    /**
     * 用户的级别状态
     */
    private int userState;


    /**
     * Holds whatever int the builder or setExpType supplied, defaulting to VIDEO_EXP_TYPE_NORMAL;
     * nothing here checks that it is one of the five VIDEO_EXP_TYPE constants.
     */
    public int getExpType() {
        return expType;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isWebp() {
        return isWebp;
    }

    public boolean isH265First() {
        return isH265First;
    }

    public boolean isSoftwareCodec() {
        return isSoftwareCodec;
    }

    public boolean isDirectExport() {
        return directExport;
    }

    /**
     * Neither setVideoBitrateScales nor the builder enforces the documented 0 to 1.0 range, so
     * callers must keep values within it.
     */
    public float getVideoBitrateScales() {
        return videoBitrateScales;
    }

    /**
     * customBitrate and customFps both start at -1 in the model and in the builder, and stay there
     * unless set explicitly.
     */
    public int getCustomBitrate() {
        return customBitrate;
    }

    public int getCustomFps() {
        return customFps;
    }

    /**
     * The field default of 100 applies only to models made with the no-argument constructor;
     * build() copies the builder's threshold, which defaults to 500, so builder-made models get
     * 500 unless withThreshold is called.
     */
    public int getThreshold() {
        return threshold;
    }

    public int getQuality() {
        return quality;
    }

    public Strategy getCompressStrategy() {
        return compressStrategy;
    }

    public int getMaxSideSize() {
        return maxSideSize;
    }

    /**
     * Declared among the getters but otherwise an ordinary field, which build() fills from the
     * builder's isSoftwareCodec.
     */
    private boolean isSoftwareCodec;

    /**
     * Returns the stored list itself, the same instance the builder received.
     */
    public List<String> getWatermarkTitles() {
        return watermarkTitles;
    }

    public String getWatermarkThemeUrl() {
        return watermarkThemeUrl;
    }

    public String getWatermarkThemeId() {
        return watermarkThemeId;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public AIConfig getAiConfig() {
        return aiConfig;
    }

    public AIPoint getFacePoint() {
        return mFacePoint;
    }

    public AIPoint getHeadPoint() {
        return mHeadPoint;
    }

    public void setHeadPoint(AIPoint headPoint) {
        this.mHeadPoint = headPoint;
    }

    public String getPrjPath() {
        return prjPath;
    }

    public MediaType getFileType() {
        return fileType;
    }

    public String getCountry() {
        return country;
    }

    public String getLang() {
        return lang;
    }

    public String getTemplateExtend() {
        return templateExtend;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setForceCloud(boolean forceCloud) {
        this.forceCloud = forceCloud;
    }

    public boolean isForceCloud() {
        return forceCloud;
    }

    /**
     * Returns the boxed flag, which can be null after setEndWatermark(null) or
     * withEndWatermark(null); toCloudCompositeMakeRequest unboxes it, so it must be non-null
     * before conversion.
     */
    public Boolean getEndWatermark() {
        return endWatermark;
    }

    public CloudCompositeMakeRequest.EndWatermarkTheme getEndWatermarkTheme() {
        return endWatermarkTheme;
    }

    public boolean isMeltFace() {
        return isMeltFace;
    }

    public int getQueryPeriod() {
        return queryPeriod;
    }

    public int getQueryMaxCount() {
        return queryMaxCount;
    }

    public int getUserState() {
        return userState;
    }

    public int getMeltFaceType() {
        return meltFaceType;
    }

    /**
     * 强制到云端执行导出
     */
    private boolean forceMake;

    /**
     * Passed into the cloud make request on every conversion, whatever its value.
     */
    public boolean isForceMake() {
        return forceMake;
    }

    public void setForceMake(boolean forceMake) {
        this.forceMake = forceMake;
    }

    public void setAiConfig(AIConfig aiConfig) {
        this.aiConfig = aiConfig;
    }

    public void setCompressStrategy(Strategy compressStrategy) {
        this.compressStrategy = compressStrategy;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomBitrate(int customBitrate) {
        this.customBitrate = customBitrate;
    }

    public void setCustomFps(int customFps) {
        this.customFps = customFps;
    }

    public void setDirectExport(boolean directExport) {
        this.directExport = directExport;
    }

    public void setEndWatermark(Boolean endWatermark) {
        this.endWatermark = endWatermark;
    }

    public void setEndWatermarkTheme(CloudCompositeMakeRequest.EndWatermarkTheme endWatermarkTheme) {
        this.endWatermarkTheme = endWatermarkTheme;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public void setFacePoint(AIPoint facePoint) {
        this.mFacePoint = facePoint;
    }

    public void setFileType(MediaType fileType) {
        this.fileType = fileType;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setH265First(boolean isH265First) {
        this.isH265First = isH265First;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMaxSideSize(int maxSideSize) {
        this.maxSideSize = maxSideSize;
    }

    public void setMeltFace(boolean isMeltFace) {
        this.isMeltFace = isMeltFace;
    }

    public void setMeltFaceType(int meltFaceType) {
        this.meltFaceType = meltFaceType;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPrjPath(String prjPath) {
        this.prjPath = prjPath;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setQueryMaxCount(int queryMaxCount) {
        this.queryMaxCount = queryMaxCount;
    }

    public void setQueryPeriod(int queryPeriod) {
        this.queryPeriod = queryPeriod;
    }

    public void setSoftwareCodec(boolean isSoftwareCodec) {
        this.isSoftwareCodec = isSoftwareCodec;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public void setVideoBitrateScales(float videoBitrateScales) {
        this.videoBitrateScales = videoBitrateScales;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkThemeId(String watermarkThemeId) {
        this.watermarkThemeId = watermarkThemeId;
    }

    public void setWatermarkThemeUrl(String watermarkThemeUrl) {
        this.watermarkThemeUrl = watermarkThemeUrl;
    }

    public void setWatermarkTitles(List<String> watermarkTitles) {
        this.watermarkTitles = watermarkTitles;
    }

    public void setWebp(boolean isWebp) {
        this.isWebp = isWebp;
    }

    /**
     * Builds the general cloud make request: scalar settings are copied straight across, watermark
     * and end-watermark settings only when their flags are on, and each local media item becomes
     * one DataList entry in list order, using its imageUrl as currently set.
     */
    public CloudCompositeMakeRequest toCloudCompositeMakeRequest() {
        CloudCompositeMakeRequest request = new CloudCompositeMakeRequest();
        request.setForceMake(forceMake);
        // A null fileType falls back to 2, the same number MediaType.IMAGE carries; otherwise the
        // enum's value is sent, e.g. VIDEO gives 1.
        request.setFileType(fileType == null ? 2L : fileType.value());
        request.setCountry(country);
        request.setLang(lang);
        request.setTemplateRule(templateRule);
        request.setTemplateExtend(templateExtend);
        request.setTemplateCode(templateCode);
        request.setTemplateUrl(templateUrl);
        // With watermark off, the theme id, theme URL and titles are not copied, so the request
        // keeps whatever values CloudCompositeMakeRequest starts with; titles are also skipped
        // when null even with watermark on.
        if (watermark) {
            request.setWatermark(watermark);
            request.setWatermarkThemeId(watermarkThemeId);
            request.setWatermarkThemeUrl(watermarkThemeUrl);
            if (watermarkTitles != null) {
                request.setWatermarkTitles(watermarkTitles);
            }
        }
        // Unboxes the Boolean, so a null endWatermark throws NullPointerException here; when true,
        // the end-watermark theme is copied even if it is null.
        if (endWatermark) {
            request.setEndWatermark(endWatermark);
            request.setEndWatermarkTheme(endWatermarkTheme);
        }

        List<CloudCompositeMakeRequest.DataList> dataList = new ArrayList<>();

        // mLocalMedia must be non-null, since the enhanced for loop throws NullPointerException on
        // a null list; an empty list gives an empty dataList.
        for (Media media : mLocalMedia) {
            // AI attributes are attached only when the item has an image URL and aiConfig exists;
            // otherwise the face-point form is used. E.g. a media with URL u and aiConfig (1, 2,
            // 0.9) gives DataList(u, titles, 1, 2, 0.9), while the same media with no aiConfig
            // gives DataList(u, titles, its face points).
            if (media.getImageUrl() != null && aiConfig != null) {
                // request.new is needed because DataList is an inner class of
                // CloudCompositeMakeRequest, so each entry is bound to this request instance;
                // AIConfig's private fields are readable here because it is nested in this class.
                CloudCompositeMakeRequest.DataList data = request.new DataList(media.getImageUrl(), media.getTitles(), aiConfig.genderType, aiConfig.ageRank, aiConfig.score);
                dataList.add(data);
            } else {
                CloudCompositeMakeRequest.DataList data = request.new DataList(media.getImageUrl(), media.getTitles(), media.getImageFacePointList());
                dataList.add(data);
            }
        }

        // Set even when empty, so the request carries a list object.
        request.setDataList(dataList);

        return request;
    }

    /**
     * Builds the narrower Tencent request from country, language, the template fields and one URL
     * per local media; watermark, file type, force-make, AI and face-point settings are not
     * carried over.
     */
    public TencentCompositeMakeRequest toTencentCompositeMakeRequest() {
        TencentCompositeMakeRequest request = new TencentCompositeMakeRequest();
        request.setCountry(country);
        request.setLang(lang);
        request.setTemplateRule(templateRule);
        request.setTemplateExtend(templateExtend);
        request.setTemplateCode(templateCode);

        List<String> urlList = new ArrayList<>();
        // Keeps list order and adds null for media whose imageUrl was never set; a null
        // mLocalMedia throws NullPointerException.
        for (Media media : mLocalMedia) {
            urlList.add(media.getImageUrl());
        }

        request.setUrlList(urlList);

        return request;
    }

    /**
     * Mutable builder whose public fields can be set directly or through the chainable with*
     * methods; its defaults match the model's except threshold. Each build() call makes a new
     * CompositeModel from the current field values, so one builder can produce several models.
     */
    public static class CompositeModelBuilder {
        public AIPoint headPoint;
        public AIPoint facePoint;
        public String prjPath;
        public boolean forceMake;
        public MediaType fileType = MediaType.VIDEO;
        public String country;
        public String lang;
        public String templateRule;
        public String templateExtend;
        public String templateCode;
        public String templateUrl;
        public List<Media> localMedia;
        public boolean watermark;
        public String watermarkThemeId;
        public String watermarkThemeUrl;
        public List<String> watermarkTitles;
        public CloudCompositeMakeRequest.EndWatermarkTheme endWatermarkTheme;
        public AIConfig aiConfig;
        public boolean isMeltFace;
        public int meltFaceType;
        public int userState;
        public String outputPath;
        public int expType = VIDEO_EXP_TYPE_NORMAL;
        /**
         * 是否GIF导出
         */
        public boolean isGif = false;
        /**
         * 是否webp导出
         */
        public boolean isWebp = false;
        /**
         * 是否优先用h265 soft编码进行导出
         */
        public boolean isH265First = false;

        public boolean isSoftwareCodec;
        /**
         * 视频比特率缩放，0~1.0 之间
         */
        public float videoBitrateScales = 1.0f;
        /**
         * 自定义比特率 专门用于主动导出流程图的方式
         */
        public int customBitrate = -1;
        /**
         * 自定义帧率 专门用于主动导出流程图的方式
         */
        public int customFps = -1;
        /**
         * 是否是强制导出还是按流程逻辑导出
         */
        public boolean directExport = false;
        public int queryPeriod;
        public int queryMaxCount;
        public int threshold = 500;
        public int quality = 80;
        public Strategy compressStrategy = Strategy.SampleCompress;
        public int maxSideSize = 1024;
        public boolean forceCloud;
        public Boolean endWatermark = false;

        /**
         * Each with* method assigns one field and returns this, so calls chain in any order; a
         * later call to the same method overwrites the earlier value.
         */
        public CompositeModelBuilder withCountry(String country) {
            this.country = country;
            return this;
        }

        public CompositeModelBuilder withTemplateExtend(String templateExtend) {
            this.templateExtend = templateExtend;
            return this;
        }

        public CompositeModelBuilder withSoftwareCodec(boolean softwareCodec) {
            isSoftwareCodec = softwareCodec;
            return this;
        }

        public CompositeModelBuilder withEndWatermark(Boolean endWatermark) {
            this.endWatermark = endWatermark;
            return this;
        }

        public CompositeModelBuilder withCompressStrategy(Strategy compressStrategy) {
            this.compressStrategy = compressStrategy;
            return this;
        }

        public CompositeModelBuilder withExpType(int expType) {
            this.expType = expType;
            return this;
        }

        public CompositeModelBuilder withGif(boolean isGif) {
            this.isGif = isGif;
            return this;
        }

        public CompositeModelBuilder withWebp(boolean webp) {
            this.isWebp = webp;
            return this;
        }

        public CompositeModelBuilder withH265First(boolean h265First) {
            this.isH265First = h265First;
            return this;
        }

        public CompositeModelBuilder withCustomBitrate(int customBitrate) {
            this.customBitrate = customBitrate;
            return this;
        }

        public CompositeModelBuilder withQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public CompositeModelBuilder withCustomFps(int customFps) {
            this.customFps = customFps;
            return this;
        }

        public CompositeModelBuilder withForceCloud(boolean forceCloud) {
            this.forceCloud = forceCloud;
            return this;
        }

        public CompositeModelBuilder withVideoBitrateScales(float videoBitrateScales) {
            this.videoBitrateScales = videoBitrateScales;
            return this;
        }

        public CompositeModelBuilder withDirectExport(boolean directExport) {
            this.directExport = directExport;
            return this;
        }

        public CompositeModelBuilder withFacePoint(AIPoint facePoint) {
            this.facePoint = facePoint;
            return this;
        }

        public CompositeModelBuilder withLang(String lang) {
            this.lang = lang;
            return this;
        }

        public CompositeModelBuilder withMeltFace(boolean meltFace) {
            isMeltFace = meltFace;
            return this;
        }

        public CompositeModelBuilder withMeltFaceType(int meltFaceType) {
            this.meltFaceType = meltFaceType;
            return this;
        }

        public CompositeModelBuilder withUserState(int userState) {
            this.userState = userState;
            return this;
        }

        public CompositeModelBuilder withQueryMaxCount(int queryMaxCount) {
            this.queryMaxCount = queryMaxCount;
            return this;
        }

        public CompositeModelBuilder withQueryPeriod(int queryPeriod) {
            this.queryPeriod = queryPeriod;
            return this;
        }

        public CompositeModelBuilder withTemplateCode(String templateCode) {
            this.templateCode = templateCode;
            return this;
        }

        public CompositeModelBuilder withTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            return this;
        }

        public CompositeModelBuilder withEndWatermarkTheme(CloudCompositeMakeRequest.EndWatermarkTheme watermarkTheme) {
            this.endWatermarkTheme = watermarkTheme;
            return this;
        }

        public CompositeModelBuilder withAiConfig(AIConfig aiConfig) {
            this.aiConfig = aiConfig;
            return this;
        }

        public CompositeModelBuilder withFileType(MediaType fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * Stores the caller's list reference, and build() hands that same list and its items to
         * the model, so later edits to them, such as setImageUrl on an item, show up in the model.
         */
        public CompositeModelBuilder withLocalMedia(List<Media> localMedia) {
            this.localMedia = localMedia;
            return this;
        }

        public CompositeModelBuilder withPrjPath(String prjPath) {
            this.prjPath = prjPath;
            return this;
        }

        public CompositeModelBuilder withThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public CompositeModelBuilder withForceMake(boolean forceMake) {
            this.forceMake = forceMake;
            return this;
        }

        public CompositeModelBuilder withHeadPoint(AIPoint headPoint) {
            this.headPoint = headPoint;
            return this;
        }

        public CompositeModelBuilder withMaxSideSize(int maxSideSize) {
            this.maxSideSize = maxSideSize;
            return this;
        }

        public CompositeModelBuilder withOutputPath(String path) {
            this.outputPath = path;
            return this;
        }

        public CompositeModelBuilder withTemplateRule(String templateRule) {
            this.templateRule = templateRule;
            return this;
        }

        public CompositeModelBuilder withWatermark(boolean watermark) {
            this.watermark = watermark;
            return this;
        }

        public CompositeModelBuilder withWatermarkThemeId(String watermarkThemeId) {
            this.watermarkThemeId = watermarkThemeId;
            return this;
        }

        public CompositeModelBuilder withWatermarkThemeUrl(String watermarkThemeUrl) {
            this.watermarkThemeUrl = watermarkThemeUrl;
            return this;
        }

        public CompositeModelBuilder withWatermarkTitles(List<String> watermarkTitles) {
            this.watermarkTitles = watermarkTitles;
            return this;
        }

        /**
         * Assigns every builder field straight into the new model's private fields, which the
         * nesting permits; lists, AIPoints, AIConfig and the end-watermark theme are shared by
         * reference.
         */
        public CompositeModel build() {
            CompositeModel m = new CompositeModel();
            m.mHeadPoint = headPoint;
            m.mFacePoint = facePoint;
            m.prjPath = prjPath;
            m.forceMake = forceMake;
            m.fileType = fileType;
            m.country = country;
            m.lang = lang;
            m.templateRule = templateRule;
            m.templateExtend = templateExtend;
            m.templateCode = templateCode;
            m.templateUrl = templateUrl;
            m.mLocalMedia = localMedia;
            m.watermark = watermark;
            m.watermarkThemeId = watermarkThemeId;
            m.watermarkThemeUrl = watermarkThemeUrl;
            m.watermarkTitles = watermarkTitles;
            m.aiConfig = aiConfig;
            m.outputPath = outputPath;
            m.expType = expType;
            m.isGif = isGif;
            m.isWebp = isWebp;
            m.isH265First = isH265First;
            m.isSoftwareCodec = isSoftwareCodec;
            m.videoBitrateScales = videoBitrateScales;
            m.customBitrate = customBitrate;
            m.customFps = customFps;
            m.directExport = directExport;
            m.queryPeriod = queryPeriod;
            m.queryMaxCount = queryMaxCount;
            m.threshold = threshold;
            m.quality = quality;
            m.compressStrategy = compressStrategy;
            m.maxSideSize = maxSideSize;
            m.forceCloud = forceCloud;
            m.endWatermark = endWatermark;
            m.endWatermarkTheme = endWatermarkTheme;
            m.isMeltFace = isMeltFace;
            m.userState = userState;
            m.meltFaceType = meltFaceType;
            return m;

        }


    }

    /**
     * Immutable bundle of the three AI values that toCloudCompositeMakeRequest passes into each
     * DataList whose media has an image URL.
     */
    @Keep
    public static class AIConfig implements Serializable {

        private int genderType;
        private int ageRank;
        private float score;

        public AIConfig(int genderType, int ageRank, float score) {
            this.genderType = genderType;
            this.ageRank = ageRank;
            this.score = score;
        }

        public int getAgeRank() {
            return ageRank;
        }

        public int getGenderType() {
            return genderType;
        }

        public float getScore() {
            return score;
        }
    }

    /**
     * One input item: the local originImagePath is set at construction, while imageUrl is filled
     * in later through setImageUrl and read by both request conversions.
     */
    @Keep
    public static class Media implements Serializable {
        private MediaType mediaType;
        /**
         * 原始图片路径
         */
        private String originImagePath;

        //图片url
        private String imageUrl;

        //添加水印标题
        private List<String> titles;

        // 人脸点
        private List<CloudCompositeMakeRequest.ImageFacePoint> imageFacePointList;

        /**
         * The single-path form marks the item as IMAGE; titles and face points stay null.
         */
        public Media(String imagePath) {
            this.originImagePath = imagePath;
            mediaType = MediaType.IMAGE;
        }

        public Media(MediaType type, String imagePath) {
            this.mediaType = type;
            this.originImagePath = imagePath;
        }

        /**
         * Copies titles into a new list only when non-empty, so later changes to the caller's list
         * don't reach this item; a null or empty list leaves titles null, not empty.
         */
        public Media(MediaType type, String imagePath, List<String> titles) {
            this.mediaType = type;
            this.originImagePath = imagePath;
            if (titles != null && !titles.isEmpty()) {
                this.titles = new ArrayList<>();
                this.titles.addAll(titles);
            }
        }

        /**
         * Unlike the three-argument form, keeps the given titles and points references as they
         * are, empty lists included.
         */
        public Media(MediaType type, String imagePath, List<String> titles, List<CloudCompositeMakeRequest.ImageFacePoint> points) {
            this.mediaType = type;
            this.originImagePath = imagePath;
            this.titles = titles;
            this.imageFacePointList = points;
        }

        /**
         * toCloudCompositeMakeRequest reads these only for items that take the face-point branch.
         */
        public List<CloudCompositeMakeRequest.ImageFacePoint> getImageFacePointList() {
            return imageFacePointList;
        }

        /**
         * Until this is called, imageUrl is null, and the conversions send null for this item or
         * skip its AI attributes.
         */
        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public String getOriginImagePath() {
            return originImagePath;
        }

        public List<String> getTitles() {
            return titles;
        }
    }

    /**
     * Each constant carries the numeric code sent as fileType in the cloud make request: VIDEO 1,
     * IMAGE 2, AUDIO 3.
     */
    @Keep
    public enum MediaType {
        VIDEO(1),
        IMAGE(2),
        AUDIO(3);

        private int value;

        MediaType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
