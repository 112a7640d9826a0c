/*
 * Static hooks that the template editor's view model calls when a template export starts, is
 * cancelled, fails or finishes, each passing the template being exported.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

public class TemplateExportTracker {
    public static void onExportStart(VidTemplate vidTemplate) {
    }

    public static void onExportCancel(VidTemplate vidTemplate) {

    }

    public static void onExportFailed(VidTemplate vidTemplate, String errorStr, int errorCode) {

    }

    public static void onExportFinished(VidTemplate vidTemplate) {

    }
}
