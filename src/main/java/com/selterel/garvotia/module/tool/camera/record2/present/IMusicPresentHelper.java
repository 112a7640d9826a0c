/*
 * Contract for background music on the camera screen: loading or restoring a track, previewing it
 * or playing it alongside recording, trimming its range and returning the result as out-params. A
 * callback interface carries trim and click events back to the caller. The context gives access to
 * the view, camera, record control, preview presenter and activity.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface IMusicPresentHelper {

    interface IMusicPresentCallback {

        void onTrimOpen();

        void onTrimConfirm();

        /**
         * Both trim callbacks take the same start, end and touch-up arguments.
         */
        void onTrimRangeChanged(int start, int end, boolean isTouchUp);

        void onTrimPositionChanged(int start, int end, boolean isTouchUp);

        void onClick(ICameraPreviewView.ClickTarget targetType, Object target, Object data);

    }

    interface IMusicPresentContext {
        ICameraPreviewView getPreviewView();
        ICameraPro getCameraPro();
        RecordControl getRecordControl();
        CameraPreviewPresenter getClipPresenter();
        FragmentActivity getActivity();
    }

    /**
     * Values reported by getPlayState; AutoPause pairs with playAutoPausePreview and the autoPause
     * flag of setRecordVideo.
     */
    enum PlayState {
        None,

        Preview,

        Record,

        AutoPause
    }

    void loadTestMusic();

    void setRecordTime(int duration);

    void restoreMusic(MusicOutParams outParams);

    void setRecordVideo(String recordVideo, boolean autoPause);

    void startRecordPlayback();

    void pauseMusic();

    void playPreview();

    void pausePreview();

    void stopPlayer();

    int[] getMusicRange();

    MediaItem getMediaItem();

    PlayState getPlayState();

    void playAutoPausePreview();

    void onDestroy();

    void setPreviewRange(int start, int end);

    void updateMusicRange(int start, int end);

    boolean isRecordMode();

    MusicOutParams getMusicOutParams();

    /**
     * The sticker flow calls this with a sticker's audio path and loop flag, or with null and
     * false when the sticker has no audio.
     */
    void setAudio(String audioFile, boolean loop);

    IMusicPresentCallback getClickListener();

}
