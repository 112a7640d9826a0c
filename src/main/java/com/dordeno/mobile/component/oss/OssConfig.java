/*
 * Holds one upload's settings. Callers set the file, listener and options through Builder;
 * OssUploadManager then fills awsConfig from the token, and the task reads both. The task shares
 * this same object, so a change after the upload starts affects that upload.
 */
package com.dordeno.mobile.component.oss;

import com.dordeno.mobile.component.oss.listener.OssUploadListener;

/**
 * One upload: the local file, who hears of it, and (filled by OssUploadManager from the server's
 * upload token) where it goes: the AWS bucket, key, credentials and the file's public URL.
 */
public class OssConfig {
    public String filePath;
    public OssUploadListener uploadListener;
    /**
     * secure and awsConfig.useHttps both start true; setSecure is the only setter that keeps them
     * equal.
     */
    public boolean secure = true;
    public String region;
    /**
     * Sent as dirSceneType in the token request; -1 when no scene type is set.
     */
    public int sceneType = -1;
    /**
     * When false, upload fails at once with code 5009 without contacting the server.
     */
    public boolean enable = true;
    public int retryCount;
    /**
     * Created with the config so the token response can be written into it field by field.
     */
    public AwsConfig awsConfig = new AwsConfig();
    public long fileSize;
    public boolean isMultipart;
    public boolean isAsync;
    public boolean isRetry;
    public String contentType;
    public UploadTaskParams uploadTaskParams;

    /** The provider settings of an upload kept in the upload task table. */
    public static class UploadTaskParams {
        public String bucketName;
        public long partSize;
        public String checkpointPath;
        public String uploadUrl;
        public String region;
        public String endpoint;
        public String accessKey;
        public String securityToken;
        public String expiration;
        public String callbackUrl;
        public boolean useHttps = true;

        /**
         * Sets every field except useHttps, which stays true.
         */
        public UploadTaskParams(String bucketName, long partSize, String checkpointPath, String uploadUrl, String region,
                                String endpoint, String accessKey, String securityToken, String expiration, String callbackUrl) {
            this.bucketName = bucketName;
            this.partSize = partSize;
            this.checkpointPath = checkpointPath;
            this.uploadUrl = uploadUrl;
            this.region = region;
            this.endpoint = endpoint;
            this.accessKey = accessKey;
            this.securityToken = securityToken;
            this.expiration = expiration;
            this.callbackUrl = callbackUrl;
        }
    }

    /** Where the upload token says the file goes. */
    public static class AwsConfig {
        public String accessKey;
        public String secretKey;
        public String sessionToken;
        public String bucketName;
        public String key;
        public String regionName;
        public String fileUrl;
        public boolean useHttps = true;
    }

    public static class Builder {
        /**
         * Each Builder owns one config, and build returns that same object. Calling build twice,
         * or setting a value after build, changes the config already returned.
         */
        private final OssConfig config = new OssConfig();

        public Builder setFilePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        /**
         * filePath and localFilePath are aliases of setFilePath, and listener is an alias of
         * setUploadListener.
         */
        public Builder filePath(String filePath) {
            return setFilePath(filePath);
        }

        public Builder localFilePath(String filePath) {
            return setFilePath(filePath);
        }

        public Builder setUploadListener(OssUploadListener listener) {
            config.uploadListener = listener;
            return this;
        }

        public Builder listener(OssUploadListener listener) {
            return setUploadListener(listener);
        }

        public Builder setSecure(boolean secure) {
            config.secure = secure;
            // Writes both flags, so secure and awsConfig.useHttps stay equal when set here.
            config.awsConfig.useHttps = secure;
            return this;
        }

        public Builder region(String region) {
            config.region = region;
            return this;
        }

        public Builder sceneType(int sceneType) {
            config.sceneType = sceneType;
            return this;
        }

        public Builder enable(boolean enable) {
            config.enable = enable;
            return this;
        }

        public Builder retryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public OssConfig build() {
            return config;
        }
    }
}
