/*
 * Contract for the lyric editor's tab presenter. Clicks from the lyric view holder come in through
 * handleClick, EditorTab instances are registered per TabType, and the lyric tab control drives
 * switching. The nested EditorHost supplies the player, action bar control, layout holder, engine,
 * context and theme data that an implementation depends on.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.EditorTab;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorLayoutHolder;

public interface LyricTabPresenter {

    /**
     * The meaning of object depends on clickTarget, so callers must pass the object that matches
     * that target.
     */
    void handleClick(EditorFragment.LyricViewHolder.ClickTarget clickTarget, Object object);

    EditorLyricTabControl.TabType getTabType();

    /**
     * Registers the tab shown for tabType.
     */
    void setEditorTab(EditorLyricTabControl.TabType tabType, EditorTab tab);

    EditorLyricTabControl getControl();

    /**
     * Receives the video frame size in pixels, so that tab layout can be fitted to it.
     */
    void onFrameSizeGet(int width, int height);

    /**
     * Counterpart of TabPresenter.EditorHost for lyric mode: it offers a layout holder in place of
     * a panel view.
     */
    interface EditorHost {
        EditPlayerFragment getPlayerFragment();

        EditorActionBarControl getActionBarControl();

        EditorLayoutHolder getLayoutHolder();

        IEnginePro getEngine();

        Context getActivity();

        ThemeData getBasicApi();
    }
}
