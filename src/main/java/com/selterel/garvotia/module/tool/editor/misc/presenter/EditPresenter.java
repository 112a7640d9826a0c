/*
 * Contract for the editor screen's presenter. It covers setup from a launch Bundle, the listeners
 * it hands to the host activity and the lyric view holder, and the exit and teardown calls.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.os.Bundle;

import com.dordeno.vivashow.editor.EditorCallback;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorLayoutHolder;

/**
 * Presenter for the editor screen. The views it works on are handed over through attachViews.
 */
public interface EditPresenter {
    void exitEditor();

    void setActivityListener(EditorCallback listener);

    EditorFragment.LyricViewHolder.LyricActionListener getLyricViewHolderListener();

    void attachViews(EditorFragment fragment, EditPlayerFragment playerFragment, EditorLayoutHolder holder);

    /**
     * Derives the EditorFragment.ViewType from the launch arguments, so it needs the Bundle the
     * screen was started with.
     */
    EditorFragment.ViewType parseArguments(Bundle bundle);

    void onDestroy();
}
