/*
 * Gives each screen only the members its presenter calls: setProgress, setTotalProgress and
 * dismissYesNo must be implemented, and every other member defaults to doing nothing, with getters
 * returning 0. A call that a screen does not implement therefore throws nothing; setters have no
 * effect and getters read as a zero margin or height.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.view.View;

/**
 * An editor screen as the tab presenters see it: its top and bottom bars, the playing state and
 * progress, and the tab panel shown or hidden over it. The normal editor's screen
 * (EditorFragment.NormalViewHolder, driven by NormalTabPresenterHelperImpl) moves its tool
 * container and action bar by margin and translation; the template editor's screen
 * (TemplateEditorFragment.NormalViewHolder) shows or hides its panel. Each screen implements the
 * members its presenter calls; the others do nothing.
 */
public interface EditorPanelView extends EditorProgressView {
    void setProgress(int progress);

    void setTotalProgress(int progress);

    /**
     * Abstract, like the two progress setters, so every screen must say how its yes/no bar is
     * dismissed.
     */
    void dismissYesNo();

    // the normal editor's screen
    default void showYesNo() {
    }

    default void addToolView(View view) {
    }

    /**
     * Returns 0 for a screen that does not override it, so that screen reports its tool container
     * at no margin.
     */
    default int getToolContainerTopMargin() {
        return 0;
    }

    default void setToolContainerTopMargin(int topMargin) {
    }

    default void setToolBarTranslation(int translationY) {
    }

    default int getActionBarTopMargin() {
        return 0;
    }

    default void setActionBarTopMargin(int topMargin) {
    }

    default void setActionBarTranslation(int translationY) {
    }

    default void registerProjectCallback() {
    }

    default void onFullScreenChanged(boolean isFullScreen) {
    }

    default void setActionBarVisibility(int visibility) {
    }

    default void setSeekBarVisibility(int visibility) {
    }

    default void setPlayingState(boolean playing) {
    }

    // the template editor's screen
    default void setFullScreen(boolean isFull) {
    }

    default void setPlaying(boolean isPlaying) {
    }

    default void bindView(View view) {
    }

    default void onPanelHide() {
    }

    default void onPanelShow() {
    }

    default void setTopTranslation(int translation) {
    }

    default void setBottomTranslation(int translation) {
    }

    /**
     * Returns 0 for a screen that does not override it, just as getBottomHeight does, so a
     * translation based on it moves nothing.
     */
    default int getTopHeight() {
        return 0;
    }

    default void setBottomBarVisibility(int visibility) {
    }

    default void setTopBarVisibility(int visibility) {
    }

    default int getBottomHeight() {
        return 0;
    }

    default void setTopMargin(int topMargin) {
    }

    default void setContentTopMargin(int topMargin) {
    }
}
