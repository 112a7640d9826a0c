package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.view.View;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.moblle.camera.api.record.RecordApi.RecordStateListener;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.camera.record2.present.CameraPreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.CameraPreviewPresenter.CameraPreviewContext;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewFilterTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * Drives the camera preview UI from record state: keeps one panel open at a time and picks the
 * bottom buttons from the recorded duration against the limits.
 */
public class CameraPreviewPresenterImpl implements CameraPreviewPresenter {

    public CameraPreviewContext host;

    public RecordStateListener recordListener;

    public int maxDuration;
    public int minDuration;

    public CameraPreviewPresenterImpl(CameraPreviewContext host) {
        this.host = host;
        // The limit array is read as {min, max}, so index 0 is the minimum and index 1 the
        // maximum; an array shorter than two throws here.
        int[] recordLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        maxDuration = recordLimit[1];
        minDuration = recordLimit[0];

        // The listener is created and registered in the constructor, so it stays attached until
        // onDestroy unregisters this same instance.
        recordListener = new RecordStateListener() {
            @Override
            public void onRecordStart() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                // The music view stays visible while recording only when a track is chosen, but it
                // is disabled either way so the track cannot change mid-take.
                if (host.getMusicController().getMediaItem() == null) {
                    host.getPreviewView().getMusicView().setVisibility(View.GONE);
                }
                host.getPreviewView().getMusicView().setEnabled(false);

                host.getPreviewView().getRecordControl().setRecording(true);
            }

            @Override
            public void onRecordResume() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                if (host.getMusicController().getMediaItem() == null) {
                    host.getPreviewView().getMusicView().setVisibility(View.GONE);
                }
                host.getPreviewView().getMusicView().setEnabled(false);

                host.getPreviewView().getRecordControl().setRecording(true);
            }

            @Override
            public void onRecordProgress() {

            }

            @Override
            public void onRecordPause() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Show);

                host.getPreviewView().getRecordControl().setRecording(false);
            }

            @Override
            public void onRecordUpdate(RecordInfo recordInfo) {

            }

            @Override
            public void onRecordStop() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Show);

                host.getPreviewView().getRecordControl().setRecording(false);
            }

            @Override
            public void onEffectSet() {

            }
        };
        host.getCameraProvider().getRecordApi().getRecordListeners().register(recordListener);
    }

    @Override
    public void refreshRecordState() {
        ICameraPreviewView view = host.getPreviewView();
        RecordInfo recordInfo = host.getCameraProvider().getRecordApi().getRecordInfo();
        host.getPreviewView().setRecordInfo(recordInfo);
        int duration = host.getCameraProvider().getRecordApi().getRecordInfo().getDuration();
        host.getPreviewView().getCountdownView().setRecordedDuration(duration);
        host.getPreviewView().getCountdownView().setSelectedDuration(duration);
        // The result is discarded; the emptiness test that matters is the one below.
        recordInfo.isEmpty();

        host.getPreviewView().getMusicView().setRecordedDuration(recordInfo.getDuration());

        // Empty takes precedence over duration: an empty record shows Sticker_Music even when
        // minDuration is 0, whereas refreshBottomButtons would show Sticker_Delete_Complete in
        // that case.
        if (host.getCameraProvider().getRecordApi().getRecordInfo().isEmpty()) {
            view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        } else {
            // The comparison is inclusive: with minDuration 3000, a duration of 3000 already
            // offers Complete.
            if (recordInfo.getDuration() >= minDuration) {
                view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
            } else {
                view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
            }
        }
    }

    @Override
    public void showRecordedButtons() {
        ICameraPreviewView view = host.getPreviewView();

        ICameraPreviewBottomOtherButtons buttons = view.getBottomButtons();
        int duration = host.getCameraProvider().getRecordApi().getRecordInfo().getDuration();
        if (duration >= minDuration) {
            buttons.changeViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete, true);
        } else {
            buttons.changeViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete, true);
        }

        view.getRecordControl().setRecorded(true);
    }

    @Override
    public void openMusicPanel() {
        ICameraPreviewView view = host.getPreviewView();
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }

        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setShow( false);
        }

        // Any beauty state but Gone counts as open, and the controller gets onHide so its state
        // matches the view.
        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);

            host.getBeautyController().onSave();
        }

        view.getRecordControl().setTopVisible(false);
        view.getRecordControl().setSideVisible(false);
        view.getMusicView().setShow( true);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);

        view.getRecordControl().setPanelOpen(true);
    }

    @Override
    public void closeAllPanels() {
        ICameraPreviewView view = host.getPreviewView();

        view.getRecordControl().setTopVisible(true);
        view.getRecordControl().setSideVisible(true);
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            // The sticker panel is also told to hide explicitly, beyond the Close state.
            view.getStickerView().setPanelShow( false, null);
        }

        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShow( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setShow( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyController().onSave();
        }

        ICameraPreviewBottomOtherButtons buttons = view.getBottomButtons();
        // Gone and Complete are not listed, so a second call leaves them unchanged.
        switch (buttons.getViewState()) {
            case Sticker_Music:
                buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
                break;
            case Sticker_Delete:
                buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
                break;
            case Sticker_Delete_Complete:
                buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Complete);
                break;
        }
    }

    @Override
    public void openBeautyPanel() {
        ICameraPreviewView view = host.getPreviewView();
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }

        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShow( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setShow( false);
        }

        view.getRecordControl().setTopVisible(false);
        view.getRecordControl().setSideVisible(false);
        view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Main, null);

        host.getBeautyController().onShow();

        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getRecordControl().setPanelOpen(true);
    }

    // Closes the first open panel; returns false when none was open.
    @Override
    public boolean onBackPressed() {
        ICameraPreviewView view = host.getPreviewView();
        view.getRecordControl().setTopVisible(true);
        view.getRecordControl().setSideVisible(true);
        view.getStickerView().setPanelShow( false, null);

        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            // Restores the bottom buttons saved before the panel hid them, rather than recomputing
            // them from the duration.
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);
            return true;
        } else if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);
            return true;
        } else if (view.getCountdownView().isShow()) {

            view.getCountdownView().setShow( false);
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);
            return true;
        } else if (view.getMusicView().isShow()) {
            view.getMusicView().setShow( false);
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);
            return true;
        } else if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);

            host.getBeautyController().onSave();
            return true;
        }


        return false;
    }

    @Override
    public void toggleFilterPanel() {
        ICameraPreviewView view = host.getPreviewView();
        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            view.getBottomButtons().setViewState(view.getBottomButtons().getLastViewState());

            view.getRecordControl().setPanelOpen(false);
            view.getRecordControl().setTopVisible(true);
            view.getRecordControl().setSideVisible(true);
            return;
        }

        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShow( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setShow( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyController().onSave();
        }

        view.getRecordControl().setTopVisible(false);
        view.getRecordControl().setSideVisible(false);
        view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Show);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getRecordControl().setPanelOpen(true);
    }

    @Override
    public void refreshBottomButtons() {
        ICameraPreviewBottomOtherButtons buttons = host.getPreviewView().getBottomButtons();
        int duration = host.getCameraProvider().getRecordApi().getRecordInfo().getDuration();
        if (duration >= minDuration) {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
        } else if (duration == 0) {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        } else {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
        }
    }

    @Override
    public void openDurationPanel() {
        ICameraPreviewView view = host.getPreviewView();
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }

        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShow( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyController().onSave();
        }

        view.getRecordControl().setTopVisible(false);
        view.getRecordControl().setSideVisible(false);
        view.getCountdownView().setShow( true);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getRecordControl().setPanelOpen(true);
    }

    @Override
    public void openStickerPanel() {
        ICameraPreviewView view = host.getPreviewView();
        view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Show_Sticker);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getRecordControl().setPanelOpen(true);

        view.getRecordControl().setTopVisible(false);
        view.getRecordControl().setSideVisible(false);
    }

    @Override
    public void onDestroy() {
        host.getCameraProvider().getRecordApi().getRecordListeners().unRegister(recordListener);
    }
}
