/*
 * A loaded project holds one engine storyboard, which release frees. isValid needs a storyboard
 * and no error, so a project can hold a storyboard yet be invalid, and it still needs release.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor.project;

import android.util.ArrayMap;

import jallarix.engine.storyboard.QProjectData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * A VVC project loaded into the engine: its storyboard, the templates and media it uses, its file
 * and the editing rules (edit specs) of its sources.
 */
public class EditorProject {
    public QStoryboard storyboard;
    /** The storyboard that holds the project data (the same storyboard). */
    public QStoryboard projectHolder;
    public QProjectData projectData;
    public String projectPath;
    public ArrayMap<String, Integer> editSpecMap;
    public String errorMessage;

    public boolean isValid() {
        return storyboard != null && errorMessage == null;
    }

    public void release() {
        // unInit runs once: the fields are then nulled, so a second release does nothing;
        // projectData and editSpecMap are kept.
        if (storyboard != null) {
            storyboard.unInit();
        }
        storyboard = null;
        projectHolder = null;
    }
}
