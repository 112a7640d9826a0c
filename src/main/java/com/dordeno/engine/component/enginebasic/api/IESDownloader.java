/*
 * Asynchronous download contract: a URL goes in, and the callback gets either a path string or the
 * error.
 */
package com.dordeno.engine.component.enginebasic.api;

import com.dordeno.engine.component.enginebasic.keep.Keep;

@Keep
public interface IESDownloader {

    void download(String url, DownloadCallback downloadCallback);

    interface DownloadCallback {
        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }
}
