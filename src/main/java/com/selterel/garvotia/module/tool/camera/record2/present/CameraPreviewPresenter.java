/*
 * Contract for the camera preview screen's controller: opening and closing panels, refreshing
 * record state and bottom buttons, back handling and teardown. Its context hands over the preview
 * view, the camera handle and the presenters returned as the beauty and music presenters.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface CameraPreviewPresenter {

    interface CameraPreviewContext {

        ICameraPreviewView getPreviewView();

        ICameraPro getCameraPro();

        IRecordPresenter getBeautyPresenter();

        IMusicPresentHelper getMusicPresenter();

    }

    void refreshRecordState();

    void showRecordedButtons();

    void openMusicPanel();

    void closeAllPanels();

    boolean onBackPressed();

    void onDestroy();

    void openBeautyPanel();

    void toggleFilterPanel();

    void refreshBottomButtons();

    void openDurationPanel();

    void openStickerPanel();

}
