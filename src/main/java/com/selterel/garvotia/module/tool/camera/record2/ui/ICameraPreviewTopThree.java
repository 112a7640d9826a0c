package com.selterel.garvotia.module.tool.camera.record2.ui;

/**
 * This getter is named getState, unlike getViewState elsewhere.
 */
public interface ICameraPreviewTopThree {
    public enum ViewState {Show, Gone}

    void setViewState(ViewState viewState);

    ViewState getState();
}
