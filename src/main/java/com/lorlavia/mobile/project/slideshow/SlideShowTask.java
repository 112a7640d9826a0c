/*
 * Runs the engine's storyboard making for a slide show session on its own thread and reports the
 * outcome once to a handler. The caller sets the context, handler, session and project path with
 * init, then calls start. A failure can come either from the engine's immediate return value or
 * later from its state listener, and report keeps only the first of these.
 */
package com.lorlavia.mobile.project.slideshow;

import android.os.Handler;
import android.os.Message;

import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.base.QSessionState;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QThemeOperation;
import jallarix.utils.QSize;

/**
 * Makes the storyboard of a slide show session (its photos laid out by its theme) on a worker
 * thread, then tells the handler: MSG_MAKE_SUCCEEDED (the project path as obj) or
 * MSG_MAKE_FAILED (the engine's error in arg1).
 */
public class SlideShowTask {
    public static final String TAG = "SlideShowTask";
    public static final int MSG_MAKE_SUCCEEDED = 268443659;
    public static final int MSG_MAKE_FAILED = 268443660;

    public EngineContext engineContext;
    public Handler handler;
    public QSlideShowSession session;
    public String projectPath;
    private boolean reported;

    public void init(EngineContext engineContext, Handler handler, QSlideShowSession session, String projectPath) {
        this.engineContext = engineContext;
        this.handler = handler;
        this.session = session;
        this.projectPath = projectPath;
    }

    public void start() {
        // Each call starts a new thread; since reported is never reset, a second run reports
        // nothing.
        new Thread(this::make, TAG).start();
    }

    private void make() {
        if (session == null || handler == null) {
            report(2);
            return;
        }
        QSize size = null;
        // The storyboard's current stream size is passed only when both sides are positive;
        // otherwise size stays null.
        MSize streamSize = session.GetStoryboard() == null ? null : EngineUtils.getStreamSize(session.GetStoryboard());
        if (streamSize != null && streamSize.width > 0 && streamSize.height > 0) {
            size = new QSize(streamSize.width, streamSize.height);
        }
        int ret = session.MakeStoryboard(size, state -> {
            // Only the STORYBOARD_MADE state reports, and its error code decides between success
            // and failure.
            if (state.getStatus() == QSessionState.STORYBOARD_MADE) {
                report(state.getErrorCode());
            }
            return 0;
        }, (QThemeOperation op) -> 0);
        if (ret != 0) {
            report(ret);
        }
    }

    /**
     * Synchronized so the listener's thread and the worker thread cannot both send. The first call
     * wins and later ones are dropped; with a null handler it only logs.
     */
    private synchronized void report(int error) {
        if (reported) {
            return;
        }
        reported = true;
        AppLogger.debug(TAG, "make storyboard: " + error);
        Message msg = handler == null ? null : handler.obtainMessage(error == 0 ? MSG_MAKE_SUCCEEDED : MSG_MAKE_FAILED);
        if (msg != null) {
            msg.arg1 = error;
            msg.obj = projectPath;
            handler.sendMessage(msg);
        }
    }
}
