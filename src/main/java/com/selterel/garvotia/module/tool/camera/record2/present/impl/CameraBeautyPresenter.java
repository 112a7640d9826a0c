/*
 * Keeps the camera's beauty settings (a preset level or custom white, smooth and slim values) in
 * step across saved preferences, the live beauty engine and the preview's beauty panel. The
 * constructor reads the four saved values, derives the current trio from the level and registers a
 * listener that pushes the settings to the engine whenever the preview starts. Clicks from the
 * panel switch between presets 0 to 5 and custom mode (level -1), while the three setters feed
 * slider values to both the engine and the panel. onSave and onDestroy write the same four values
 * back under the same keys, so the next instance starts where this one stopped.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.view.View;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.moblle.camera.api.basic.BasicAPI;
import com.selterel.moblle.camera.api.beauty.BeautyAPI;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.IRecordPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public class CameraBeautyPresenter implements IRecordPresenter {
    /**
     * Preference keys read by the constructor and written by onSave and onDestroy, so both sides
     * must use the same key for a value to survive.
     */
    public static final String KEY_BEAUTY_LEVEL = "sp_camera_beauty_custom_level";
    public static final String KEY_BEAUTY_WHITE = "sp_camera_beauty_custom_white";
    public static final String KEY_BEAUTY_SMOOTH = "sp_camera_beauty_custom_smooth";
    public static final String KEY_BEAUTY_SLIM = "sp_camera_beauty_custom_slim";
    /**
     * Host that supplies the activity, camera API, preview view and clip presenter; every method
     * reaches the engine and widgets through it.
     */
    public IRecordPresenterContext view;
    /**
     * Custom-mode values: what level -1 applies, and what the sliders show and edit.
     */
    public int whiteLevel = 45;
    public int smoothLevel = 60;
    public int slimLevel = 45;
    /**
     * Values applied for the active mode; for presets they come from the level table, and they can
     * lag behind the custom values after switching to custom until a slider moves.
     */
    public int currentWhite = 45;
    public int currentSmooth = 60;
    /**
     * The constructor's switch overwrites this for any stored level from -1 to 5; for any other
     * stored level the current trio stays 45, 60, 0.
     */
    public int currentSlim = 0;
    /**
     * -1 means custom, 0 to 5 are presets, and 0 turns all three effects off.
     */
    public int beautyLevel = 3;

    /**
     * Registered at the end of the constructor so each preview start reapplies the settings to the
     * engine.
     */
    public BasicAPI.BasicAPIListener apiListener;

    public CameraBeautyPresenter(IRecordPresenterContext context) {
        this.view = context;
        // Defaults match the field initialisers, so with nothing stored the presenter behaves like
        // preset 3 with custom values 45/60/45.
        beautyLevel = PrefUtils.getInt(context.getActivity(), KEY_BEAUTY_LEVEL, 3);
        whiteLevel = PrefUtils.getInt(context.getActivity(), KEY_BEAUTY_WHITE, 45);
        smoothLevel = PrefUtils.getInt(context.getActivity(), KEY_BEAUTY_SMOOTH, 60);
        slimLevel = PrefUtils.getInt(context.getActivity(), KEY_BEAUTY_SLIM, 45);
        // Preset table: each step adds 15 to white and slim and 20 to smooth, for example level 4
        // gives 60/80/60. Level -1 copies the custom values.
        switch (beautyLevel) {
            case -1: {
                currentWhite = whiteLevel;
                currentSmooth = smoothLevel;
                currentSlim = slimLevel;
            }
            break;
            case 0: {
                currentWhite = 0;
                currentSmooth = 0;
                currentSlim = 0;
            }
            break;
            case 1: {
                currentWhite = 15;
                currentSmooth = 20;
                currentSlim = 15;
            }
            break;
            case 2: {
                currentWhite = 30;
                currentSmooth = 40;
                currentSlim = 30;
            }
            break;
            case 3: {
                currentWhite = 45;
                currentSmooth = 60;
                currentSlim = 45;
            }
            break;
            case 4: {
                currentWhite = 60;
                currentSmooth = 80;
                currentSlim = 60;
            }
            break;
            case 5: {
                currentWhite = 75;
                currentSmooth = 100;
                currentSlim = 75;
            }
            break;
        }

        apiListener = new BasicAPI.BasicAPIListener() {
            @Override
            public void onCameraConnected() {

            }

            @Override
            public void onPreviewStarted() {
                // Runs on every preview start, so the engine gets the settings again after each
                // restart; sharpen, skin colour and HongRun are fixed here and not
                // user-controlled.
                BeautyAPI beautyAPI = view.getCameraApi().getBeautyApi();
                beautyAPI.setSharpen(5);
                beautyAPI.setSkinColor(20);
                beautyAPI.setHongRun(40);

                // Custom mode reads the custom fields directly, and presets use the current trio
                // set from the table or a click.
                if (beautyLevel == -1) {
                    beautyAPI.setWhite(whiteLevel);
                    beautyAPI.setSoftSkin(smoothLevel);
                    beautyAPI.setSlim(slimLevel);
                } else {
                    beautyAPI.setWhite(currentWhite);
                    beautyAPI.setSoftSkin(currentSmooth);
                    beautyAPI.setSlim(currentSlim);
                }
            }

            @Override
            public void onPreviewSizeUpdate() {

            }

            @Override
            public void onPreviewStopped() {

            }

            @Override
            public void onCameraDisconnected() {

            }
        };
        // Registration comes after every field is assigned, so the listener never reads values the
        // constructor has not set yet.
        context.getCameraApi().getBasicApi().getListeners().register(apiListener);
    }


    /**
     * Guards the one-time widget setup and entry report in onShow.
     */
    public boolean firstShow = true;

    @Override
    public void onShow() {
        // The tool panel is shown on every call, but widget state is pushed only on the first.
        setPanelVisibility(View.VISIBLE);
        if (firstShow) {
            firstShow = false;
            ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
            //控件的显示
            switch (beautyLevel) {
                case -1: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.Custom);
                }
                break;
                case 0: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.None);
                }
                break;
                case 1: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.One);
                }
                break;
                case 2: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.Two);
                }
                break;
                case 3: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.Three);
                }
                break;
                case 4: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.Four);
                }
                break;
                case 5: {
                    controller.setHighLight(ICameraPreviewBeauty.HighLight.Five);
                }
                break;
            }
            // Sliders and labels always show the custom values, even when a preset is highlighted.
            controller.setSmoothProgress(smoothLevel);
            controller.setSmoothLabel(smoothLevel);
            controller.setWhiteningProgress(whiteLevel);
            controller.setWhiteningLabel(whiteLevel);
            controller.setSlimProgress(slimLevel);
            controller.setSlimLabel(slimLevel);

            // Reported once per presenter instance, because firstShow is cleared above.
            CameraRecordHelper.getInstance().reportBeautyEnter();
        }
    }

    @Override
    public void onClick(ICameraPreviewView.ClickTarget target, Object value, Object value2) {
        // Targets not listed here are ignored.
        switch (target) {
            case BeautyClose: {
                view.getClipPresenter().closeAllPanels();
            }
            break;
            case BeautyIcon: {
                view.getClipPresenter().openBeautyPanel();
            }
            break;
            case BeautyLevel: {
                // Only an Integer matching 0 to 5 changes anything; other values leave the level,
                // engine and highlight untouched. Each branch sets the level and its preset trio,
                // pushes the trio to the engine and moves the highlight, for example 2 gives
                // 30/40/30 and HighLight.Two.
                if (value instanceof Integer) {
                    if (value == Integer.valueOf(0)) {
                        beautyLevel = 0;
                        currentWhite = 0;
                        currentSmooth = 0;
                        currentSlim = 0;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.None);
                    } else if (value == Integer.valueOf(1)) {
                        beautyLevel = 1;
                        currentWhite = 15;
                        currentSmooth = 20;
                        currentSlim = 15;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.One);
                    } else if (value == Integer.valueOf(2)) {
                        beautyLevel = 2;
                        currentWhite = 30;
                        currentSmooth = 40;
                        currentSlim = 30;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.Two);
                    } else if (value == Integer.valueOf(3)) {
                        beautyLevel = 3;
                        currentWhite = 45;
                        currentSmooth = 60;
                        currentSlim = 45;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.Three);
                    } else if (value == Integer.valueOf(4)) {
                        beautyLevel = 4;
                        currentWhite = 60;
                        currentSmooth = 80;
                        currentSlim = 60;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.Four);
                    } else if (value == Integer.valueOf(5)) {
                        beautyLevel = 5;
                        currentWhite = 75;
                        currentSmooth = 100;
                        currentSlim = 75;

                        view.getCameraApi().getBeautyApi().setWhite(currentWhite);
                        view.getCameraApi().getBeautyApi().setSoftSkin(currentSmooth);
                        view.getCameraApi().getBeautyApi().setSlim(currentSlim);

                        ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                        controller.setHighLight(ICameraPreviewBeauty.HighLight.Five);
                    }
                }
            }
            break;
            case BeautyCustom: {
                // Custom mode applies the custom trio to the engine but leaves the current fields
                // as they were; they only match the custom values once a slider setter runs.
                beautyLevel = -1;
                view.getCameraApi().getBeautyApi().setWhite(whiteLevel);
                view.getCameraApi().getBeautyApi().setSoftSkin(smoothLevel);
                view.getCameraApi().getBeautyApi().setSlim(slimLevel);

                ICameraPreviewBeauty controller = view.getPreviewView().getBeautyView();
                controller.setHighLight(ICameraPreviewBeauty.HighLight.Custom);
                // Switches the panel to the custom slider screen and hides the tool panel;
                // BeautyCustomBack reverses both.
                controller.switchViewState(ICameraPreviewBeauty.ViewState.Custom, null);
                setPanelVisibility(View.GONE);
            }
            break;
            case BeautyCustomBack: {
                // Returns to the preset screen without changing the level, so the engine keeps the
                // custom values until a preset is clicked.
                view.getPreviewView().getBeautyView().switchViewState(ICameraPreviewBeauty.ViewState.Main, null);
                setPanelVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void setSmooth(int value, boolean isFromUser) {
        // Writes both the custom and current value whatever the mode, so moving a slider while a
        // preset is active also changes what custom mode later applies; the level itself stays as
        // it is.
        smoothLevel = value;
        currentSmooth = value;
        view.getCameraApi().getBeautyApi().setSoftSkin(value);
        view.getPreviewView().getBeautyView().setSmoothProgress(value);
    }

    @Override
    public void setSlim(int value, boolean isFromUser) {
        // Same pattern as setSmooth, applied to slim.
        slimLevel = value;
        currentSlim = value;
        view.getCameraApi().getBeautyApi().setSlim(value);
        view.getPreviewView().getBeautyView().setSlimProgress(value);
    }

    @Override
    public void setWhite(int value, boolean isFromUser) {
        // Same pattern as setSmooth, applied to whitening.
        whiteLevel = value;
        currentWhite = value;
        view.getCameraApi().getBeautyApi().setWhite(value);
        view.getPreviewView().getBeautyView().setWhiteningProgress(value);
    }

    @Override
    public void onSave() {
        // Persists the four values under the constructor's keys so the next presenter restores
        // them.
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_LEVEL, beautyLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_WHITE, whiteLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_SMOOTH, smoothLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_SLIM, slimLevel);
        String beautyEffect;

        // Maps the level to a report label: -1 to custom, 0 to 5 to their digits, anything else to
        // the default label.
        switch (beautyLevel) {
            case -1: {
                beautyEffect = "custom";
            }
            break;
            case 0: {
                beautyEffect = String.valueOf(0);
            }
            break;
            case 1: {
                beautyEffect = String.valueOf(1);
            }
            break;
            case 2: {
                beautyEffect = String.valueOf(2);
            }
            break;
            case 3: {
                beautyEffect = String.valueOf(3);
            }
            break;
            case 4: {
                beautyEffect = String.valueOf(4);
            }
            break;
            case 5: {
                beautyEffect = String.valueOf(5);
            }
            break;
            default: {
                beautyEffect = "unknow";
            }
        }

        // The report carries white and smooth from the current fields but not slim.
        CameraRecordHelper.getInstance().reportBeautyResult(beautyEffect, currentWhite, currentSmooth);
        // Shows the tool panel again, which BeautyCustom hid.
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the preview's tool panel; used on show, on entering and leaving custom mode,
     * and after save.
     */
    public final void setPanelVisibility(int visibility) {
        view.getPreviewView().getToolPanel().setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        // Same writes as onSave without the report, so the settings are stored even when onSave
        // was not called.
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_LEVEL, beautyLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_WHITE, whiteLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_SMOOTH, smoothLevel);
        PrefUtils.putInt(view.getActivity(), KEY_BEAUTY_SLIM, slimLevel);
    }
}
