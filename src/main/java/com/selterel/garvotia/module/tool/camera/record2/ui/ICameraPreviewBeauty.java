/*
 * Contract for the camera beauty panel. Whitening, slim and smooth each take an integer level
 * through a progress setter and a label setter, and the panel switches view state with a follow-up
 * Runnable.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

public interface ICameraPreviewBeauty {
    /**
     * Names which choice is highlighted: None, Custom or one of five numbered options.
     */
    public enum HighLight {None, Custom, One, Two, Three, Four, Five}

    public enum ViewState {Main, Custom, Gone}

    ViewState getPreviousViewState();

    void setWhiteningLabel(int level);

    void setSlimProgress(int level);

    void setWhiteningProgress(int level);

    void setSlimLabel(int level);

    void setSmoothProgress(int level);

    void setSmoothLabel(int level);

    ViewState getViewState();

    void switchViewState(ViewState viewState, Runnable runnable);

    HighLight getDefaultHighLight();

    void setHighLight(HighLight highLight);
}
