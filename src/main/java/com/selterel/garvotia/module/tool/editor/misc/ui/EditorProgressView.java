/*
 * Setters through which the play bar receives playback position, total length, the visibility of
 * the bar and its seek bar, and the playing state; the interface keeps no state of its own.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

/**
 * The editor's play bar as the action bar presenter drives it: the progress and length of the
 * playback, the playing state, and whether the bar and its seek bar show.
 */
public interface EditorProgressView {
    void setProgress(int progress);

    void setTotalProgress(int total);

    void setActionBarVisibility(int visibility);

    void setSeekBarVisibility(int visibility);

    void setPlayingState(boolean playing);
}
