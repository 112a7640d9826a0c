/*
 * Holds the app's current composite project and VVC project. Both fields are static, so every
 * ProjectHolder instance sees the same pair. Setters ignore null, and release calls onDestroy on
 * each held project before clearing it.
 */
package com.lorlavia.mobile.project.manager;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;

public class ProjectHolder {

    public static ICompositeProject compositeProject;
    public static IVVCProject vvcProject;

    /**
     * The instance is created when this nested class is first loaded, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        public static final ProjectHolder instance = new ProjectHolder();

        public static ProjectHolder getInstance() {
            return instance;
        }
    }

    public ProjectHolder() {

    }

    public static ProjectHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    public void release() {
        if (compositeProject != null) {
            compositeProject.onDestroy();
            compositeProject = null;
        }
        if (vvcProject != null) {
            vvcProject.onDestroy();
            vvcProject = null;
        }
    }

    public ICompositeProject getCompositeProject() {
        return compositeProject;
    }

    /**
     * A null argument leaves the held project unchanged; clearing goes through release.
     */
    public void setCompositeProject(ICompositeProject compositeProject) {
        if (compositeProject != null) {
            ProjectHolder.compositeProject = compositeProject;
        }
    }

    public IVVCProject getVvcProject() {
        return vvcProject;
    }

    public void setVvcProject(IVVCProject vvcProject) {
        if (vvcProject != null) {
            ProjectHolder.vvcProject = vvcProject;
        }
    }
}
