/*
 * Builds export settings and starts storyboard exports through the ExportBase it extends.
 * getExportConfig reads the hardware-encode preference, and getExportSuffix stamps a file name
 * with the current date and time. exportVideo fills in the request, then hands the storyboard and
 * the full output path to the inherited export.
 */
package com.lorlavia.mobile.project.project;

import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a storyboard into a directory under a file name (the watermark writer's exports), and
 * the export settings shared by the exporters: the file-name suffix of a type and the encoder
 * choice.
 */
public class ProjectExportUtils extends ExportBase {

    /** The encoder choice of an export: hardware encoding when the user's "pref_encode" is on. */
    public static class ExportConfig {
        public boolean hwEncode;
    }

    public ProjectExportUtils(EngineContext engineContext) {
        super(engineContext);
    }

    public static ExportConfig getExportConfig() {
        ExportConfig config = new ExportConfig();
        // Off when the preference was never set.
        config.hwEncode = AppPreferences.getInstance().getBoolean("pref_encode", false);
        return config;
    }

    /** "_" and the time of day to the second, with the type's name for other than a video. */
    public static String getExportSuffix(ExportType type) {
        // Locale.US keeps ASCII digits in the stamp whatever the device locale is.
        String suffix = "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // A null type or normal adds nothing; any other type appends "_" and its enum name.
        if (type != null && type != ExportType.normal) {
            suffix += "_" + type.name();
        }
        return suffix;
    }

    /**
     * Exports the storyboard at the given size to dir + fileName + the extension of the request's
     * type; 0 when it started.
     */
    public int exportVideo(String dir, String fileName, QStoryboard storyboard, MSize size, ExportRequest request) {
        if (request == null) {
            request = new ExportRequest();
        }
        // A non-null size overwrites the resolution of the request passed in, so the caller's
        // request object changes too.
        if (size != null) {
            request.resolution = size;
        }
        return export(storyboard, dir + fileName + getExportExtension(request), request);
    }
}
