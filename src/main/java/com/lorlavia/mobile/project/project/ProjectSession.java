/*
 * Holds one open project: its database item, the engine objects loaded for it, its clip models and
 * a set of status bits read and written under the object's lock. reset releases the engine objects
 * and clears the models and the status. It keeps the item so the project can be loaded again.
 */
package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.ProjectItem;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

/**
 * One project while the app works on it: its database item, its engine storyboard (or slide show
 * session), its clip models and its load status bits (1 loading, 2 loaded, 4 extracting clip
 * models, 8 extracted).
 */
public class ProjectSession {
    public ProjectItem projectItem;
    public QStoryboard storyboard;
    public QSlideShowSession slideShowSession;
    /**
     * Created with the session and cleared, never replaced, by reset.
     */
    public ClipModelList<ClipModel> clipModelList = new ClipModelList<>();
    public long lastUsedTime;
    public boolean isBeats;
    public boolean upgraded;
    public boolean resourceLost;
    /** A 50 fps project: the editor preview asks the stream for 50 fps. */
    public boolean highFps;
    private int status;

    public ProjectSession(ProjectItem projectItem) {
        this.projectItem = projectItem;
    }

    public synchronized int getStatus() {
        return status;
    }

    /** Sets (on) or clears the given status bits; -1 stands for all bits. */
    public synchronized void setStatus(int bits, boolean on) {
        if (on) {
            // Bits combine: from 1, setting 2 gives 3, and clearing 1 then gives 2; bits -1 with
            // on false clears everything.
            status |= bits;
        } else {
            status &= ~bits;
        }
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    public void setResourceLost(boolean resourceLost) {
        this.resourceLost = resourceLost;
    }

    /** Drops the engine objects and the clip models; the item stays. */
    public synchronized void reset() {
        if (storyboard != null) {
            // Uninitialised before the reference is dropped; both engine objects may be set, and
            // each is handled on its own.
            storyboard.unInit();
            storyboard = null;
        }
        if (slideShowSession != null) {
            slideShowSession.unInit();
            slideShowSession = null;
        }
        if (clipModelList != null) {
            clipModelList.clear();
        }
        status = 0;
    }
}
