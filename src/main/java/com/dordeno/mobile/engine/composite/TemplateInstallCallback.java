/*
 * Finishes the template download path by starting a local compose once XytManager.install reports
 * back.
 */
package com.dordeno.mobile.engine.composite;

import com.dordeno.engine.component.template.XytInstallListener;

public class TemplateInstallCallback implements XytInstallListener {

    public final TemplateDownloadCallback callback;

    public TemplateInstallCallback(TemplateDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int error, String configPath) {
        callback.task.engine
                .startTask(callback.task.model, false, callback.task.listener);
    }

    @Override
    public void onSuccess() {
        callback.task.engine
                .startTask(callback.task.model, false, callback.task.listener);
    }
}
