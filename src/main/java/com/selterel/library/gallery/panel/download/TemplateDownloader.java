/*
 * Starts the download of one template through the template service looked up from
 * ModuleServiceMgr, sending progress and results to the listener given at construction. The nested
 * listener implements every callback as a no-op, so callers override only what they need.
 */
package com.selterel.library.gallery.panel.download;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

public class TemplateDownloader {

    public VidTemplate template;

    public OnTemplateDownloadListener listener;

    public TemplateDownloader(VidTemplate template, OnTemplateDownloadListener listener) {
        this.template = template;
        this.listener = listener;
    }

    public void download() {
        // A null template or a missing service makes download() return silently, and the listener
        // then receives no callback at all.
        if (template == null) {
            return;
        }
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        if (templateService != null) {
            templateService.download(template, listener);
        }
    }

    /**
     * Every callback is empty here; subclasses override the ones they need, such as completion or
     * failure.
     */
    public static class OnTemplateDownloadListener implements TemplateDownloadListener {

        @Override
        public void onUpZip() {

        }

        @Override
        public void onDownloadProgress(long l) {

        }

        @Override
        public void onDownloadComplete(VidTemplate vidTemplate, String s) {

        }

        @Override
        public void onDownloadFailed(VidTemplate vidTemplate, int i, String s) {

        }
    }
}
