/*
 * A mutable, serializable record of one template's metadata, held as a flat set of String, int,
 * long and Long fields, plus a group of creator fields and a trace id. An instance is built in one
 * of two ways: the all-arguments constructor copies each argument into its field, or the
 * no-argument constructor is followed by individual setters. Every getter returns its field
 * unchanged and every setter overwrites one field, with no validation, conversion or cross-field
 * checks, so keeping related fields consistent is up to the caller. equals and hashCode are not
 * overridden, so two instances with identical field values still compare unequal.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * 缓存到数据库的模板信息
 */
public class TemplateNetCache implements Serializable {

    /**
     * Fixing the serialVersionUID keeps the serialized form stable when fields are added or
     * removed. Changing this number makes previously serialized instances fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = -6264454009045192449L;
    /**
     * This is the only boxed numeric field, so it alone can be null. An instance from the
     * no-argument constructor starts with dbId null, while every int and long field starts at 0
     * and every String starts at null.
     */
    private Long dbId;

    private String biz ;
    /**
     * Kept separately from the String field ttid. Nothing in this class derives one from the
     * other, so both must be set explicitly if both are read.
     */
    private long ttidLong;
    private String appmaxcode;
    private String appmincode;
    private int aticId;
    private int audioFlag;
    private String author;
    private String channel;
    private int downcount;
    private String downurl;
    /**
     * Stored as a String rather than a number, so this class does no parsing or arithmetic on it,
     * and null is allowed.
     */
    private String duration;
    private String event;
    private int eventchildno;
    private int eventno;
    private String extraInfo;
    private String fileformat;
    private String filename;
    /**
     * Stored as an int, so it holds at most 2147483647, and nothing here rejects negative values.
     */
    private int filesize;
    private int height;
    private int hotflag;
    private String icon;
    /**
     * An int field that is independent of dbId; neither is computed from or kept in step with the
     * other.
     */
    private int id;
    private int infoMark;
    private String intro;
    private String lang;
    private int likecount;
    private int newflag;
    private int orderno;
    private int points;
    private int previewtype;
    private String previewurl;
    private long publishtime;
    private int recommendflag;
    private String scene;
    private String sceneIcon;
    private int scenecode;
    private String showImg;
    private String subtype;
    private String tcid;
    private String templateCode;
    private String templateExtend;
    private int templateImgLength;
    private String templateRule;
    private int templateTextLength;
    private String title;
    private String ttid;
    private int type;
    private int ver;
    private int width;

    /**
     * The creator fields and traceId are plain copies of caller-supplied values. creatorGender is
     * the only int in the group and reads 0 when never set.
     */
    private String creatorAddress;
    private String creatorAvatarUrl;
    private String creatorBirthday;
    private String creatorCountry;
    private String creatorExtendInfo;
    private int creatorGender;
    private String creatorId;
    private String creatorLanguage;
    private String creatorName;
    private String traceId;

    /**
     * These three are declared after the creator block, but the constructor takes them elsewhere:
     * titleFromTemplate comes right after title, and the other two come just before
     * creatorAddress.
     */
    private String titleFromTemplate;
    private String eventFromTemplateInfo;
    private String extendFromTemplateInfoCountry;


    /**
     * Takes every field as an argument and assigns each one to the field of the same name. The
     * parameter order does not follow the declaration order: templateExtend, templateImgLength,
     * templateTextLength, templateCode, templateRule, title and titleFromTemplate come in that
     * sequence, and eventFromTemplateInfo and extendFromTemplateInfoCountry come before the
     * creator arguments. Long runs of parameters share the type String or int, so swapping two of
     * them still compiles and silently stores values in the wrong fields. For example,
     * templateImgLength and templateTextLength sit side by side as ints.
     */
    public TemplateNetCache(Long dbId, String biz, long ttidLong, String appmaxcode, String appmincode, int aticId, int audioFlag, String author, String channel, int downcount, String downurl, String duration, String event, int eventchildno, int eventno, String extraInfo, String fileformat, String filename, int filesize, int height, int hotflag, String icon, int id, int infoMark, String intro, String lang, int likecount, int newflag, int orderno, int points, int previewtype, String previewurl, long publishtime, int recommendflag, String scene, String sceneIcon, int scenecode, String showImg, String subtype, String tcid, String templateExtend,
                            int templateImgLength, int templateTextLength, String templateCode, String templateRule, String title, String titleFromTemplate, String ttid, int type, int ver, int width, String eventFromTemplateInfo, String extendFromTemplateInfoCountry, String creatorAddress, String creatorAvatarUrl, String creatorBirthday, String creatorCountry, String creatorExtendInfo, int creatorGender, String creatorId, String creatorLanguage, String creatorName, String traceId) {
        // The assignments mirror the parameter list one for one. A new field needs both a
        // parameter and an assignment here, or it keeps its default value when this constructor is
        // used.
        this.dbId = dbId;
        this.biz = biz;
        this.ttidLong = ttidLong;
        this.appmaxcode = appmaxcode;
        this.appmincode = appmincode;
        this.aticId = aticId;
        this.audioFlag = audioFlag;
        this.author = author;
        this.channel = channel;
        this.downcount = downcount;
        this.downurl = downurl;
        this.duration = duration;
        this.event = event;
        this.eventchildno = eventchildno;
        this.eventno = eventno;
        this.extraInfo = extraInfo;
        this.fileformat = fileformat;
        this.filename = filename;
        this.filesize = filesize;
        this.height = height;
        this.hotflag = hotflag;
        this.icon = icon;
        this.id = id;
        this.infoMark = infoMark;
        this.intro = intro;
        this.lang = lang;
        this.likecount = likecount;
        this.newflag = newflag;
        this.orderno = orderno;
        this.points = points;
        this.previewtype = previewtype;
        this.previewurl = previewurl;
        this.publishtime = publishtime;
        this.recommendflag = recommendflag;
        this.scene = scene;
        this.sceneIcon = sceneIcon;
        this.scenecode = scenecode;
        this.showImg = showImg;
        this.subtype = subtype;
        this.tcid = tcid;
        this.templateExtend = templateExtend;
        this.templateImgLength = templateImgLength;
        this.templateTextLength = templateTextLength;
        this.templateCode = templateCode;
        this.templateRule = templateRule;
        this.title = title;
        this.titleFromTemplate = titleFromTemplate;
        this.ttid = ttid;
        this.type = type;
        this.ver = ver;
        this.width = width;
        this.eventFromTemplateInfo = eventFromTemplateInfo;
        this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
        this.creatorAddress = creatorAddress;
        this.creatorAvatarUrl = creatorAvatarUrl;
        this.creatorBirthday = creatorBirthday;
        this.creatorCountry = creatorCountry;
        this.creatorExtendInfo = creatorExtendInfo;
        this.creatorGender = creatorGender;
        this.creatorId = creatorId;
        this.creatorLanguage = creatorLanguage;
        this.creatorName = creatorName;
        this.traceId = traceId;
    }

    public String getAppmaxcode() {
        return appmaxcode;
    }

    public String getAppmincode() {
        return appmincode;
    }

    public int getAticId() {
        return aticId;
    }

    public int getAudioFlag() {
        return audioFlag;
    }

    public String getAuthor() {
        return author;
    }

    public String getBiz() {
        return biz;
    }

    public String getChannel() {
        return channel;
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

    /**
     * Returns the boxed value; a caller that unboxes it to long gets a NullPointerException while
     * it is still null.
     */
    public Long getDbId() {
        return dbId;
    }

    public int getDowncount() {
        return downcount;
    }

    public String getDownurl() {
        return downurl;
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

    public int getEventchildno() {
        return eventchildno;
    }

    public int getEventno() {
        return eventno;
    }

    public String getExtendFromTemplateInfoCountry() {
        return extendFromTemplateInfoCountry;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFileformat() {
        return fileformat;
    }

    public String getFilename() {
        return filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public int getHeight() {
        return height;
    }

    public int getHotflag() {
        return hotflag;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the int id, not dbId.
     */
    public int getId() {
        return id;
    }

    public int getInfoMark() {
        return infoMark;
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

    public int getNewflag() {
        return newflag;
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

    public int getRecommendflag() {
        return recommendflag;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public int getScenecode() {
        return scenecode;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getSubtype() {
        return subtype;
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

    public String getTitle() {
        return title;
    }

    public String getTitleFromTemplate() {
        return titleFromTemplate;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Returns only the String form. getTtidLong reads a separate long field, and the two can
     * differ because each setter touches only its own field.
     */
    public String getTtid() {
        return ttid;
    }

    public long getTtidLong() {
        return ttidLong;
    }

    public int getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Setters, like the getters, are in alphabetical order. Each replaces exactly one field with
     * no side effect on any other, and they are the only way to change an instance after
     * construction.
     */
    public void setAppmaxcode(String appmaxcode) {
        this.appmaxcode = appmaxcode;
    }

    public void setAppmincode(String appmincode) {
        this.appmincode = appmincode;
    }

    public void setAticId(int aticId) {
        this.aticId = aticId;
    }

    public void setAudioFlag(int audioFlag) {
        this.audioFlag = audioFlag;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    /**
     * Accepts null, which puts dbId back in the same state the no-argument constructor leaves it
     * in.
     */
    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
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

    public void setEventchildno(int eventchildno) {
        this.eventchildno = eventchildno;
    }

    public void setEventno(int eventno) {
        this.eventno = eventno;
    }

    public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry) {
        this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFileformat(String fileformat) {
        this.fileformat = fileformat;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * No range check is made, so a negative size is stored as given.
     */
    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHotflag(int hotflag) {
        this.hotflag = hotflag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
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

    public void setNewflag(int newflag) {
        this.newflag = newflag;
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

    public void setRecommendflag(int recommendflag) {
        this.recommendflag = recommendflag;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFromTemplate(String titleFromTemplate) {
        this.titleFromTemplate = titleFromTemplate;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Leaves ttidLong untouched; if the two must agree, update both.
     */
    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    /**
     * Leaves the String ttid untouched, for the same reason as setTtid.
     */
    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Leaves every field at its Java default (null for String fields and dbId, 0 for int and
     * long), so the instance is only meaningful once the needed setters have run.
     */
    public TemplateNetCache() {

    }


}
