/*
 * A response model whose data holds the temporary keys, bucket and region for one upload, together
 * with the object key and the address the file will have.
 */
package com.dordeno.mobile.platform.oss.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Where and with which temporary keys one file may be uploaded (OssApiProxy.requestUploadToken).
 */
public class OSSUploadResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String ossType;
        public String region;
        public String accessKey;
        public String accessSecret;
        public String securityToken;
        public String bucket;
        /** The object key of the file in the bucket. */
        public String filePath;
        /** Where the uploaded file can be read. */
        public String accessUrl;
        public long expireTime;
    }
}
