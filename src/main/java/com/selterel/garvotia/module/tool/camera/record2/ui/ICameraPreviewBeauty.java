package com.selterel.garvotia.module.tool.camera.record2.ui;

public interface ICameraPreviewBeauty {
    /**
     * Which beauty choice is highlighted: none, custom, or one of five levels.
     */
    public enum HighLight {None, Custom, One, Two, Three, Four, Five}

    /**
     * Nested enum, distinct from the other ViewState enums in this package.
     */
    public enum ViewState {Main, Custom, Gone}

    ViewState getMainState();

    void setBeautyLevel(int level);

    void setRedLevel(int level);

    void setSkinLevel(int level);

    void setFaceLevel(int level);

    void setWhitenLevel(int level);

    void setSmoothLevel(int level);

    ViewState getViewState();

    void switchView(ViewState viewState, Runnable runnable);

    HighLight getHighLight();

    void setHighLight(HighLight highLight);
}
