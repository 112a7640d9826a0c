/*
 * Flat snapshot of an upload task, holding the file identity plus the bucket, part, endpoint and
 * credential settings carried in OssConfig.uploadTaskParams. fromUploadTask builds a new snapshot
 * from a config. updateFromUploadTask overwrites an existing snapshot in place. toUploadTask
 * copies the stored values back into a config. Both copy-in paths recompute fileMd5 from the file
 * on disk and stamp updateTime with the current time, so the stored key changes whenever the
 * file's size or modification time changes.
 */
package com.dordeno.mobile.component.oss.db.entity;

import android.text.TextUtils;

import com.dordeno.mobile.component.oss.OssConfig;
import com.dordeno.mobile.component.oss.utils.OssFileUtils;

/**
 * 上传任务实体类
 */
public class OssUploadTaskEntity {

    /**
     * 记录ID
     */
    public long recordId = 0L;

    /**
     * 任务ID
     */
    public String taskId;

    /**
     * 文件绝对路径
     */
    public String filePath;

    /**
     * 文件唯一key（路径、大小、修改时间）的md5
     */
    public String fileMd5;

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 是否是分片上传
     */
    public boolean isMultipart;

    /**
     * 是否异步上传
     */
    public boolean isAsync;

    /**
     * 失败后是否重试
     */
    public boolean isRetry;

    /**
     * 上传后文件类型
     */
    public String contentType;

    /**
     * Bucket存储空间名字
     */
    public String bucketName;

    /**
     * 分片大小
     */
    public long partSize;

    /**
     * 分片上传断点文件路径
     */
    public String checkpointPath;

    /**
     * 上传Url
     */
    public String uploadUrl;

    /**
     * 区域
     */
    public String region;

    /**
     * Endpoint表示OSS对外服务的访问域名
     */
    public String endpoint;

    /**
     * 访问密钥
     */
    public String accessKey;

    /**
     * 上传要使用的安全令牌
     */
    public String securityToken;

    /**
     * accessKey的过期时间
     */
    public String expiration;

    /**
     * oss上传回调地址
     */
    public String callbackUrl;

    /**
     * 是否开启https
     */
    public boolean useHttps;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 将OssConfig数据实例化为OssUploadTaskEntity
     */
    public static OssUploadTaskEntity fromUploadTask(String taskId, OssConfig ossConfig) {
        // Returns null rather than a partial entity when the config, its uploadTaskParams or the
        // task id is missing; an empty taskId counts as missing. recordId stays at its default 0.
        if (ossConfig == null || ossConfig.uploadTaskParams == null || TextUtils.isEmpty(taskId)) {
            return null;
        }
        OssUploadTaskEntity uploadTaskEntity = new OssUploadTaskEntity();
        uploadTaskEntity.taskId = taskId;
        uploadTaskEntity.filePath = ossConfig.filePath;
        // The key is the md5 of path, byte length and last-modified time joined with underscores.
        // It is an empty string when the path is empty, is not a regular file, or hashing throws,
        // so a deleted file gives an empty key.
        uploadTaskEntity.fileMd5 = OssFileUtils.getFileKey(uploadTaskEntity.filePath);
        uploadTaskEntity.fileSize = ossConfig.fileSize;
        uploadTaskEntity.isMultipart = ossConfig.isMultipart;
        uploadTaskEntity.isAsync = ossConfig.isAsync;
        uploadTaskEntity.isRetry = ossConfig.isRetry;
        uploadTaskEntity.contentType = ossConfig.contentType;
        uploadTaskEntity.bucketName = ossConfig.uploadTaskParams.bucketName;
        uploadTaskEntity.partSize = ossConfig.uploadTaskParams.partSize;
        uploadTaskEntity.checkpointPath = ossConfig.uploadTaskParams.checkpointPath;
        uploadTaskEntity.uploadUrl = ossConfig.uploadTaskParams.uploadUrl;
        uploadTaskEntity.region = ossConfig.uploadTaskParams.region;
        uploadTaskEntity.endpoint = ossConfig.uploadTaskParams.endpoint;
        uploadTaskEntity.accessKey = ossConfig.uploadTaskParams.accessKey;
        uploadTaskEntity.securityToken = ossConfig.uploadTaskParams.securityToken;
        uploadTaskEntity.expiration = ossConfig.uploadTaskParams.expiration;
        uploadTaskEntity.callbackUrl = ossConfig.uploadTaskParams.callbackUrl;
        uploadTaskEntity.useHttps = ossConfig.uploadTaskParams.useHttps;
        // Wall-clock milliseconds at the moment of copying, not the file's own modification time.
        uploadTaskEntity.updateTime = System.currentTimeMillis();
        return uploadTaskEntity;
    }

    /**
     * 将OssUploadTaskEntity数据写回OssConfig（不包含文件路径）
     */
    public void toUploadTask(OssConfig ossConfig) {
        // A null target is ignored without error; otherwise every field below overwrites the
        // config's current value.
        if (ossConfig == null) {
            return;
        }
        // filePath, fileMd5, taskId and recordId are not written back, so the config keeps
        // whatever filePath it already had.
        ossConfig.fileSize = fileSize;
        ossConfig.isMultipart = isMultipart;
        ossConfig.isAsync = isAsync;
        ossConfig.isRetry = isRetry;
        ossConfig.contentType = contentType;
        // A new UploadTaskParams object replaces the one the config held, so any other reference
        // to the old params object does not see these values.
        OssConfig.UploadTaskParams uploadTaskParams =
                new OssConfig.UploadTaskParams(bucketName, partSize, checkpointPath, uploadUrl, region,
                        endpoint, accessKey, securityToken, expiration, callbackUrl);
        // useHttps is set separately because it is not among the ten constructor arguments passed
        // above.
        uploadTaskParams.useHttps = useHttps;
        ossConfig.uploadTaskParams = uploadTaskParams;
    }

    /**
     * 将新的上传任务配置更新到数据库实体类中
     */
    public void updateFromUploadTask(OssConfig ossConfig) {
        // Requires non-null ossConfig and ossConfig.uploadTaskParams, otherwise a
        // NullPointerException is thrown. taskId and recordId are left unchanged, so the entity
        // keeps its identity while its contents are replaced.
        filePath = ossConfig.filePath;
        // Recomputed from the new path, so a different path or a file modified since the last save
        // yields a different key, and a missing file yields an empty one.
        fileMd5 = OssFileUtils.getFileKey(filePath);
        fileSize = ossConfig.fileSize;
        isMultipart = ossConfig.isMultipart;
        isAsync = ossConfig.isAsync;
        isRetry = ossConfig.isRetry;
        contentType = ossConfig.contentType;
        bucketName = ossConfig.uploadTaskParams.bucketName;
        partSize = ossConfig.uploadTaskParams.partSize;
        checkpointPath = ossConfig.uploadTaskParams.checkpointPath;
        uploadUrl = ossConfig.uploadTaskParams.uploadUrl;
        region = ossConfig.uploadTaskParams.region;
        endpoint = ossConfig.uploadTaskParams.endpoint;
        accessKey = ossConfig.uploadTaskParams.accessKey;
        securityToken = ossConfig.uploadTaskParams.securityToken;
        expiration = ossConfig.uploadTaskParams.expiration;
        callbackUrl = ossConfig.uploadTaskParams.callbackUrl;
        useHttps = ossConfig.uploadTaskParams.useHttps;
        // Refreshed on every call, so updateTime reflects the most recent copy from a config.
        updateTime = System.currentTimeMillis();
    }
}
