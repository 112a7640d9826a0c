/*
 * Adds no behaviour: every export method comes from ExportBridge, built with the given engine
 * context.
 */
package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.common.EngineContext;

/**
 * Exports the current storyboard project (or a project file) to a video.
 */
public class VideoExporter extends ExportBridge {

    public VideoExporter(EngineContext engineContext) {
        super(engineContext);
    }
}
