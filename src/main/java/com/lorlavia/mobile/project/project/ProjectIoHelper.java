/*
 * Binds a callback to either a storyboard or a slide show session, then loads or saves a project
 * file through whichever is bound. The engine reports through a listener. Once the session stops,
 * the listener turns the error code into a success or failure message and posts it to the main
 * looper, where the callback receives it. Binding one target clears the other, and reset clears
 * both and the callback.
 */
package com.lorlavia.mobile.project.project;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Loads and saves a project file through the engine and reports the result to the bound
 * callback on the main thread: 268443649 load succeeded, 268443650 load failed, 268443653 save
 * succeeded, 268443654 save failed.
 */
public class ProjectIoHelper {
    public static final int MSG_LOAD_SUCCEEDED = 268443649;
    public static final int MSG_LOAD_FAILED = 268443650;
    public static final int MSG_SAVE_SUCCEEDED = 268443653;
    public static final int MSG_SAVE_FAILED = 268443654;

    public MessageHandler callback;
    public QStoryboard storyboard;
    public QSlideShowSession slideShowSession;
    /**
     * Bound to the main looper, so results reach the callback on the main thread whatever thread
     * the engine reports on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public int bindStoryboard(MessageHandler callback, QStoryboard storyboard) {
        if (callback == null || storyboard == null) {
            return 2;
        }
        this.callback = callback;
        this.storyboard = storyboard;
        // Cleared so that load and save go only to the storyboard.
        this.slideShowSession = null;
        return 0;
    }

    public int bindSlideShow(MessageHandler callback, QSlideShowSession session) {
        if (callback == null || session == null) {
            return 2;
        }
        this.callback = callback;
        this.slideShowSession = session;
        this.storyboard = null;
        return 0;
    }

    public void reset() {
        callback = null;
        storyboard = null;
        slideShowSession = null;
    }

    public int loadProject(String path) {
        // Without a bound callback nothing starts and 2 is returned, as it also is when no target
        // is bound; otherwise the engine's own return value is passed through.
        if (callback == null) {
            return 2;
        }
        IQSessionStateListener listener = result(MSG_LOAD_SUCCEEDED, MSG_LOAD_FAILED);
        if (storyboard != null) {
            return storyboard.loadProject(path, listener);
        }
        if (slideShowSession != null) {
            return slideShowSession.LoadStoryboard(path, listener);
        }
        return 2;
    }

    public int saveProject(String path) {
        if (callback == null) {
            return 2;
        }
        IQSessionStateListener listener = result(MSG_SAVE_SUCCEEDED, MSG_SAVE_FAILED);
        if (storyboard != null) {
            return storyboard.saveProject(path, listener);
        }
        if (slideShowSession != null) {
            return slideShowSession.SaveStoryboard(path, listener);
        }
        return 2;
    }

    private IQSessionStateListener result(final int okWhat, final int failWhat) {
        // The callback is captured now, so a later rebind or reset neither redirects nor cancels a
        // result already in progress.
        final MessageHandler target = callback;
        return new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                // States other than STOPPED are ignored; only the final state produces a message.
                if (state.getStatus() == QSessionState.STOPPED) {
                    final Message msg = new Message();
                    msg.what = state.getErrorCode() == 0 ? okWhat : failWhat;
                    // Holds the engine's error code on failure and 0 on success.
                    msg.arg1 = state.getErrorCode() == 0 ? 0 : state.getErrorCode();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message goes to the callback directly instead of being sent
                            // through the handler, so its target stays unset.
                            target.handleMessage(msg);
                        }
                    });
                }
                return 0;
            }
        };
    }
}
