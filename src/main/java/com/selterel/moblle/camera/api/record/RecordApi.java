/*
 * Defines video recording: start, pause, resume, discard and finish, plus speed, audio, the
 * recorded clip set and the output size. Callers follow recording progress by adding a
 * RecordStateListener to getListeners. RecordContext supplies the camera manager that
 * implementations drive.
 */
package com.selterel.moblle.camera.api.record;

import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.bean.RecordInfo;

public interface RecordApi extends CameraStickerBase {

    void discardRecording();

    void setSpeed(float x);

    RecordInfo getClipSet();

    void pauseRecording();

    float getSpeed();

    MSize getRecordSize();

    ICameraMgr.RecordState getRecordState();
    // starts recording when idle, resumes it when paused
    void toggleRecord();

    void finishRecording();

    void setAudioEnabled(boolean audioEnabled);

    void discardIfEmpty();

    Output<RecordStateListener> getListeners();


    /**
     * Receives record lifecycle events. onRecordTimeUpdate carries the current clip set, and
     * onToggleRecord fires before a toggle acts.
     */
    interface RecordStateListener {

        void onEffectSet();

        void onRecordResumed();

        void onRecordStarted();

        void onToggleRecord();

        void onRecordPaused();

        void onRecordTimeUpdate(RecordInfo info);

        void onRecordStopped();
    }

    /**
     * Supplies the camera manager that the recording API reads its state from and sends commands
     * to.
     */
    interface RecordContext extends CameraStickerBase.StickerCallback {

        CameraMgr getCameraMgr();
    }

}
