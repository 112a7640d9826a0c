/*
 * Holds one template item and the state of making a video from it: identifiers, title and icon,
 * project and media paths, size, duration, and the make flag, failure type and message. Every
 * instance field is private and reached through a plain getter and setter, with no checks and no
 * derived values. The class implements Serializable, so the whole object can be written with Java
 * serialization.
 */
package com.dordeno.vivashow.db.entity;

import java.io.Serializable;

public class TemplateEntity implements Serializable {
    /**
     * Fixed so serialized objects stay readable after compatible class changes; changing the value
     * makes earlier serialized objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5521913702494190089L;
    /**
     * the id of template item in local database. NOT equal to {@link #templateId}.
     */
    private Long id;
    /**
     * template id as a long value.
     */
    private long templateLongId;
    /**
     * template id.
     */
    private String templateId;
    /**
     * 模板标题
     */
    private String templateTitle;
    /**
     * 非mix模版缩略图
     */
    private String templateIcon;
    /**
     * 模板的工程文件url
     */
    private String projectUrl;
    /**
     * 模版的模块Id(official or tcid)
     */
    private String subtype;
    /**
     * 模版的模块Id(official or tcid)
     */
    private String tcid;
    /**
     * 转码缩略图本地地址
     */
    private String thumbPath;
    /**
     * 视频带有水印的 本地路径
     */
    private String videoPath;
    /**
     * 视频去水印的 本地路径
     */
    private String videoNoWaterMarkPath;
    /**
     * 视频的类型
     */
    private String videoType;
    /**
     * 模版分类Id
     */
    private String categoryId;
    /**
     * 模版的时长
     */
    private long duration;
    /**
     * 模版的音乐Id
     */
    private String musicId;
    /**
     * 模版的宽
     */
    private int width;
    /**
     * 模版的高
     */
    private int height;
    /**
     * 制作时间
     */
    private long makeTime;
    /**
     * 制作标志
     */
    private int makeFlag = 1;
    /**
     * 制作模版的VidivaFile
     */
    private String fileId;
    /**
     * 制作模版的taskId
     */
    private String taskId;
    /**
     * 合成融合的业务Id
     */
    private String businessId;
    /**
     * 制作失败的原因
     */
    private String failMsg;
    /**
     * 制作失败类型
     */
    private int failType;

    /**
     * Assigns each argument to the field of the same name, with no validation. Because many String
     * parameters sit next to each other, a swapped pair such as videoPath and videoNoWaterMarkPath
     * still compiles.
     */
    public TemplateEntity(Long id, long templateLongId, String templateId, String templateTitle, String templateIcon, String projectUrl, String subtype, String tcid, String thumbPath, String videoPath, String videoNoWaterMarkPath, String videoType, String categoryId, long duration, String musicId, int width, int height, long makeTime, int makeFlag, String fileId, String taskId, String businessId, String failMsg, int failType) {
        // id is a boxed Long and may be null, unlike the primitive templateLongId.
        this.id = id;
        this.templateLongId = templateLongId;
        this.templateId = templateId;
        this.templateTitle = templateTitle;
        this.templateIcon = templateIcon;
        this.projectUrl = projectUrl;
        this.subtype = subtype;
        this.tcid = tcid;
        this.thumbPath = thumbPath;
        this.videoPath = videoPath;
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
        this.videoType = videoType;
        this.categoryId = categoryId;
        this.duration = duration;
        this.musicId = musicId;
        this.width = width;
        this.height = height;
        this.makeTime = makeTime;
        // The passed value replaces the field default of 1, so passing 0 here gives makeFlag 0.
        this.makeFlag = makeFlag;
        this.fileId = fileId;
        this.taskId = taskId;
        this.businessId = businessId;
        this.failMsg = failMsg;
        this.failType = failType;
    }

    /**
     * Leaves references null and numbers 0, except makeFlag, which keeps its default of 1.
     */
    public TemplateEntity() {
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returned as stored; this class neither sets a unit nor compares it with any media length.
     */
    public long getDuration() {
        return duration;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public int getFailType() {
        // Read independently of makeFlag; a failType set here is not cleared when the flag
        // changes.
        return failType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHeight() {
        return height;
    }

    /**
     * May return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public int getMakeFlag() {
        return makeFlag;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Kept apart from templateId; setting one leaves the other unchanged.
     */
    public long getTemplateLongId() {
        return templateLongId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getVideoNoWaterMarkPath() {
        return videoNoWaterMarkPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getWidth() {
        return width;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stored independently of failType and makeFlag; setting a message does not change either.
     */
    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Accepts any int, including 0 or negative values, without checking.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overwrites the default of 1 with any int; no allowed values are enforced here.
     */
    public void setMakeFlag(int makeFlag) {
        this.makeFlag = makeFlag;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * A long copy of the template id that setTemplateId does not update.
     */
    public void setTemplateLongId(long templateLongId) {
        this.templateLongId = templateLongId;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Stored as given, with no check that the path exists or differs from videoPath.
     */
    public void setVideoNoWaterMarkPath(String videoNoWaterMarkPath) {
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Independent of height; nothing here computes or checks an aspect ratio from the two.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
