/*
 * Deprecated holder that pairs a parameter map with an AbstractFileUpload and has no methods.
 */
package com.dordeno.elnerex.common.manager;

import com.selterel.tool.upload.fileupload.AbstractFileUpload;

import java.util.HashMap;

@Deprecated
public class UploadHelper {

    public static class UploadInfo {
        // 上传参数
        public HashMap<String, Object> params;
        public AbstractFileUpload uploader;
    }
}
