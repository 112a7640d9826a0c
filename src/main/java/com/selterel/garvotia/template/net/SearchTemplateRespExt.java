/*
 * Maps a template search response with Gson: count and totalCount plus a list of Data records,
 * each field bound to its JSON key by @SerializedName. Data.convertToVidTemplate copies one record
 * into a new VidTemplate. It turns boolean flags into 1 or 0 and the long creatorId into a String,
 * and it converts templateCode into a long through TemplateServiceUtils.hexToLong. Each call
 * builds a fresh VidTemplate, so edits to the result do not reach the record.
 */
package com.selterel.garvotia.template.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

public class SearchTemplateRespExt {
    @SerializedName("count")
    public int count;
    @SerializedName("totalCount")
    public int totalCount;
    /**
     * Gson leaves this null when the JSON has no "data" key, so iterating without a null check can
     * throw NullPointerException.
     */
    @SerializedName("data")
    public List<Data> dataList;

    @Keep
    public class Data {
        @SerializedName("author")
        public String author;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("creatorId")
        public long creatorId;
        @SerializedName("downUrl")
        public String downUrl;
        /**
         * Arrives as a String and is passed to VidTemplate unchanged.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;
        @SerializedName("extendFromTemplateInfoCountry")
        public String extendFromTemplateInfoCountry;
        @SerializedName("flag")
        public int flag;
        @SerializedName("height")
        public int height;
        @SerializedName("hotFlag")
        public boolean hotFlag;
        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;
        @SerializedName("id")
        public int id;
        @SerializedName("introFromTemplate")
        public String introFromTemplate;
        @SerializedName("lang")
        public String lang;
        @SerializedName("likeCount")
        public int likeCount;
        @SerializedName("model")
        public String model;
        @SerializedName("newFlag")
        public boolean newFlag;
        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;
        @SerializedName("points")
        public int points;
        @SerializedName("previewType")
        public int previewType;
        @SerializedName("previewUrl")
        public String previewUrl;
        @SerializedName("publishTimeFromTemplate")
        public long publishTimeFromTemplate;
        @SerializedName("recommendFlag")
        public boolean recommendFlag;
        @SerializedName("sceneCode")
        public int sceneCode;
        @SerializedName("sceneName")
        public String sceneName;
        /**
         * Both showImage and showImg are mapped, but convertToVidTemplate copies only showImg.
         */
        @SerializedName("showImage")
        public String showImage;
        @SerializedName("showImg")
        public String showImg;
        @SerializedName("size")
        public int size;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("templateExtend")
        public String templateExtend;
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("templateRule")
        public String templateRule;
        @SerializedName("templateTextLength")
        public int templateTextLength;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("version")
        public int version;
        @SerializedName("width")
        public int width;

        /**
         * Not every field is carried over: countryCode, flag, model, sceneName, showImage and size
         * stay only on this record.
         */
        public VidTemplate convertToVidTemplate() {
            VidTemplate vidTemplate = new VidTemplate();
            vidTemplate.setAuthor(this.author);
            // Concatenation with "" turns the long into decimal text, so 123 becomes "123" and an
            // unset id gives "0".
            vidTemplate.setCreatorId(this.creatorId + "");
            vidTemplate.setDownurl(this.downUrl);
            vidTemplate.setDuration(this.duration);
            vidTemplate.setEventFromTemplateInfo(this.eventFromTemplateInfo);
            vidTemplate.setExtendFromTemplateInfoCountry(this.extendFromTemplateInfoCountry);
            vidTemplate.setHeight(this.height);
            // Flags become ints, true to 1 and false to 0, and newFlag and recommendFlag below
            // follow the same rule.
            vidTemplate.setHotflag(this.hotFlag ? 1 : 0);
            vidTemplate.setIcon(this.iconFromTemplate);
            vidTemplate.setId(this.id);
            vidTemplate.setIntro(introFromTemplate);
            vidTemplate.setLang(this.lang);
            vidTemplate.setLikecount(this.likeCount);
            vidTemplate.setNewflag(this.newFlag ? 1 : 0);
            vidTemplate.setOrderno(this.orderNoFromInfo);
            vidTemplate.setPoints(this.points);
            vidTemplate.setPreviewtype(this.previewType);
            vidTemplate.setPreviewurl(this.previewUrl);
            vidTemplate.setPublishtime(this.publishTimeFromTemplate);
            vidTemplate.setRecommendflag(this.recommendFlag ? 1 : 0);
            vidTemplate.setScenecode(this.sceneCode);
            vidTemplate.setShowImg(this.showImg);
            // subTcid fills the VidTemplate subtype, not a field of the same name.
            vidTemplate.setSubtype(this.subTcid);
            vidTemplate.setTcid(this.tcid);
            // templateCode is written three ways: as ttid, as templateCode and, at the end,
            // through hexToLong into ttidLong.
            vidTemplate.setTtid(templateCode);
            vidTemplate.setTemplateCode(this.templateCode);
            vidTemplate.setTemplateExtend(this.templateExtend);
            vidTemplate.setTemplateImgLength(this.templateImgLength);
            vidTemplate.setTemplateRule(this.templateRule);
            vidTemplate.setTemplateTextLength(this.templateTextLength);
            // titleFromTemplate feeds both title and titleFromTemplate, so the two start out
            // equal.
            vidTemplate.setTitle(this.titleFromTemplate);
            vidTemplate.setTitleFromTemplate(this.titleFromTemplate);
            vidTemplate.setVer(this.version);
            vidTemplate.setWidth(this.width);
            vidTemplate.setTtidLong(TemplateServiceUtils.hexToLong(this.templateCode));
            return vidTemplate;
        }
    }
}
