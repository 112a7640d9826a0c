/*
 * Plain mutable record linking an object key to a local file path; the two-argument constructor
 * leaves recordId at 0 and fileKey and bucketName null.
 */
package com.dordeno.mobile.component.oss.db.entity;

/**
 * 文件上传记录实体类
 */
public class FileUploadRecord {

    public FileUploadRecord() {
    }

    public FileUploadRecord(String ossKey, String localPath) {
        this.ossKey = ossKey;
        this.localPath = localPath;
    }

    /**
     * 记录ID
     */
    public long recordId = 0L;

    public String fileKey;

    public String ossKey;

    public String localPath;

    public String bucketName;
}
