/*
 * Carries one template card as a serializable bean of thirty-one fields, most of them strings,
 * with a few int and long counters and flags. The class only stores and returns values: nothing is
 * checked, converted or derived, so every rule about formats or allowed values lives in the code
 * that fills or reads it.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A template card of the template lists.
 */
public class TemplateCard implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it can hold null. This differs from the int and long fields below, which read 0
     * until they are set.
     */
    private Long id;
    /**
     * ttid, ver, tcid and subtcid are all kept as text, so no format is enforced here. Callers
     * must compare them with equals rather than ==.
     */
    private String ttid;
    private String ver;
    private String tcid;
    private String subtcid;
    private String title;
    private String intro;
    private String icon;
    private String previewurl;
    private String previewtype;
    private String mark;
    private String appminver;
    /**
     * An int, so the largest value it can hold is 2147483647.
     */
    private int size;
    private String scene;
    private String scenecode;
    private String authorid;
    private String authorname;
    /**
     * publishtime is text while updatetime is a long, so the two cannot be compared or sorted
     * together without parsing publishtime first.
     */
    private String publishtime;
    /**
     * downcount and points start at 0 and accept negative values, because the setters do not check
     * them.
     */
    private int downcount;
    private int points;
    private String downurl;
    private String mission;
    private String mresult;
    /**
     * duration is kept as text here, unlike the long durations in TopMusic, so any arithmetic on
     * it needs parsing first.
     */
    private String duration;
    private long updatetime;
    private String country;
    private String lang;
    /**
     * state, orderno and businessType default to 0, so a card that was never given these values
     * looks the same as one explicitly set to 0.
     */
    private int state;
    private int orderno;
    private String event;
    private int businessType;

    /**
     * Values are assigned by position across thirty-one parameters, many of them neighbouring
     * Strings. Swapping two of those arguments compiles without error and silently stores each
     * value in the wrong field.
     */
    public TemplateCard(Long id, String ttid, String ver, String tcid, String subtcid, String title, String intro, String icon, String previewurl, String previewtype, String mark, String appminver, int size, String scene, String scenecode, String authorid, String authorname, String publishtime, int downcount, int points, String downurl, String mission, String mresult, String duration, long updatetime, String country, String lang, int state, int orderno, String event, int businessType) {
        this.id = id;
        this.ttid = ttid;
        this.ver = ver;
        this.tcid = tcid;
        this.subtcid = subtcid;
        this.title = title;
        this.intro = intro;
        this.icon = icon;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.mark = mark;
        this.appminver = appminver;
        this.size = size;
        this.scene = scene;
        this.scenecode = scenecode;
        this.authorid = authorid;
        this.authorname = authorname;
        this.publishtime = publishtime;
        this.downcount = downcount;
        this.points = points;
        this.downurl = downurl;
        this.mission = mission;
        this.mresult = mresult;
        this.duration = duration;
        this.updatetime = updatetime;
        this.country = country;
        this.lang = lang;
        this.state = state;
        this.orderno = orderno;
        this.event = event;
        this.businessType = businessType;
    }

    /**
     * The no-argument constructor leaves every reference null and every number 0, for code that
     * builds the object first and then fills it through the setters.
     */
    public TemplateCard() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Like every setter here, it stores the value exactly as given, null included, with no checks.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getSubtcid() {
        return subtcid;
    }

    public void setSubtcid(String subtcid) {
        this.subtcid = subtcid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public String getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(String previewtype) {
        this.previewtype = previewtype;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getMresult() {
        return mresult;
    }

    public void setMresult(String mresult) {
        this.mresult = mresult;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
