/*
 * Upload contract that takes a local file path and reports either a result path or the failure
 * through the callback.
 */
package com.dordeno.engine.component.enginebasic.api;

import com.dordeno.engine.component.enginebasic.keep.Keep;

@Keep
public interface IESUploader {

    void upload(String filePath, UploadCallback callback);

    interface UploadCallback {
        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }
}
