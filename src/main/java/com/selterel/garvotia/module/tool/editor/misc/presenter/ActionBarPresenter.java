/*
 * Exposes the editor's action bar control together with a callback that supplies the player
 * fragment, engine, editor fragment, progress view and context. ActionBarPresenterHelperImpl reads
 * the engine from this callback once, at construction, and fetches the progress view again on each
 * control call.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorProgressView;

public interface ActionBarPresenter {

    EditorActionBarControl getControl();

    /**
     * Every getter here may be called long after construction, so each must keep returning live
     * objects while the presenter is in use.
     */
    interface ActionBarPresenterCallback {
        EditPlayerFragment getPlayerFragment();

        IEnginePro getEngine();

        EditorFragment getFragment();

        EditorProgressView getProgressView();

        Context getActivity();
    }
}
