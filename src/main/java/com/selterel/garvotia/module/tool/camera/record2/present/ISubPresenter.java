package com.selterel.garvotia.module.tool.camera.record2.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * A presenter that can be shown and hidden; getType tells instances apart. Its context exposes the
 * filter presenter.
 */
public interface ISubPresenter {
    interface ISubPresenterContext {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        FilterPresenter getFilterPresenter();
    }

    int getType();

    void show();

    void hide();

    void onDestroy();
}
