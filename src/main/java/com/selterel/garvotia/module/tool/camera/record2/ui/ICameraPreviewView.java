/*
 * Contract between the camera preview screen and its host. The view exposes progress, flash, focus
 * and reset calls plus getters for each sub-view interface declared in this package. The host
 * implements PreviewListener, through which the view reports taps, zoom, beauty slider changes,
 * back, complete and camera swap, and from which it pulls the touch listener, music name, material
 * and music callback.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import android.view.View;
import android.view.ViewGroup;

import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordButton;

public interface ICameraPreviewView {
    /**
     * Identifies which control was tapped. Values are passed to PreviewListener's onTargetSelected
     * and onTargetClick.
     */
    public enum ClickTarget {
        SwapCamera,
        Filter,
        FilterClose,
        Complete,
        DeleteClip,
        StickerIcon,
        MusicIcon,
        MusicTitle,
        MusicTrimClose,
        MusicDelete,
        MusicDeleteCheckSure,
        MusicDeleteCheckCancel,
        MusicReselect,
        FilterTemplate,
        StickerTemplate,
        StickerClose,
        StickerClear,
        Test,
        Back,
        BackIcon,
        BackCheckSure,
        BackCheckCancel,
        CountDownIcon,
        CountDown3,
        CountDown5,
        CountDownOff,
        CountDownClose,
        SpeedIcon,
        SpeedSlow,
        SpeedNormal,
        SpeedFast,
        BeautyIcon,
        BeautyLevel,
        BeautyCustom,
        BeautyCustomBack,
        BeautyClose
    }

    /**
     * Implemented by the host. Most calls report user input, while the four getters let the view
     * pull what it needs from the host.
     */
    public interface PreviewListener {
        void onZoomChanged(int index, boolean fine);

        void onStickerToggle(boolean show);

        /**
         * The changing flag separates updates during a drag from a finished change, and the same
         * pattern is used for slim and smooth.
         */
        void onWhiteningChanged(int value, boolean changing);

        void onSlimChanged(int value, boolean changing);

        void onSmoothChanged(int value, boolean changing);

        void onTargetSelected(ClickTarget target);

        /**
         * from and to are untyped, so each receiver must know what the given target passes.
         */
        void onTargetClick(ClickTarget target, Object from, Object to);

        void onBackPressed();

        void onComplete();

        void onSwapCamera();

        CameraTouchView.TouchListener getTouchListener();

        String getMusicName();

        MaterialInfo getMaterial();

        IMusicPresentHelper.IMusicPresentCallback getMusicCallback();
    }

    public void updateRecordInfo(RecordInfo recordInfo);

    public void setFlashMode(int flashMode);

    public void setCurrentProgress(int progress);

    public void setTotalProgress(int progress);

    public View getContentView();

    /**
     * Each getter below returns the sub-view that owns one part of the preview, letting callers
     * work with a narrow interface.
     */
    public ICameraPreviewTopThree getTopThreeView();

    public ICameraPreviewFilterTool getFilterTool();

    public ICameraPreviewStickerTool getStickerView();

    public ICameraPreviewLayout getLayoutView();

    public ICameraPreviewCountdown getCountdownView();

    public ICameraPreviewBottomOtherButtons getBottomButtons();

    public ViewGroup getRootLayout();

    public void onTouchFocus(float x, float y);

    public void resetView();

    public ICameraPreviewMusic getMusicView();

    public ICameraPreviewPanel getPanelView();

    public ICameraPreviewBeauty getBeautyView();

    public ICameraPreviewRecordControl getRecordControl();

    public View getToolPanel();

    public RecordButton getRecordButton();
}
