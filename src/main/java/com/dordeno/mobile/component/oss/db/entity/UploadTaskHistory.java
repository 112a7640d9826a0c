package com.dordeno.mobile.component.oss.db.entity;

/**
 * Entity that stores the history of each upload task.
 * 用来存放每次上传任务的历史记录。
 */
public class UploadTaskHistory {

    /**
     * 上传记录id
     */
    public int recordId;

    /**
     * the unique key corresponds to each upload task
     * 每个上传任务对应的唯一key
     */
    public String uniqueKey = "";

    /**
     * Plain int that stays 0 until setUploadId is called; no status field is kept in this class.
     */
    public int uploadId;

    /**
     * the timestamp of when the task was created
     * 这条任务记录创建的时间戳
     */
    public long createTime;

    /**
     * cloud type.
     * 云平台类型 。
     */
    public int cloudType;

    public int getRecordId() {
        return recordId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getUploadId() {
        return uploadId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType1) {
        cloudType = cloudType1;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    @Override
    public String toString() {
        // The labels use column-style names such as id, unique_key, upload_id and cloud_type, but
        // createTime keeps the field name.
        return "UploadTaskHistory{"
                + "id=" + recordId
                + ", unique_key='" + uniqueKey + '\''
                + ", upload_id=" + uploadId
                + ", createTime=" + createTime
                + ", cloud_type=" + cloudType
                + '}';
    }

    // 上传任务中
    public static final int STATUS_INIT = 0;

    // 上传任务已完成
    public static final int STATUS_COMPLETED = 4;

    // 上传任务已经失败
    public static final int STATUS_FAILED = 5;

}
