/*
 * Declares what a tab presenter uses to rearrange the lyric editor's screen: it can read and set
 * the top margins of the tool container, yes/no bar and action bar, shift them by translation,
 * show or hide the yes/no bar and title, add tool views and register the project callback.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.view.View;

/**
 * The lyric editor's screen as its tab presenter moves it: the tool container the tab views go
 * into, the yes/no bar, the action (play) bar and the title, each by its margin and translation.
 */
public interface EditorLayoutHolder extends EditorProgressView {
    void setToolBarTranslation(int translationY);

    void setYesNoTranslation(int translationY);

    void setYesNoTopMargin(int topMargin);

    int getYesNoTopMargin();

    void dismissYesNo();

    void showYesNo();

    void onFullScreenChanged(boolean isFullScreen);

    int getToolContainerTopMargin();

    void setToolContainerTopMargin(int topMargin);

    void addToolView(View view);

    void registerProjectCallback();

    void setActionBarTranslation(int translationY);

    int getActionBarTopMargin();

    void setActionBarTopMargin(int topMargin);

    void hideTitle();

    void showTitle();
}
