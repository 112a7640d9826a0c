/*
 * Callbacks receiving export outcomes; except for the image case, ComposeExportManager posts each
 * one to the main thread.
 */
package com.dordeno.mobile.engine.composite.local.export;

public interface ExportListener {
    void onProgress(int progress);
    void onSuccess(String path);
    void onFailed(int errCode, String errMsg);
    void onCancel();
    void onReady();

    void onReleased();
}
