/*
 * Handles the result of a template download started by TemplateDownloadTask, and reads the model,
 * listener and engine from that task. A non-empty path is logged and passed to XytManager.install,
 * whose TemplateInstallCallback then starts the local compose. A download error or an empty path
 * is logged and reported to the listener with code 151.
 */
package com.dordeno.mobile.engine.composite;

import android.text.TextUtils;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;

public class TemplateDownloadCallback implements IESDownloader.DownloadCallback {

    public final TemplateDownloadTask task;

    public TemplateDownloadCallback(TemplateDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The same code 151 goes to both the key-node log and the listener, with the throwable's
        // message as text.
        CompositeEventLogger.reportKeyNodeWithError("cloud_download_template", "2",
                System.currentTimeMillis(), 151, throwable.getMessage());
        CompositeEventLogger.reportDownloadFailure(task.model, throwable.getMessage());
        task.engine.notifyFailure(task.model, 151, throwable.getMessage(), task.listener);
    }

    @Override
    public void onSuccess(String downloadPath) {
        // A null or empty path counts as failure, reported with the fixed message "downloadPath is
        // null".
        if (!TextUtils.isEmpty(downloadPath)) {
            CompositeEventLogger.reportKeyNode("cloud_download_template", "1",
                    System.currentTimeMillis());
            CompositeEventLogger.reportDownloadSuccess(task.model, downloadPath);
            XytManager.install(downloadPath, new TemplateInstallCallback(this));
        } else {
            CompositeEventLogger.reportKeyNodeWithError("cloud_download_template", "2",
                    System.currentTimeMillis(), 151, "downloadPath is null");
            CompositeEventLogger.reportDownloadFailure(task.model, "downloadPath is null");
            task.engine.notifyFailure(task.model, 151, "downloadPath is null", task.listener);
        }
    }
}
