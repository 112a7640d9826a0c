/*
 * Holds one template record as a Serializable bean with a getter and setter per field and no logic
 * of its own. TemplateNetListBean.from creates these beans and fills them from the server's
 * template list data, renaming several fields on the way and deriving infoMark from three flags.
 * The creator fields and eventFromTemplateInfo are left for other code to set through their
 * setters.
 */
package com.selterel.garvotia.template.net;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized copies then no longer read back.
 */
public class TemplateNetBean implements Serializable {


    /**
     * Filled from the response's templateId, while the template code goes into ttid, so the two
     * identifiers come from different response fields.
     */
    private int id;
    /**
     * event, eventno and eventchildno are copied unchanged from response fields of the same names.
     */
    private String event;

    private int eventno;
    private int eventchildno;

    private String showImg;
    private String appmaxcode;  //app版本号限制，最大（例：0.0.5.0）
    private String appmincode;  //app版本号限制，最小（例：0.0.5.0）
    /**
     * Filled by from with the response's templateCountryId.
     */
    private int aticId; //国家关联表的id
    private int audioFlag;
    private String author;
    private String channel;
    private int downcount;
    /**
     * Copied from the response's downUrl.
     */
    private String downurl;
    private String duration;
    private String fileformat;
    private String filename;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held here.
     */
    private int filesize;
    /**
     * width and height are copied from response fields of the same names and stay 0 when never
     * set.
     */
    private int height;
    /**
     * hotflag, newflag and recommendflag are also folded into infoMark when from builds the bean;
     * later calls to their setters leave infoMark unchanged.
     */
    private int hotflag;
    private String icon;
    private String intro;
    private String lang;
    private int likecount;
    private int newflag;
    private int orderno;
    private int points;
    private int previewtype;
    private String previewurl;
    /**
     * A long copied as-is from the response's publishTime; the bean applies no unit or time-zone
     * conversion.
     */
    private long publishtime;
    private int recommendflag;
    private int scenecode;
    /**
     * Set from the response's subTcid, not from a field named subtype.
     */
    private String subtype;
    /**
     * Copied unchanged from the response's tcid.
     */
    private String tcid;
    private String templateExtend;
    private int templateImgLength;
    private int templateTextLength;
    private String title;
    /**
     * Set from the response's templateCode.
     */
    private String ttid;
    private int type;
    /**
     * Set from the response's version.
     */
    private int ver;
    private String extraInfo;
    private int width;

    /**
     * from stores newFlag + recommendFlag*2 + hotFlag*4, so with 0/1 flags each gets its own bit:
     * new=1, recommend=0, hot=1 gives 1 + 0 + 4 = 5. Flag values above 1 make the sum ambiguous.
     */
    private int infoMark; //模板标记

    /**
     * Never set by from, so it stays null unless a caller sets it.
     */
    private String eventFromTemplateInfo; //所属模板分类名
    /**
     * The creator fields are never set by from; the strings stay null and creatorGender stays 0
     * until a setter fills them, so readers must handle those defaults.
     */
    private String creatorId;
    private String creatorName;
    private String creatorAvatarUrl;
    private int creatorGender;
    private String creatorCountry;
    private String creatorLanguage;
    private String creatorAddress;
    private String creatorBirthday;
    private String creatorExtendInfo;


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

    public String getChannel() {
        return channel;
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

    public int getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }


    public String getExtraInfo() {
        return extraInfo;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Stores the string as given, with no check against the dotted version form shown in the field
     * comment.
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

    public void setChannel(String channel) {
        this.channel = channel;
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

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * Returns the packed mark. A single flag can be tested with a mask, for example (getInfoMark()
     * & 4) != 0 for hot, which holds only while each flag is 0 or 1.
     */
    public int getInfoMark() {
        return infoMark;
    }

    /**
     * Stores the value as given, with no recomputation from newflag, recommendflag or hotflag, so
     * a direct set can disagree with those fields.
     */
    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
    }

    public int getEventno() {
        return eventno;
    }

    public void setEventno(int eventno) {
        this.eventno = eventno;
    }

    public int getEventchildno() {
        return eventchildno;
    }

    public void setEventchildno(int eventchildno) {
        this.eventchildno = eventchildno;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns 0 if never set, since int fields default to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventFromTemplateInfo() {
        return eventFromTemplateInfo;
    }

    public void setEventFromTemplateInfo(String eventFromTemplateInfo) {
        this.eventFromTemplateInfo = eventFromTemplateInfo;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatarUrl() {
        return creatorAvatarUrl;
    }

    public void setCreatorAvatarUrl(String creatorAvatarUrl) {
        this.creatorAvatarUrl = creatorAvatarUrl;
    }

    public String getCreatorCountry() {
        return creatorCountry;
    }

    public void setCreatorCountry(String creatorCountry) {
        this.creatorCountry = creatorCountry;
    }

    public String getCreatorLanguage() {
        return creatorLanguage;
    }

    public void setCreatorLanguage(String creatorLanguage) {
        this.creatorLanguage = creatorLanguage;
    }

    public String getCreatorAddress() {
        return creatorAddress;
    }

    public void setCreatorAddress(String creatorAddress) {
        this.creatorAddress = creatorAddress;
    }

    public String getCreatorBirthday() {
        return creatorBirthday;
    }

    public void setCreatorBirthday(String creatorBirthday) {
        this.creatorBirthday = creatorBirthday;
    }

    public String getCreatorExtendInfo() {
        return creatorExtendInfo;
    }

    public void setCreatorExtendInfo(String creatorExtendInfo) {
        this.creatorExtendInfo = creatorExtendInfo;
    }

    public int getCreatorGender() {
        return creatorGender;
    }

    /**
     * Stores any int with no range check. Because 0 is both the default and a value a setter can
     * store, an unset gender cannot be told apart from an explicit 0.
     */
    public void setCreatorGender(int creatorGender) {
        this.creatorGender = creatorGender;
    }
}
