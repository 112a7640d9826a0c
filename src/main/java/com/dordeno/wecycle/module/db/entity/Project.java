/*
 * Serializable record of one editing project: title, storage and export URLs, clip count,
 * duration, thumbnail, music, template and function strings, and status ints. Each field has a
 * plain getter and setter and nothing is validated, so ranges and formats are whatever callers
 * store. It is built either positionally through the 24-argument constructor or empty and then
 * filled by setters.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class Project implements Serializable {
    /**
     * Fixed serial id; altering it breaks deserialization of Project objects written with the
     * current value.
     */
    private static final long serialVersionUID = 4970959212291882228L;
    private long id;

    /**
     * 项目标题
     */
    private String title;
    /**
     * 项目存放的URL
     */
    private String url;
    /**
     * 项目导出的URL
     */
    private String exportUrl;

    /**
     * 项目包含的剪接素材的数量
     */
    private int clipCount;

    /**
     * 项目总时长
     */
    private int duration;

    /**
     * 项目缩略图
     */
    private String thumbnail;

    /**
     * 版本标识
     */
    private String version;

    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 修改时间
     */
    private String modifyTime;

    /**
     * 是否被删除。
     */
    private int isDeleted;

    /**
     * streamWitth and streamHeight are ints that travel together in the constructor; the getter
     * and setter keep the streamWitth spelling, so search for that exact name when changing it.
     */
    private int streamWitth;

    private int streamHeight;

    /**
     *工程编辑状态
     */
    private int editCode;
    /**
     *  视频描述
     */
    private String videoDesc;
    /**
     * 扩展;附加信息;
     */
    private String extras;
    /**
     * 是否修改过
     */
    private int isModified;

    /**
     * 音乐信息
     */
    private String musicInfo;
    /**
     * 封面位置
     */
    private int coverTime;
    /**
     * 音乐路径
     */
    private String musicPath;

    /**
     * 影视编辑使用模板
     */
    private String templates;

    /**
     * 相机编辑使用模板
     */
    private String cameraTemplates;

    /**
     * 影片编辑使用功能点
     */
    private String functions;

    /**
     * 相机编辑使用功能点
     */
    private String cameraFunctions;

    /**
     * Assigns all 24 arguments to the fields of the same name, in declaration order. Many
     * neighbours share a type, such as createTime and modifyTime (both String) or isDeleted,
     * streamWitth, streamHeight and editCode (all int), so a swapped argument still compiles and
     * lands in the wrong field.
     */
    public Project(long id, String title, String url, String exportUrl, int clipCount,
                   int duration, String thumbnail, String version, String createTime, String modifyTime,
                   int isDeleted, int streamWitth, int streamHeight, int editCode, String videoDesc,
                   String extras, int isModified, String musicInfo, int coverTime, String musicPath,
                   String templates, String cameraTemplates, String functions, String cameraFunctions) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.exportUrl = exportUrl;
        this.clipCount = clipCount;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.version = version;
        // createTime and modifyTime are stored as the strings given; nothing here parses or
        // compares them.
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        // isDeleted and isModified are ints rather than booleans, and any int is accepted, so the
        // values that mean yes or no are whatever callers agree on.
        this.isDeleted = isDeleted;
        this.streamWitth = streamWitth;
        this.streamHeight = streamHeight;
        this.editCode = editCode;
        this.videoDesc = videoDesc;
        this.extras = extras;
        this.isModified = isModified;
        this.musicInfo = musicInfo;
        this.coverTime = coverTime;
        this.musicPath = musicPath;
        this.templates = templates;
        this.cameraTemplates = cameraTemplates;
        this.functions = functions;
        this.cameraFunctions = cameraFunctions;
    }

    /**
     * Getters return the stored value or reference directly; String fields may be null if the
     * no-arg constructor was used and no setter ran.
     */
    public String getCameraFunctions() {
        return this.cameraFunctions;
    }

    public String getCameraTemplates() {
        return this.cameraTemplates;
    }

    public int getClipCount() {
        return this.clipCount;
    }

    public int getCoverTime() {
        return this.coverTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    /**
     * duration is an int with no unit fixed in this class, and the constructor and setDuration
     * accept negative numbers too.
     */
    public int getDuration() {
        return this.duration;
    }

    public int getEditCode() {
        return this.editCode;
    }

    public String getExportUrl() {
        return this.exportUrl;
    }

    public String getExtras() {
        return this.extras;
    }

    public String getFunctions() {
        return this.functions;
    }

    public long getId() {
        return this.id;
    }

    public int getIsDeleted() {
        return this.isDeleted;
    }

    public int getIsModified() {
        return this.isModified;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getMusicInfo() {
        return this.musicInfo;
    }

    public String getMusicPath() {
        return this.musicPath;
    }

    public int getStreamHeight() {
        return this.streamHeight;
    }

    public int getStreamWitth() {
        return this.streamWitth;
    }

    public String getTemplates() {
        return this.templates;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVideoDesc() {
        return this.videoDesc;
    }

    /**
     * Setters overwrite without checks, so null or empty strings are stored as they are.
     */
    public void setCameraFunctions(String cameraFunctions) {
        this.cameraFunctions = cameraFunctions;
    }

    public void setCameraTemplates(String cameraTemplates) {
        this.cameraTemplates = cameraTemplates;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public void setCoverTime(int coverTime) {
        this.coverTime = coverTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEditCode(int editCode) {
        this.editCode = editCode;
    }

    public void setExportUrl(String exportUrl) {
        this.exportUrl = exportUrl;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMusicInfo(String musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public void setStreamWitth(int streamWitth) {
        this.streamWitth = streamWitth;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    /**
     * Leaves every String null and every number 0; a caller that reads getTitle or getUrl before
     * setting them must handle null.
     */
    public Project() {}
}
