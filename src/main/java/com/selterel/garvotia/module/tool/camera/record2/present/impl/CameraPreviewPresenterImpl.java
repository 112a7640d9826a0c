/*
 * Drives the camera preview screen's panels and bottom buttons from recording events and user
 * actions, reading every view and presenter through the shared host context. The constructor reads
 * the minimum and maximum record limits from the tools service. It then registers a record-state
 * listener that hides the top controls while recording and restores them on pause or stop, and
 * onDestroy must unregister that same instance. Each open method closes whichever sticker, filter,
 * music, countdown or beauty panel is showing, hides the top and countdown areas and the bottom
 * buttons, then shows its own panel; closeAllPanels, onBackPressed and toggleFilterPanel undo
 * this. Bottom-button states are picked by comparing the clip set's total duration with
 * minDuration.
 */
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

public class CameraPreviewPresenterImpl implements CameraPreviewPresenter {

    /**
     * Source of every view, presenter and the camera; methods re-read through it on each call
     * rather than caching views.
     */
    public CameraPreviewContext host;

    public RecordStateListener recordListener;

    /**
     * Record limits from the tools service; minDuration decides whether the Complete button is
     * offered in the button states below.
     */
    public int maxDuration;
    public int minDuration;

    public CameraPreviewPresenterImpl(CameraPreviewContext host) {
        this.host = host;
        // The limits array is read as index 0 for the minimum and index 1 for the maximum, so it
        // must hold at least two entries.
        int[] recordLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        maxDuration = recordLimit[1];
        minDuration = recordLimit[0];

        // Started and resumed run the same steps, as do paused and stopped, so the two pairs must
        // be kept in step when either is changed.
        recordListener = new RecordStateListener() {
            @Override
            public void onRecordStarted() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                // The music volume control is hidden only when no music item is chosen; with music
                // selected it keeps its current visibility.
                if (host.getMusicPresenter().getMediaItem() == null) {
                    host.getPreviewView().getMusicView().setMusicVolume(View.GONE);
                }
                host.getPreviewView().getMusicView().setLoading(false);

                host.getPreviewView().getLayoutView().setSpeedVisible(true);
            }

            @Override
            public void onRecordResumed() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                if (host.getMusicPresenter().getMediaItem() == null) {
                    host.getPreviewView().getMusicView().setMusicVolume(View.GONE);
                }
                host.getPreviewView().getMusicView().setLoading(false);

                host.getPreviewView().getLayoutView().setSpeedVisible(true);
            }

            @Override
            public void onToggleRecord() {

            }

            @Override
            public void onRecordPaused() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Show);

                host.getPreviewView().getLayoutView().setSpeedVisible(false);
            }

            @Override
            public void onRecordTimeUpdate(RecordInfo recordInfo) {

            }

            @Override
            public void onRecordStopped() {
                host.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Show);

                host.getPreviewView().getLayoutView().setSpeedVisible(false);
            }

            @Override
            public void onEffectSet() {

            }
        };
        // Registered for the presenter's whole life; unless onDestroy removes it, the record API
        // keeps calling into these views.
        host.getCameraPro().getRecordApi().getListeners().register(recordListener);
    }

    /**
     * Pushes the clip set to the view, restarts the countdown from the total recorded duration and
     * moves the music trim start to that same total. Bottom buttons follow: an empty clip set
     * gives Sticker_Music, otherwise a total at or above minDuration gives
     * Sticker_Delete_Complete, else Sticker_Delete; with minDuration 3000 and a total of 1200 the
     * result is Sticker_Delete.
     */
    @Override
    public void refreshRecordState() {
        ICameraPreviewView view = host.getPreviewView();
        RecordInfo recordInfo = host.getCameraPro().getRecordApi().getClipSet();
        host.getPreviewView().updateRecordInfo(recordInfo);
        int duration = host.getCameraPro().getRecordApi().getClipSet().getTotalDuration();
        host.getPreviewView().getCountdownView().setCountdownRemaining(duration);
        host.getPreviewView().getCountdownView().startCountdown(duration, true, false);
        recordInfo.isEmpty();

        // The music trim start follows the length already recorded.
        host.getPreviewView().getMusicView().setTrimStart(recordInfo.getTotalDuration());

        if (host.getCameraPro().getRecordApi().getClipSet().isEmpty()) {
            view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        } else {
            if (recordInfo.getTotalDuration() >= minDuration) {
                view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
            } else {
                view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
            }
        }
    }

    /**
     * Uses switchState rather than setViewState and has no empty case, so a total of 0 gives
     * Sticker_Delete unless minDuration is 0, in which case it gives Sticker_Delete_Complete.
     */
    @Override
    public void showRecordedButtons() {
        ICameraPreviewView view = host.getPreviewView();

        ICameraPreviewBottomOtherButtons buttons = view.getBottomButtons();
        int duration = host.getCameraPro().getRecordApi().getClipSet().getTotalDuration();
        if (duration >= minDuration) {
            buttons.switchState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete, true);
        } else {
            buttons.switchState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete, true);
        }

        view.getLayoutView().setFilterVisible(true);
    }

    /**
     * Closes each other panel that is showing, then hides the top and countdown areas and the
     * bottom buttons before showing the music view.
     */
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
            view.getCountdownView().setCountdownEnabled( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);

            // Beauty settings are saved only when the beauty panel was actually open, and after it
            // is hidden.
            host.getBeautyPresenter().onSave();
        }

        view.getLayoutView().setTopVisible(false);
        view.getLayoutView().setCountdownVisible(false);
        view.getMusicView().setShown( true);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);

        view.getLayoutView().setBeautyVisible(true);
    }

    /**
     * Restores the top and countdown areas, closes every open panel, then maps the bottom buttons:
     * Sticker_Music and Sticker_Delete become Gone, and Sticker_Delete_Complete becomes Complete.
     * Any other state is left as it is because the switch has no default.
     */
    @Override
    public void closeAllPanels() {
        ICameraPreviewView view = host.getPreviewView();

        view.getLayoutView().setTopVisible(true);
        view.getLayoutView().setCountdownVisible(true);
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            // Sticker tips are cleared only when the sticker panel was open.
            view.getStickerView().hideTips();
        }

        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShown( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setCountdownEnabled( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyPresenter().onSave();
        }

        ICameraPreviewBottomOtherButtons buttons = view.getBottomButtons();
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

    /**
     * Unlike the other open methods it does not check whether beauty is already showing; it always
     * switches to Main and calls onShow. The music view is closed here, whereas openMusicPanel
     * closes beauty and saves it.
     */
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
            view.getMusicView().setShown( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setCountdownEnabled( false);
        }

        view.getLayoutView().setTopVisible(false);
        view.getLayoutView().setCountdownVisible(false);
        view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Main, null);

        host.getBeautyPresenter().onShow();

        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getLayoutView().setBeautyVisible(true);
    }

    // Closes the first open panel; returns false when none was open.
    @Override
    public boolean onBackPressed() {
        // The top and countdown areas are restored and sticker tips hidden before any check, so
        // this happens even when the method returns false.
        ICameraPreviewView view = host.getPreviewView();
        view.getLayoutView().setTopVisible(true);
        view.getLayoutView().setCountdownVisible(true);
        view.getStickerView().hideTips();

        // The checks run in a fixed order (sticker, filter, countdown, music, beauty), and only
        // the first open panel is closed. Bottom buttons return to their primary state.
        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);
            return true;
        } else if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);
            return true;
        } else if (view.getCountdownView().isShow()) {

            view.getCountdownView().setCountdownEnabled( false);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);
            return true;
        } else if (view.getMusicView().isShow()) {
            view.getMusicView().setShown( false);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);
            return true;
        } else if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);

            // Only the beauty branch saves, after the panel is hidden, matching the close steps
            // elsewhere.
            host.getBeautyPresenter().onSave();
            return true;
        }


        return false;
    }

    /**
     * If the filter panel is showing, this closes it and restores the buttons and top areas, then
     * returns early. Otherwise it closes the other panels, saving beauty if it was open, and opens
     * the filter panel.
     */
    @Override
    public void toggleFilterPanel() {
        ICameraPreviewView view = host.getPreviewView();
        if (view.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            view.getBottomButtons().setViewState(view.getBottomButtons().getPrimaryState());

            view.getLayoutView().setBeautyVisible(false);
            view.getLayoutView().setTopVisible(true);
            view.getLayoutView().setCountdownVisible(true);
            return;
        }

        if (view.getStickerView().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }

        if (view.getMusicView().isShow()) {
            view.getMusicView().setShown( false);
        }

        if (view.getCountdownView().isShow()) {
            view.getCountdownView().setCountdownEnabled( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyPresenter().onSave();
        }

        view.getLayoutView().setTopVisible(false);
        view.getLayoutView().setCountdownVisible(false);
        view.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Show);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getLayoutView().setBeautyVisible(true);
    }

    /**
     * The order of checks matters: the minDuration test runs first. With minDuration 3000, a total
     * of 0 gives Sticker_Music, 1500 gives Sticker_Delete and 3000 gives Sticker_Delete_Complete.
     * If minDuration were 0, a total of 0 would give Sticker_Delete_Complete instead.
     */
    @Override
    public void refreshBottomButtons() {
        ICameraPreviewBottomOtherButtons buttons = host.getPreviewView().getBottomButtons();
        int duration = host.getCameraPro().getRecordApi().getClipSet().getTotalDuration();
        if (duration >= minDuration) {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
        } else if (duration == 0) {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        } else {
            buttons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
        }
    }

    /**
     * Closes the sticker, filter, music and beauty panels, then enables the countdown view, which
     * is the panel this method shows.
     */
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
            view.getMusicView().setShown( false);
        }

        if (view.getBeautyView().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            view.getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            host.getBeautyPresenter().onSave();
        }

        view.getLayoutView().setTopVisible(false);
        view.getLayoutView().setCountdownVisible(false);
        view.getCountdownView().setCountdownEnabled( true);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getLayoutView().setBeautyVisible(true);
    }

    /**
     * Unlike the other open methods it does not close the filter, music, countdown or beauty
     * panels first; it only shows stickers and hides the surrounding controls.
     */
    @Override
    public void openStickerPanel() {
        ICameraPreviewView view = host.getPreviewView();
        view.getStickerView().setViewState(ICameraPreviewStickerTool.ViewState.Show_Sticker);
        view.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        view.getLayoutView().setBeautyVisible(true);

        view.getLayoutView().setTopVisible(false);
        view.getLayoutView().setCountdownVisible(false);
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instance registered in the constructor.
        host.getCameraPro().getRecordApi().getListeners().unRegister(recordListener);
    }
}
