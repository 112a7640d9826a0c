/*
 * Mutable record for one template, and the type the template DAO stores, caches and returns. Every
 * field is public and also has a plain getter and setter. No accessor validates or derives
 * anything. filePath and ttidLong are the two keys the DAO indexes by, fromType carries a FromType
 * value, and templateDefault is the flag queryAllWithOutDft filters on.
 */
package com.dordeno.engine.component.template.model;

import com.dordeno.engine.component.template.keep.Keep;

@Keep
public class XytInfo {

    public String extraInfo;

    public String title;

    public String fileName;

    /**
     * Key of the DAO's path map, and the file checked for existence at load time for SDCard
     * records.
     */
    public String filePath;

    /**
     * Holds FromType.value(); only SDCard (2) records get the file check when the cache loads.
     */
    public int fromType;

    public int version;

    public boolean needDownload;

    public long createTime;

    /**
     * Key of the DAO's ttid map and of database deletes in deleteXytInfo.
     */
    public long ttidLong;

    public String ttidHexStr;

    public int catagoryID;

    public int configureCount;

    public int templateType;

    public String xytZipttId;

    public String subPasterId;

    /**
     * When true, queryAllWithOutDft leaves this record out.
     */
    public boolean templateDefault;

    public int layoutFlag;

    public int streamWidth;

    public int streamHeight;

    /**
     * Boxed, so it can be null where the other numeric fields default to zero.
     */
    public Long id;

    public int getCatagoryID() {
        return this.catagoryID;
    }

    public int getConfigureCount() {
        return this.configureCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFromType() {
        return this.fromType;
    }

    public Long getId() {
        return this.id;
    }

    public int getLayoutFlag() {
        return this.layoutFlag;
    }

    /**
     * Named with get rather than is, unlike isTemplateDefault below.
     */
    public boolean getNeedDownload() {
        return this.needDownload;
    }

    public int getStreamHeight() {
        return this.streamHeight;
    }

    public int getStreamWidth() {
        return this.streamWidth;
    }

    public String getSubPasterId() {
        return this.subPasterId;
    }

    public int getTemplateType() {
        return this.templateType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTtidHexStr() {
        return this.ttidHexStr;
    }

    public long getTtidLong() {
        return this.ttidLong;
    }

    public int getVersion() {
        return this.version;
    }

    public String getXytZipttId() {
        return this.xytZipttId;
    }

    public boolean isTemplateDefault() {
        return templateDefault;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The DAO maps keep the key this record had when it was put. Changing the path on a cached
     * object does not move its entry. updateXytInfoList also skips removing the old key when it is
     * given that same object.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public void setStreamWidth(int streamWidth) {
        this.streamWidth = streamWidth;
    }

    public void setSubPasterId(String subPasterId) {
        this.subPasterId = subPasterId;
    }

    public void setTemplateDefault(boolean templateDefault) {
        this.templateDefault = templateDefault;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTtidHexStr(String ttidHexStr) {
        this.ttidHexStr = ttidHexStr;
    }

    /**
     * Changing the ttid of a cached object likewise leaves it under its old key in the ttid map.
     */
    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setXytZipttId(String xytZipttId) {
        this.xytZipttId = xytZipttId;
    }
}
