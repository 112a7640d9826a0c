package com.selterel.garvotia.module.tool.camera.record2.present;

import android.app.Activity;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Controls a recording session: start, pause, stop, cancel and finish, plus countdown, mode and
 * music options. RecordPageHost supplies camera, view, music helper and launch params.
 */
public interface RecordControl {

    interface RecordPageHost {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        MaterialInfo getMaterialInfo();
        CameraPreviewPresenter getCameraPreviewPresenter();
        ToolActivitiesParams getParams();
        IMusicPresentHelper getMusicHelper();
        Activity getActivity();
    }

    void startRecord();

    void setCountdown(int countdown);

    void stop();

    void cancel();

    void pause();

    void setMode(int mode);

    void finish();

    void reset();

    boolean isRecording();

    long getRecordTime();

    long getDuration();

    void onTargetClick(ICameraPreviewView.ClickTarget targetType, Object target, Object data);

    long getElapsedTime();

    void setMusicEnabled(boolean musicEnabled);

}
