/*
 * Switches between camera preview modes. The constructor registers a basic-API listener on the
 * camera from the context, which resets preview progress to 0 whenever the camera connects, and
 * onDestroy unregisters it. swapCamera toggles the preview mode and reselects the filter
 * presenter's current template only when the toggle succeeds.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import com.selterel.moblle.camera.api.basic.BasicAPI;
import com.selterel.garvotia.module.tool.camera.record2.present.ISubPresenter;

/**
 * 负责前后摄像头切换
 */

public class CameraSwapHelperImpl implements ISubPresenter {
    public ISubPresenterContext callbacks;
    public BasicAPI.BasicAPIListener basicListener;

    public CameraSwapHelperImpl(ISubPresenterContext callbacks) {
        this.callbacks = callbacks;

        basicListener = new BasicAPI.BasicAPIListener() {

            @Override
            public void onCameraConnected() {

                callbacks.getPreviewView().setCurrentProgress(0);
            }

            @Override
            public void onCameraDisconnected() {

            }

            @Override
            public void onPreviewStarted() {

            }

            @Override
            public void onPreviewStopped() {

            }

            @Override
            public void onPreviewSizeUpdate() {

            }
        };

        // Registered in the constructor, so the camera must already be initialised. It stays
        // registered until onDestroy.
        callbacks.getCameraPro().getBasicApi().getListeners().register(basicListener);
    }

    @Override
    public void onViewBound() {

    }

    @Override
    public int getPreviewMode() {
        return callbacks.getCameraPro().getPreviewApi().getMode();
    }

    @Override
    public void swapCamera() {
        boolean result = callbacks.getCameraPro().getPreviewApi().toggleMode();

        StringBuilder builder = new StringBuilder();
        builder.append("swapCamera: ")
                .append(result);
        if (result) {
            // The template is reselected only when toggleMode reports success.
            callbacks.getFilterPresenter().selectCurrentTemplate();
        }
    }

    @Override
    public void onDestroy() {
        callbacks.getCameraPro().getBasicApi().getListeners().unRegister(basicListener);
    }
}
