package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.view.View;

/**
 * The editor screen as the tab presenters see it: its top and bottom bars, the playing state and
 * progress, and the tab panel shown or hidden over it.
 */
public interface EditorPanelView {
    void setFullScreen(boolean isFull);

    void setPlaying(boolean isPlaying);

    void bindView(View view);

    void onPanelHide();

    void onPanelShow();

    void setTotalProgress(int progress);

    void setProgress(int progress);

    void setTopTranslation(int translation);

    void setBottomTranslation(int translation);

    int getTopHeight();

    void setBottomBarVisibility(int visibility);

    void dismissYesNo();

    void setTopBarVisibility(int visibility);

    int getBottomHeight();

    void setTopMargin(int topMargin);

    void setContentTopMargin(int topMargin);
}
