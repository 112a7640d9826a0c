/*
 * Runs on the engine's executor when a template needed for local compose is missing. It logs the
 * start of the download and fetches the model's template URL with the engine's downloader. The
 * result goes to a TemplateDownloadCallback that holds this task's engine, model and listener.
 */
package com.dordeno.mobile.engine.composite;

import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

public class TemplateDownloadTask implements ThreadUtils.UiRunnable {

    public final ICompositeResultListener listener;
    public final CompositeModel model;
    public final CompositeEngine engine;

    public TemplateDownloadTask(CompositeEngine engine, CompositeModel model,
            ICompositeResultListener listener) {
        this.engine = engine;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void run2() {
        CompositeEventLogger
                .reportKeyNode("cloud_download_template", "0", System.currentTimeMillis());
        IESDownloader downloader = engine.getDownloader();
        // Without a downloader the compose fails at once. The key-node log records code 151, while
        // the listener receives code 1.
        if (downloader == null) {
            CompositeEventLogger
                    .reportKeyNodeWithError("cloud_download_template", "2",
                            System.currentTimeMillis(), 151, "downloader is null");
            CompositeEventLogger.reportDownloadFailure(model, "downloader is null");
            engine.notifyFailure(model, 1, "downloader is null", listener);
            return;
        }
        downloader.download(model.getTemplateUrl(), new TemplateDownloadCallback(this));
    }
}
