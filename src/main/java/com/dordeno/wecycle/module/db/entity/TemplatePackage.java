/*
 * Models a list of template entries, each a TemplatelistBean, as plain serializable objects with a
 * getter and a setter per field. The outer class only carries the list, while the nested static
 * class carries the per-template String, int and long fields. These include pairs such as title
 * and titleFromTemplate, plus a group of creator fields. Nothing here fills, validates or converts
 * the data, so values stay exactly as set. Several names differ from similar fields on
 * TemplateNetCache (showImage vs showImg, hotFlag vs hotflag, size as a String vs filesize as an
 * int), so code copying between the two must map them explicitly.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class structure. Adding, removing
 * or retyping a field changes it and stops earlier serialized forms from deserializing.
 */
public class TemplatePackage implements Serializable {

    /**
     * Null until setTemplatelist runs. Serializing a package also serializes this list, which
     * succeeds only if the concrete List implementation and every element are Serializable; an
     * empty list serializes as empty.
     */
    private List<TemplatelistBean> templatelist;

    /**
     * Returns the stored reference itself, not a copy, so adding or removing entries through it
     * changes this package.
     */
    public List<TemplatelistBean> getTemplatelist() {
        return templatelist;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list show up here.
     * Passing null clears it.
     */
    public void setTemplatelist(List<TemplatelistBean> templatelist) {
        this.templatelist = templatelist;
    }

    /**
     * Static, so a bean holds no reference to an enclosing TemplatePackage and can be created,
     * stored or serialized on its own. It also declares no serialVersionUID, so any change to its
     * fields changes its computed one.
     */
    public static class TemplatelistBean implements Serializable{

        /**
         * appmaxcode and appmaxcodeFromTemplate are independent fields, and no getter falls back
         * from one to the other. The same holds for appmincode, title and event with their
         * FromTemplate counterparts.
         */
        private String appmaxcode;
        private String appmaxcodeFromTemplate;
        private String appmincode;
        private String appmincodeFromTemplate;
        private int audioFlag;
        private String author;
        private String creatorAddress;
        private String creatorAvatarUrl;
        private String creatorBirthday;
        private String creatorCountry;
        private String creatorExtendInfo;
        private int creatorGender;
        private String creatorId;
        private String creatorLanguage;
        private String creatorName;
        private String duration;
        private String event;
        private String eventFromTemplateInfo;
        private String extendFromTemplateInfoCountry;
        private int height;
        private int hotFlag;
        private String icon;
        private String intro;
        private String lang;
        private int likecount;
        private int newFlag;
        private int orderno;
        private int points;
        private int previewtype;
        private String previewurl;
        private long publishtime;
        private int recommendFlag;
        private int scenecode;
        private String showImage;
        /**
         * Kept as text, so any numeric use needs parsing by the caller, which must cope with null
         * and non-numeric values.
         */
        private String size;
        /**
         * Set independently of tcid; neither is derived from or checked against the other.
         */
        private String subTcid;
        private String tcid;
        private String templateCode;
        private String templateExtend;
        private int templateImgLength;
        private String templateRule;
        private int templateTextLength;
        private String templateurl;
        private String title;
        private String titleFromTemplate;
        private String traceId;
        private String ttid;
        private int ver;
        private int width;

        /**
         * Getters return fields directly. Every int field reads 0 and every String reads null
         * until set, so a stored 0 cannot be told apart from a value that was never set.
         */
        public String getAppmaxcode() {
            return appmaxcode;
        }

        public String getAppmaxcodeFromTemplate() {
            return appmaxcodeFromTemplate;
        }

        public String getAppmincode() {
            return appmincode;
        }

        public String getAppmincodeFromTemplate() {
            return appmincodeFromTemplate;
        }

        public int getAudioFlag() {
            return audioFlag;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreatorAddress() {
            return creatorAddress;
        }

        public String getCreatorAvatarUrl() {
            return creatorAvatarUrl;
        }

        public String getCreatorBirthday() {
            return creatorBirthday;
        }

        public String getCreatorCountry() {
            return creatorCountry;
        }

        public String getCreatorExtendInfo() {
            return creatorExtendInfo;
        }

        public int getCreatorGender() {
            return creatorGender;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getCreatorLanguage() {
            return creatorLanguage;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getDuration() {
            return duration;
        }

        public String getEvent() {
            return event;
        }

        public String getEventFromTemplateInfo() {
            return eventFromTemplateInfo;
        }

        public String getExtendFromTemplateInfoCountry() {
            return extendFromTemplateInfoCountry;
        }

        public int getHeight() {
            return height;
        }

        public int getHotFlag() {
            return hotFlag;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getLang() {
            return lang;
        }

        public int getLikecount() {
            return likecount;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public int getOrderno() {
            return orderno;
        }

        public int getPoints() {
            return points;
        }

        public int getPreviewtype() {
            return previewtype;
        }

        public String getPreviewurl() {
            return previewurl;
        }

        public long getPublishtime() {
            return publishtime;
        }

        public int getRecommendFlag() {
            return recommendFlag;
        }

        public int getScenecode() {
            return scenecode;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getSize() {
            return size;
        }

        public String getSubTcid() {
            return subTcid;
        }

        public String getTcid() {
            return tcid;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public String getTemplateExtend() {
            return templateExtend;
        }

        public int getTemplateImgLength() {
            return templateImgLength;
        }

        public String getTemplateRule() {
            return templateRule;
        }

        public int getTemplateTextLength() {
            return templateTextLength;
        }

        public String getTemplateurl() {
            return templateurl;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleFromTemplate() {
            return titleFromTemplate;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getTtid() {
            return ttid;
        }

        public int getVer() {
            return ver;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Each setter overwrites one field with no checks. Since only the implicit no-argument
         * constructor exists, these setters are the only way to fill a bean.
         */
        public void setAppmaxcode(String appmaxcode) {
            this.appmaxcode = appmaxcode;
        }

        public void setAppmaxcodeFromTemplate(String appmaxcodeFromTemplate) {
            this.appmaxcodeFromTemplate = appmaxcodeFromTemplate;
        }

        public void setAppmincode(String appmincode) {
            this.appmincode = appmincode;
        }

        public void setAppmincodeFromTemplate(String appmincodeFromTemplate) {
            this.appmincodeFromTemplate = appmincodeFromTemplate;
        }

        public void setAudioFlag(int audioFlag) {
            this.audioFlag = audioFlag;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCreatorAddress(String creatorAddress) {
            this.creatorAddress = creatorAddress;
        }

        public void setCreatorAvatarUrl(String creatorAvatarUrl) {
            this.creatorAvatarUrl = creatorAvatarUrl;
        }

        public void setCreatorBirthday(String creatorBirthday) {
            this.creatorBirthday = creatorBirthday;
        }

        public void setCreatorCountry(String creatorCountry) {
            this.creatorCountry = creatorCountry;
        }

        public void setCreatorExtendInfo(String creatorExtendInfo) {
            this.creatorExtendInfo = creatorExtendInfo;
        }

        public void setCreatorGender(int creatorGender) {
            this.creatorGender = creatorGender;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public void setCreatorLanguage(String creatorLanguage) {
            this.creatorLanguage = creatorLanguage;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setEventFromTemplateInfo(String eventFromTemplateInfo) {
            this.eventFromTemplateInfo = eventFromTemplateInfo;
        }

        public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry) {
            this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHotFlag(int hotFlag) {
            this.hotFlag = hotFlag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public void setNewFlag(int newFlag) {
            this.newFlag = newFlag;
        }

        public void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPreviewtype(int previewtype) {
            this.previewtype = previewtype;
        }

        public void setPreviewurl(String previewurl) {
            this.previewurl = previewurl;
        }

        public void setPublishtime(long publishtime) {
            this.publishtime = publishtime;
        }

        public void setRecommendFlag(int recommendFlag) {
            this.recommendFlag = recommendFlag;
        }

        public void setScenecode(int scenecode) {
            this.scenecode = scenecode;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        /**
         * Stores the given text as is; no format or null check is made.
         */
        public void setSize(String size) {
            this.size = size;
        }

        public void setSubTcid(String subTcid) {
            this.subTcid = subTcid;
        }

        public void setTcid(String tcid) {
            this.tcid = tcid;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }

        public void setTemplateExtend(String templateExtend) {
            this.templateExtend = templateExtend;
        }

        public void setTemplateImgLength(int templateImgLength) {
            this.templateImgLength = templateImgLength;
        }

        public void setTemplateRule(String templateRule) {
            this.templateRule = templateRule;
        }

        public void setTemplateTextLength(int templateTextLength) {
            this.templateTextLength = templateTextLength;
        }

        public void setTemplateurl(String templateurl) {
            this.templateurl = templateurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Changing this leaves title as it was, and setTitle likewise leaves this field alone.
         */
        public void setTitleFromTemplate(String titleFromTemplate) {
            this.titleFromTemplate = titleFromTemplate;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        /**
         * This bean has no long counterpart to ttid, unlike TemplateNetCache, which keeps both
         * ttid and ttidLong.
         */
        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        /**
         * Width and height are independent ints, and no check keeps them positive or consistent
         * with each other.
         */
        public void setWidth(int width) {
            this.width = width;
        }
    }
}
