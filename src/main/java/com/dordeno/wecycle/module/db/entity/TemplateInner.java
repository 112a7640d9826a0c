/*
 * Holds one template record as a plain mutable bean: a nullable Long dbId, a ttid kept both as a
 * String and as a long, file and download attributes, counters and integer flags, and a group of
 * creator fields. The all-arguments constructor copies each parameter straight into its field with
 * no checks or conversion, and each getter and setter reads or writes one field directly, so
 * callers own all validation. An instance can also be created empty through the no-argument
 * constructor and then filled by setters, and it implements Serializable with a fixed
 * serialVersionUID.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateInner implements Serializable {
    /**
     * Because the id is fixed rather than computed from the class shape, Java serialization
     * accepts streams whose field set differs from this class: fields absent from the stream get
     * default values, while a field whose type differs makes reading fail.
     */
    private static final long serialVersionUID = -7540939369447979199L;
    /**
     * Boxed so it can be null; the no-argument constructor leaves it null, while every primitive
     * field below starts at 0 or false.
     */
    private Long dbId;//主键id
    private String biz;
    /**
     * Kept apart from ttid: no method here derives one from the other, so a caller that changes
     * either must set both to keep them matching.
     */
    private long ttidLong;
    /**
     * Its accessors are getIsTestFile and setIsTestFile, so bean-style introspection reports the
     * property as isTestFile, the same as this field name.
     */
    private boolean isTestFile;
    private String appmaxcode;
    private String appmincode;
    private int aticId;
    private int audioFlag;
    private String author;
    private String channel;
    /**
     * An int, so counts past Integer.MAX_VALUE cannot be held, and setDowncount takes whatever int
     * it is given, negative values included.
     */
    private int downcount;
    private String downurl;
    /**
     * Held as text rather than a number; the class does not parse or check it, so any format rule
     * lives with the callers.
     */
    private String duration;
    private String event;
    private int eventchildno;
    private int eventno;
    private String extraInfo;  //用作扩展字段
    private String fileformat;
    private String filename;
    /**
     * An int, so the largest value it can hold is 2147483647, and setFilesize does not reject
     * negative values.
     */
    private int filesize;
    /**
     * Height and width are independent ints; nothing here checks that they are positive or relates
     * one to the other.
     */
    private int height;
    private int hotflag;
    private String icon;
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
    /**
     * A long, unlike the int fields around it; the class attaches no unit or range to it.
     */
    private long publishtime;
    private int recommendflag;
    private String scene;
    private String sceneIcon;
    private int scenecode;
    private String showImg;
    private String subtype;
    private String tcid;
    private String templateExtend;
    private int templateImgLength;
    private int templateTextLength;
    private String title;
    /**
     * The String counterpart of ttidLong; the constructor takes both in the same call but never
     * checks that they agree, so ttid "7" with ttidLong 8 is stored exactly as given.
     */
    private String ttid;
    private int type;
    private int ver;
    private int width;
    private String creatorAvatarUrl;
    private String creatorBirthday;
    private String creatorCountry;
    private String creatorExtendInfo;
    /**
     * An int code with no range check here; a bean built empty reads 0.
     */
    private int creatorGender;
    private String creatorId;
    private String creatorLanguage;
    private String creatorName;
    /**
     * Declared last, yet the all-arguments constructor takes it right after width and before
     * creatorAvatarUrl, so positional calls must follow the constructor's order, not this field
     * order.
     */
    private String creatorAddress;

    /**
     * Copies each parameter into the field of the same name, one per field, with no null checks,
     * trimming or conversion. Many neighbouring parameters share a type, such as appmaxcode and
     * appmincode or likecount, newflag, orderno, points and previewtype, so swapping two of them
     * still compiles and stores the values in the wrong fields. For example, the fiftieth argument
     * sets creatorAddress and the fifty-first sets creatorAvatarUrl.
     */
    public TemplateInner(Long dbId, String biz, long ttidLong, boolean isTestFile, String appmaxcode, String appmincode, int aticId, int audioFlag, String author, String channel, int downcount, String downurl, String duration, String event, int eventchildno, int eventno, String extraInfo, String fileformat, String filename, int filesize, int height, int hotflag, String icon, int id, int infoMark, String intro, String lang, int likecount, int newflag, int orderno, int points, int previewtype, String previewurl, long publishtime, int recommendflag, String scene, String sceneIcon, int scenecode, String showImg, String subtype, String tcid, String templateExtend, int templateImgLength, int templateTextLength, String title, String ttid, int type, int ver, int width, String creatorAddress, String creatorAvatarUrl, String creatorBirthday, String creatorCountry, String creatorExtendInfo, int creatorGender, String creatorId, String creatorLanguage, String creatorName) {
        this.dbId = dbId;
        this.biz = biz;
        this.ttidLong = ttidLong;
        this.isTestFile = isTestFile;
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
        this.title = title;
        this.ttid = ttid;
        this.type = type;
        this.ver = ver;
        this.width = width;
        this.creatorAddress = creatorAddress;
        this.creatorAvatarUrl = creatorAvatarUrl;
        this.creatorBirthday = creatorBirthday;
        this.creatorCountry = creatorCountry;
        this.creatorExtendInfo = creatorExtendInfo;
        this.creatorGender = creatorGender;
        this.creatorId = creatorId;
        this.creatorLanguage = creatorLanguage;
        this.creatorName = creatorName;
    }

    /**
     * Each getter returns its field as stored: String fields may be null when never set, and
     * primitive ones default to 0 or false.
     */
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
     * Returns the boxed value, so unboxing it to a long throws NullPointerException while dbId is
     * still null.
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

    public int getEventchildno() {
        return eventchildno;
    }

    public int getEventno() {
        return eventno;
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

    public int getId() {
        return id;
    }

    public int getInfoMark() {
        return infoMark;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Returns false for a bean built with the no-argument constructor until setIsTestFile(true) is
     * called.
     */
    public boolean getIsTestFile() {
        return this.isTestFile;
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

    public String getTemplateExtend() {
        return templateExtend;
    }

    public int getTemplateImgLength() {
        return templateImgLength;
    }

    public int getTemplateTextLength() {
        return templateTextLength;
    }

    public String getTitle() {
        return title;
    }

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
     * Each setter overwrites exactly one field with no validation and no effect on the others, so
     * setters can be called in any order and repeated calls keep only the last value.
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
     * Accepts null, putting dbId back to the value the no-argument constructor gives it.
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

    public void setEventchildno(int eventchildno) {
        this.eventchildno = eventchildno;
    }

    public void setEventno(int eventno) {
        this.eventno = eventno;
    }

    /**
     * Stores any string, including null; the bean neither reads nor parses its content.
     */
    public void setExtraInfo(String extraInfo){
        this.extraInfo = extraInfo;
    }

    public void setFileformat(String fileformat) {
        this.fileformat = fileformat;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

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

    public void setIsTestFile(boolean isTestFile) {
        this.isTestFile = isTestFile;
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

    /**
     * Takes a long and stores it unchanged; no unit or range is checked.
     */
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

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setTemplateImgLength(int templateImgLength) {
        this.templateImgLength = templateImgLength;
    }

    public void setTemplateTextLength(int templateTextLength) {
        this.templateTextLength = templateTextLength;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changes only the String form; ttidLong keeps its previous value until setTtidLong is called.
     */
    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    /**
     * Like setTtid, touches only its own field, so setting 42 here leaves ttid as it was, possibly
     * null.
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
     * Leaves every reference field null, dbId included, and every primitive at 0 or false; a bean
     * built this way and filled by setters holds only what was explicitly set.
     */
    public TemplateInner() {
    }
}
