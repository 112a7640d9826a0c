/*
 * Serializable record of one template: display data (title, icon, intro, preview), version and
 * minimum app version, publish and expiry times, download URL, local file path, and status ints
 * and flags. Each field has a plain getter and setter with no checks. It is built empty and filled
 * by setters, or positionally through the 34-argument constructor, whose order departs from the
 * field declaration order after appFlag.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * 模板实体类
 */
public class Template implements Serializable {

    /**
     * Fixed serial id; changing it stops Template objects serialized with the current value from
     * deserializing.
     */
    private static final long serialVersionUID = -6430386270503478047L;

    /**
     * Boxed Long, the only numeric field here that can hold null.
     */
    private Long id;

    /** 名称 */
    private String title;

    /** 版本号 */
    private int ver;

    /** 排序 */
    private int orderno;

    /** 分类 */
    private int tcid;

    /** 模板图标 */
    private String icon;

    /** 模板描述 */
    private String intro;

    /** 语言 */
    private String language_placeholder_unused;

    /** 国家 */
    private String country;

    /** 模板预览地址 */
    private String previewurl;

    /** 预览类型 */
    private int previewtype;

    /** 发布时间 */
    private String publishtime;

    /** 过期时间 */
    private String expiretime;

    /** 模板文件大小 */
    private int filesize;

    /** 应用最小版本号 */
    private String appminver;

    /** 下载地址 */
    private String downurl;

    /** 模板分类 */
    private String scene;

    /** 模板场景码 */
    private int scenecode;

    /** 作者 */
    private String author;

    /** 信息标记-信息类型 */
    private int infoMark;

    /** 下载状态 */
    private int downFlag;

    /** 删除标记 */
    private int delFlag;

    /**
     * appFlag is the 23rd constructor argument, the last one whose position matches its place in
     * the field declarations.
     */
    private int appFlag;

    /**
     * 影片模板状态
     */
    private int state;

    /**
     * 影片模板使用的功能点列表id。
     */
    private String event;

    /**
     * extInfo is a free string; this class neither parses nor validates it.
     */
    private String extInfo;

    /**
     * 模板条目数量。
     */
    private int configureCount;

    private int layoutFlag;

    /**
     * filePath is set independently of downurl; nothing here keeps the two consistent.
     */
    private String filePath;

    private int fromType;

    /** 时间戳 */
    private long updatetime;

    /**是否需从云端下载。**/
    private boolean needDownload;

    /**类别分类标记。**/
    private int catagoryID;

    /**
     * 模板属于的业务类型。
     */
    private int businessType;

    /**
     * Argument order matches field order up to appFlag, then runs updatetime, filePath, fromType,
     * layoutFlag, extInfo, configureCount, needDownload, catagoryID, state, event, businessType,
     * while the fields are declared as state, event, extInfo, configureCount, layoutFlag,
     * filePath, fromType, updatetime, needDownload, catagoryID, businessType. Adjacent ints such
     * as fromType and layoutFlag, or catagoryID and state, mean a swap compiles; exchanging
     * arguments 31 and 32 stores the category in state.
     */
    public Template(Long id, String title, int ver, int orderno, int tcid, String icon, String intro, String lang,
                    String country, String previewurl, int previewtype, String publishtime, String expiretime,
                    int filesize, String appminver, String downurl, String scene, int scenecode, String author,
                    int infoMark, int downFlag, int delFlag, int appFlag, long updatetime, String filePath,
                    int fromType, int layoutFlag, String extInfo, int configureCount, boolean needDownload,
                    int catagoryID, int state, String event, int businessType) {
        this.id = id;
        this.title = title;
        this.ver = ver;
        this.orderno = orderno;
        this.tcid = tcid;
        this.icon = icon;
        this.intro = intro;
        // The lang argument goes into language_placeholder_unused, which getLang and setLang also
        // read and write.
        this.language_placeholder_unused = lang;
        this.country = country;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.publishtime = publishtime;
        this.expiretime = expiretime;
        // filesize is an int, so it holds at most 2,147,483,647 in whatever unit callers use; a
        // larger long value must be narrowed before it is passed.
        this.filesize = filesize;
        this.appminver = appminver;
        this.downurl = downurl;
        this.scene = scene;
        this.scenecode = scenecode;
        this.author = author;
        this.infoMark = infoMark;
        this.downFlag = downFlag;
        this.delFlag = delFlag;
        this.appFlag = appFlag;
        // updatetime is a long, while publishtime and expiretime are Strings, so the three cannot
        // be compared without conversion.
        this.updatetime = updatetime;
        this.filePath = filePath;
        this.fromType = fromType;
        this.layoutFlag = layoutFlag;
        this.extInfo = extInfo;
        this.configureCount = configureCount;
        this.needDownload = needDownload;
        this.catagoryID = catagoryID;
        this.state = state;
        this.event = event;
        this.businessType = businessType;
    }

    /**
     * Leaves id and strings null, numbers 0 and needDownload false until setters run.
     */
    public Template() {}

    public int getAppFlag() {
        return this.appFlag;
    }

    public String getAppminver() {
        return this.appminver;
    }

    public String getAuthor() {
        return this.author;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public int getCatagoryID() {
        return this.catagoryID;
    }

    public int getConfigureCount() {
        return this.configureCount;
    }

    public String getCountry() {
        return this.country;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public int getDownFlag() {
        return this.downFlag;
    }

    public String getDownurl() {
        return this.downurl;
    }

    public String getEvent() {
        return this.event;
    }

    public String getExpiretime() {
        return this.expiretime;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFilesize() {
        return this.filesize;
    }

    public int getFromType() {
        return this.fromType;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public int getInfoMark() {
        return this.infoMark;
    }

    public String getIntro() {
        return this.intro;
    }

    /**
     * getLang and setLang are the only accessor pair whose name differs from the field it reads or
     * writes.
     */
    public String getLang() {
        return this.language_placeholder_unused;
    }

    public int getLayoutFlag() {
        return this.layoutFlag;
    }

    public boolean getNeedDownload() {
        return this.needDownload;
    }

    public int getOrderno() {
        return this.orderno;
    }

    public int getPreviewtype() {
        return this.previewtype;
    }

    public String getPreviewurl() {
        return this.previewurl;
    }

    public String getPublishtime() {
        return this.publishtime;
    }

    public String getScene() {
        return this.scene;
    }

    public int getScenecode() {
        return this.scenecode;
    }

    /**
     * state is an int with no named values in this class, and setState accepts any int.
     */
    public int getState() {
        return state;
    }

    public int getTcid() {
        return this.tcid;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdatetime() {
        return this.updatetime;
    }

    public int getVer() {
        return this.ver;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDownFlag(int downFlag) {
        this.downFlag = downFlag;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLang(String lang) {
        this.language_placeholder_unused = lang;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public void setPreviewtype(int previewtype) {
        this.previewtype = previewtype;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
