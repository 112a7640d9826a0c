package com.selterel.garvotia.module.tool.camera.record2.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * A sub-presenter bound to the preview view (here the camera switch). Its context exposes the
 * filter presenter.
 */
public interface ISubPresenter {
    interface ISubPresenterContext {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        FilterPresenter getFilterPresenter();
    }

    void onViewBound();

    int getPreviewMode();

    void swapCamera();

    void onDestroy();
}
