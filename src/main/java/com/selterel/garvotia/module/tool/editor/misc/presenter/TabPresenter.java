package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.EditorTab;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorPanelView;

/**
 * Presenter for the normal editor tabs. EditorHost gives it the panel view, player, engine and
 * action bar control.
 */
public interface TabPresenter {
    EditorTabStyle getTabStyle();

    EditorNormalTabControl.TabType getCurrentTabType();

    /**
     * Whether the player is fitted above the tab panel as the tab style changes.
     */
    void setScaleEnabled(boolean isScale);

    void addTab(EditorNormalTabControl.TabType type, EditorTab tab);

    EditorNormalTabControl getControl();

    void onClickNo();

    void onClickYes();

    void onFrameSizeGet(int width, int height);

    /**
     * Host for the normal tab presenter. getPanelView returns the panel view the tabs live in.
     */
    interface EditorHost {
        EditPlayerFragment getPlayerFragment();

        EditorActionBarControl getActionBar();

        EditorPanelView getPanelView();

        IEnginePro getEngine();

        Context getActivity();

        ThemeData getBasicApi();
    }
}
