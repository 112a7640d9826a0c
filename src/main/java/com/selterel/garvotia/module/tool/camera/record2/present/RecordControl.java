/*
 * Contract for recording control. It covers the countdown before capture, maximum and current
 * duration, press state, start and stop, delete mode and the material statistics upload. Its host
 * gives access to the preview view, camera, material, launch parameters, music presenter and
 * activity.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import android.app.Activity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface RecordControl {

    interface RecordPageHost {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterial();
        CameraPreviewPresenter getClipPresenter();
        ToolActivitiesParams getToolActivitiesParams();
        IMusicPresentHelper getMusicPresenter();
        Activity getActivity();
    }

    void onCameraClick(ICameraPreviewView.ClickTarget target, Object from, Object to);

    void uploadMaterialStats();

    /**
     * Durations are set as int but read back as long.
     */
    long getCountdownMillis();

    void onCountdownFinished();

    void setMaxDuration(int maxDuration);

    long getMaxDuration();

    void setCurrentDuration(int duration);

    void cancelCountdown();

    long getCurrentDuration();

    void setPressed(boolean status);

    void startRecording();

    void toggleDeleteMode();

    boolean isCountingDown();

    void stop();

}
