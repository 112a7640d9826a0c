/*
 * Exports a slide show by taking the storyboard from its session and passing it to the inherited
 * storyboard export.
 */
package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.common.EngineContext;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a slide show project: the storyboard its session made from the photos and theme.
 */
public class SlideExporter extends ExportBridge {

    public SlideExporter(EngineContext engineContext) {
        super(engineContext);
    }

    public int exportSlideShow(String projectPath, QSlideShowSession session, ExportRequest request) {
        QStoryboard storyboard = session == null ? null : session.GetStoryboard();
        // A null session and a session without a storyboard both report ERR_PARAM through
        // notifyFailed and return it, without starting an export.
        if (storyboard == null) {
            notifyFailed(ERR_PARAM, "slide show has no storyboard");
            return ERR_PARAM;
        }
        return exportStoryboard(projectPath, storyboard, request);
    }
}
