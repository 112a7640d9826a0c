/*
 * Subclasses read the protected engine field, which is null before onLoad and after onRelease, so
 * every use has to check it. These defaults never intercept the play button.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.selterel.mobile.engineapi.api.IEnginePro;

/**
 * What the normal editor's trim and cover tabs share: the engine that onLoad hands in, and the tab
 * hooks they leave empty; onRelease lets the engine go.
 */
public abstract class EngineEditorTab implements EditorBaseToolBar {

    protected IEnginePro engine;

    public void onLoad(IEnginePro engine) {
        this.engine = engine;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResumeAnimEnd() {
    }

    @Override
    public void onPauseAnimEnd() {
    }

    @Override
    public void onGoingToDestroy() {
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

    @Override
    public void onRelease() {
        // Once the reference is dropped, any later callback sees a null engine.
        engine = null;
    }
}
