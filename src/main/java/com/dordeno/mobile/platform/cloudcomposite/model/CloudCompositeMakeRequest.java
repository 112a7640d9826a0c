/*
 * Built through setters only, with no getters, and read by Gson when CloudCompositeApi turns it
 * into JSON, so field names are the wire names. Primitive fields are always sent, defaults
 * included; null references such as an unset endWatermark or dataList are left out under Gson's
 * default settings.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import java.util.List;

/**
 * A cloud composite (make) request: the template, the user's media (image url, texts, faces) and
 * the watermark settings. Sent as its JSON.
 */
public class CloudCompositeMakeRequest {
    /**
     * forceMake and watermark default to false and fileType to 0, and they are sent even when
     * never set.
     */
    private boolean forceMake;
    private long fileType;
    private String country;
    private String lang;
    private String templateRule;
    private String templateExtend;
    private String templateCode;
    private String templateUrl;
    private boolean watermark;
    private String watermarkThemeId;
    private String watermarkThemeUrl;
    private List<String> watermarkTitles;
    /**
     * Boxed, unlike watermark, so leaving it unset omits the field instead of sending false.
     */
    private Boolean endWatermark;
    private EndWatermarkTheme endWatermarkTheme;
    private List<DataList> dataList;

    public void setForceMake(boolean forceMake) {
        this.forceMake = forceMake;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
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

    public void setEndWatermark(Boolean endWatermark) {
        this.endWatermark = endWatermark;
    }

    public void setEndWatermarkTheme(EndWatermarkTheme endWatermarkTheme) {
        this.endWatermarkTheme = endWatermarkTheme;
    }

    /**
     * The list is stored as given, not copied, so later changes to it show in the request.
     */
    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    /** The watermark theme shown at the end of the video. */
    public static class EndWatermarkTheme {
        /**
         * All members are public and start as null, so unset ones are left out of the JSON.
         */
        public String themeId;
        public String themeUrl;
        public List<String> titles;
    }

    /** A face's centre in an image. */
    public static class ImageFacePoint {
        /**
         * Whole-pixel coordinates, so a fractional face centre must be rounded before it is
         * stored.
         */
        public int x;
        public int y;

        public ImageFacePoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /** One of the user's images with its texts, and its faces or the face analysis. */
    public class DataList {
        public String imageUrl;
        public List<String> titles;
        public List<ImageFacePoint> imageFacePointList;
        /**
         * Boxed so that only the analysis constructor sets them; with the face-point constructor
         * they stay null and are left out of the JSON.
         */
        public Integer genderType;
        public Integer ageRank;
        public Float score;

        /**
         * As an inner class, a DataList is created through a request instance, e.g. request.new
         * DataList(url, titles, points).
         */
        public DataList(String imageUrl, List<String> titles, List<ImageFacePoint> imageFacePointList) {
            this.imageUrl = imageUrl;
            this.titles = titles;
            this.imageFacePointList = imageFacePointList;
        }

        /**
         * Sets the analysis fields and leaves imageFacePointList null, so a DataList built by
         * constructor carries either face points or the analysis, never both.
         */
        public DataList(String imageUrl, List<String> titles, int genderType, int ageRank, float score) {
            this.imageUrl = imageUrl;
            this.titles = titles;
            this.genderType = genderType;
            this.ageRank = ageRank;
            this.score = score;
        }
    }
}
