/*
 * Contract for the secondary bottom buttons, whose view state covers sticker music, sticker delete
 * modes, complete and hidden, plus a recording speed state and the current media item.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface ICameraPreviewBottomOtherButtons {
    public enum ViewState {Sticker_Music, Sticker_Delete, Sticker_Delete_Complete, Complete, Gone}

    public enum SpeedState {Slow, Normal, Fast}

    ViewState getViewState();

    ViewState getPrimaryState();

    void setViewState(ViewState viewState);

    /**
     * Unlike setViewState, this takes a flag that chooses whether the change is animated.
     */
    void switchState(ViewState viewState, boolean animate);

    void setMediaItem(MediaItem mediaItem);

    void setSpeedState(SpeedState speedState);

    boolean isDeleteMode();

    void setDeleteEnabled(boolean enabled);
}
