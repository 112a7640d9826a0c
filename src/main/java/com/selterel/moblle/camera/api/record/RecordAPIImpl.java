/*
 * Puts a recording API on top of the camera manager. The constructor installs a camera callback
 * that sends record lifecycle and time events to every registered listener. toggleRecord reads the
 * manager's record state and either starts or resumes a recording. Before starting, it sets the
 * bitrate and frame rate on the recorder's parameters, then sets a timestamped output file.
 * finishRecording and discardIfEmpty maintain the manager's RecordInfo clip set, but only when no
 * recording is in progress.
 */
package com.selterel.moblle.camera.api.record;

import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.PerfBenchmark;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.common.ProjectSettings;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraCallback;
import com.selterel.mobile.engine.Output;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.moblle.camera.service.CameraPathHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import jallarix.engine.base.QUtils;

public class RecordAPIImpl extends CameraApiBase implements RecordApi {

    public static final String TAG = "RecordAPIImpl";

    /**
     * Filled by callers through getListeners. Each callback handler loops over this field when the
     * event arrives, so listeners added after construction are still reached.
     */
    public Output<RecordStateListener> listeners = new Output<>();
    public RecordContext context;

    public RecordAPIImpl(RecordContext context) {
        this.context = context;

        // Installed once, in the constructor, so the manager's events reach this instance's
        // listeners for as long as it is in place.
        context.getCameraMgr().setCameraCallback(new ICameraCallback() {
            @Override
            public void onEffectSet() {
                for (RecordStateListener listener : listeners)
                    listener.onEffectSet();
            }

            @Override
            public void onPauseRecordCallback() {
                for (RecordStateListener listener : listeners)
                    listener.onRecordPaused();
            }

            @Override
            public void onResumeRecordCallback() {
                for (RecordStateListener listener : listeners)
                    listener.onRecordResumed();
            }

            @Override
            public void onStartRecordCallback() {
                for (RecordStateListener listener : listeners)
                    listener.onRecordStarted();
            }

            @Override
            public void onStopRecordCallback() {
                for (RecordStateListener listener : listeners)
                    listener.onRecordStopped();
            }

            @Override
            public void onTimeCallback(int st) {
                for (RecordStateListener listener : listeners)
                    listener.onRecordTimeUpdate(RecordAPIImpl.this.context.getCameraMgr().getRecordInfo());
            }


            // Face detection, connection and preview start and stop events are received but not
            // forwarded.
            @Override
            public void onFaceDetectedCallback(boolean faceDetected) {

            }

            @Override
            public void onConnectCallback() {

            }

            @Override
            public void onDisconnectCallback() {

            }

            @Override
            public void onStartPreviewCallback() {

            }

            @Override
            public void onStopPreviewCallback() {


            }
        });
    }

    public static String buildVideoName(long startMills) {
        // Formats in the default time zone as Video_ followed by yyyyMMdd_HHmmss, so two
        // recordings started in the same second get the same name.
        Date curDate = new Date(startMills);
        String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(curDate);
        return name;
    }

    public static String buildOutputPath() {
        // No separator is added between the record path and the name, so getRecordPath must
        // already end with one.
        return CameraPathHelper.getRecordPath() + buildVideoName(System.currentTimeMillis()) + ".mp4";
    }

    @Override
    public void discardRecording() {
        // Stops through the manager; the RecordInfo clip set is not changed here.
        context.getCameraMgr().stopRecording(false);
    }

    public final void resumeRecord() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // Only a Pausing state is resumed; any other state is ignored.
        if (cameraMgr.getRecordState() == ICameraMgr.RecordState.Pausing)
            cameraMgr.resumeRecording(false);
    }

    public final void startRecord() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // The bitrate and frame rate are set only when a recorder exists; without one, the check
        // below returns before any output file is set.
        if (null != cameraMgr.getRecorder()) {
            BaseMediaRecorder.RecordingParameters2 parameters2 = cameraMgr.getRecorder().getRecordingParameters2();
            int m_nTargetEncodeRateLimitLevel = 2;
            // The rate limit level is 2 by default and drops to 1 when the encode resolution limit
            // is exactly 512.
            if (ProjectSettings.getEncodeResolutionLimit() == 512)
                m_nTargetEncodeRateLimitLevel = 1;
            float fps = PerfBenchmark.getPerf("PREVIEW_CB");
            int captureFPS = 3333;
            // A benchmark value of 0 keeps the fallback of 3333 and avoids dividing by zero. For
            // example, fps 25 gives 100000 / 25 = 4000; the bitrate call then receives 40, and
            // videoFPS becomes 40000.
            if (fps != 0) {
                captureFPS = (int) (100000 / fps);
            }

            MSize videoTargetSize = new MSize();

            // The target size is the recorder's current output width and height, read again from
            // its parameters.
            videoTargetSize.width = cameraMgr.getRecorder().getRecordingParameters2().outVideoWidth;
            videoTargetSize.height = cameraMgr.getRecorder().getRecordingParameters2().outVideoHeight;


            // The result is cast to int and stored on the parameters object fetched above,
            // together with the scaled frame rate on the next line.
            parameters2.videoBitrates = (int) QUtils.caculateVideoBitrate(ProjectContext.engineHolder.getEngine(),
                    4, captureFPS / 100, videoTargetSize.width, videoTargetSize.height,
                    m_nTargetEncodeRateLimitLevel, ProjectSettings.getEncodeResolutionLimit(),
                    3);
            parameters2.videoFPS = captureFPS * 10;
        }

        if (cameraMgr.getRecorder() == null) {
            AppLogger.info(TAG, "mCameraMgr.getMediaRecorderEngine() == null");
            return;
        }

        // A new path is built for each start, from the current clock time.
        final String outputPath = buildOutputPath();

        // The output file is set before startRecording, so the recording is written to this path.
        cameraMgr.setOutputFile(outputPath);

        cameraMgr.startRecording(false);
    }

    @Override
    public void setSpeed(float f) {
        // Speed maps directly onto the manager's display scale, and getSpeed reads the same value
        // back.
        context.getCameraMgr().setDisplayScale(f);
    }

    @Override
    public RecordInfo getClipSet() {
        return context.getCameraMgr().getRecordInfo();
    }

    @Override
    public void pauseRecording() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // Only an in-progress (Ing) recording is paused; any other state is left alone.
        if (cameraMgr.getRecordState() == ICameraMgr.RecordState.Ing)
            cameraMgr.pauseRecording(false);
    }

    @Override
    public float getSpeed() {
        return context.getCameraMgr().getDisplayScale();
    }

    @Override
    public MSize getRecordSize() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // Returns a new MSize holding the recorder's output dimensions; a recorder must exist when
        // this is called.
        MSize videoTargetSize = new MSize();
        videoTargetSize.width = cameraMgr.getRecorder().getRecordingParameters2().outVideoWidth;
        videoTargetSize.height = cameraMgr.getRecorder().getRecordingParameters2().outVideoHeight;
        return videoTargetSize;
    }

    @Override
    public ICameraMgr.RecordState getRecordState() {
        return context.getCameraMgr().getRecordState();
    }

    @Override
    public synchronized void toggleRecord() {

        ICameraMgr.RecordState recordState = context.getCameraMgr().getRecordState();

        // Listeners hear onToggleRecord in every state, including Ing, where nothing else happens.
        for (RecordStateListener listener : listeners)
            listener.onToggleRecord();

        switch (recordState) {
            case None:
                startRecord();
                break;
            case Pausing:
                resumeRecord();
                break;
            case Ing:
                break;
            default:
                break;
        }
    }

    @Override
    public void finishRecording() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // While a recording is in progress, nothing happens; otherwise every clip is cleared and a
        // preview restart is requested.
        if (cameraMgr.getRecordState() != ICameraMgr.RecordState.Ing) {
            context.getCameraMgr().getRecordInfo().clear();
            cameraMgr.requestPreviewRestart();
        }
    }

    @Override
    public void setAudioEnabled(boolean audioEnabled) {
        context.getCameraMgr().setAudioEnabled(audioEnabled);
    }

    @Override
    public void discardIfEmpty() {
        CameraMgr cameraMgr = context.getCameraMgr();
        // For example, 2 clips become 1 and the preview is left alone, while 1 clip becomes 0 and
        // a restart is requested. Nothing is removed while recording is in progress.
        if (cameraMgr.getRecordState() != ICameraMgr.RecordState.Ing) {
            RecordInfo recordInfo = context.getCameraMgr().getRecordInfo();
            recordInfo.removeLast();
            if (recordInfo.getClips().size() == 0) {
                cameraMgr.requestPreviewRestart();
            }
        }
    }

    @Override
    public Output<RecordStateListener> getListeners() {
        return listeners;
    }
}
