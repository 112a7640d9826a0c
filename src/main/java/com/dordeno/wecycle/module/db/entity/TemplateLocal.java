/*
 * Holds where one template's files sit locally, keyed by a nullable Long dbId and a ttid kept both
 * as a String and as a long, plus a thumbnail flag and a free-form extraInfo string. The
 * constructor and each setter copy values straight into fields without checks, so ttid and
 * ttidLong match only if callers set both.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateLocal implements Serializable {
    private static final long serialVersionUID = 460731480963466128L;
    private Long dbId;//主键id
    private long ttidLong;
    /**
     * Read through getHasThumbnailInXyt, so bean-style introspection names the property
     * hasThumbnailInXyt.
     */
    private boolean hasThumbnailInXyt;
    private String dirPath;
    private String filePath;
    private String extraInfo;// 自定义额外字段,如json等存放
    private String ttid;

    public TemplateLocal(Long dbId, long ttidLong, boolean hasThumbnailInXyt, String dirPath, String filePath, String extraInfo, String ttid) {
        this.dbId = dbId;
        this.ttidLong = ttidLong;
        this.hasThumbnailInXyt = hasThumbnailInXyt;
        this.dirPath = dirPath;
        this.filePath = filePath;
        this.extraInfo = extraInfo;
        this.ttid = ttid;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getHasThumbnailInXyt() {
        return hasThumbnailInXyt;
    }

    public String getTtid() {
        return ttid;
    }

    public long getTtidLong() {
        return ttidLong;
    }


    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) {
        this.hasThumbnailInXyt = hasThumbnailInXyt;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    /**
     * Leaves dbId and the strings null, ttidLong 0 and the flag false.
     */
    public TemplateLocal() {
    }
}
