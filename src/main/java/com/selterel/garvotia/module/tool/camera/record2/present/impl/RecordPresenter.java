/*
 * Drives the camera recording page: it turns button clicks into speed and countdown settings,
 * starts recording either at once or after a countdown, and reacts to state callbacks from the
 * record API. As recorded time grows, it enables the complete button, pauses at an interim limit
 * and stops at the overall limit. When recording stops, it gathers the distinct filters and face
 * stickers across all clips, reports shooting and material statistics, and opens the editor with
 * the clips and output size. The click handlers and the callbacks share the delete-mode flag, the
 * countdown flag and length, and the two duration limits.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.RecordControl;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Every view, API and parameter this presenter touches is reached through the RecordPageHost
 * passed to the constructor.
 */
public class RecordPresenter implements RecordControl {

    public static final String TAG = "RecordHelper";

    public boolean deleteMode;

    /**
     * The overall limit comes from the second element of getRecordLimit(). stop() is triggered
     * tailMargin units before this limit is reached.
     */
    public int maxDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];

    /**
     * Starts equal to maxDuration, so the interim pause branch in onRecordTimeUpdate cannot fire
     * until setCurrentDuration lowers this value.
     */
    public int currentDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];

    /**
     * Both limits are checked this many duration units early, so recording ends just before the
     * limit rather than after it.
     */
    public int tailMargin = 30;

    /**
     * Zero means startRecording records immediately. Clicking CountDown3 or CountDown5 sets this
     * to 3000 or 5000.
     */
    public int countdownMillis = 0;
    /**
     * This flag is true from a startRecording call that begins a countdown until the countdown
     * finishes or is cancelled. Both onCountdownFinished and cancelCountdown act only while it is
     * set.
     */
    public boolean countingDown = false;

    public RecordControl.RecordPageHost view;

    public ITemplateService2 templateService;

    public RecordPresenter(RecordPageHost view) {
        this.view = view;

        templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        // The listener is registered once, in the constructor, so every record-state callback
        // reaches this presenter's fields.
        view.getCameraPro().getRecordApi().getListeners().register(new RecordApi.RecordStateListener() {
            @Override
            public void onRecordResumed() {

            }

            @Override
            public void onRecordPaused() {
                // On pause, the countdown view is handed the total recorded duration of the clip
                // set.
                int duration = view.getCameraPro().getRecordApi().getClipSet().getTotalDuration();
                view.getPreviewView().getCountdownView().setCountdownRemaining(duration);
            }

            @Override
            public void onRecordTimeUpdate(RecordInfo recordInfo) {
                view.getPreviewView().updateRecordInfo(recordInfo);
                int duration = recordInfo.getTotalDuration();
                // Once the total reaches the first element of getRecordLimit(), the bottom panel
                // is switched to Complete. If it is already Complete or Sticker_Delete_Complete,
                // it is left alone so the sticker-delete variant is kept.
                if(duration >= ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]){
                    ICameraPreviewBottomOtherButtons bottomButtonsPanel = view.getPreviewView().getBottomButtons();
                    if(bottomButtonsPanel.getViewState() != ICameraPreviewBottomOtherButtons.ViewState.Complete
                            && bottomButtonsPanel.getViewState() != ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete){
                        bottomButtonsPanel.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Complete);
                    }
                }

                // Example: maxDuration 15000, currentDuration 10000, tailMargin 30. At 9970 the
                // else branch pauses and raises currentDuration to 15000. At 14970 the first
                // branch calls stop().
                if(duration >= maxDuration - tailMargin){
                    stop();
                } else if(duration >= currentDuration - tailMargin){
                    // Raising currentDuration to maxDuration means this branch fires only once for
                    // each lowered limit. setPressed(false) pauses recording and marks the last
                    // clip as pressed.
                    currentDuration = maxDuration;
                    setPressed(false);
                    view.getPreviewView().getCountdownView().startCountdown(currentDuration, true, false);
                    view.getClipPresenter().showRecordedButtons();
                    view.getPreviewView().getRecordButton().setRecordEnabled(false);
                }
            }

            @Override
            public void onToggleRecord() {

            }

            @Override
            public void onRecordStarted() {

            }

            @Override
            public void onRecordStopped() {
                RecordInfo recordInfo = view.getCameraPro().getRecordApi().getClipSet();
                view.getPreviewView().getCountdownView().setCountdownRemaining(recordInfo.getTotalDuration());
                MSize outSize = view.getCameraPro().getRecordApi().getRecordSize();
                // 进入剪辑
                LinkedList<RecordClip> clipList = recordInfo.getClips();
                // Bit flags for cameras: bit 0 for cameraId 0 and bit 4 for cameraId 1. If both
                // cameras were used, the value is 0b10001 (17). Any other id sets no bit.
                int hasCamera = 0;
                ArrayList<Long> filterList = new ArrayList<>();
                ArrayList<CameraStickerObject> stickerList = new ArrayList<>();

                // Speed flags: 0.5f sets bit 0, 1.0f sets bit 4 and 2.0f sets bit 8. For example,
                // clips at 1.0f and 0.5f give 17. Any other speed adds nothing. step uses bit 0
                // for clips that are not pressed and bit 4 for pressed clips.
                int speedTypeCode = 0;
                int step = 0;

                for(RecordClip clip : clipList){
                    if(clip.cameraId == 0){
                        hasCamera |= 0b1;
                    } else if(clip.cameraId == 1){
                        hasCamera |= 0b10000;
                    }

                    // Duplicates are removed with List.contains, so the same filter or sticker
                    // used in several clips is reported once. Sticker equality depends on
                    // CameraStickerObject's equals.
                    for(Long filter : clip.filters){
                        if(!filterList.contains(filter)){
                            filterList.add(filter);
                        }
                    }

                    for(CameraStickerObject sticker : clip.faceStickers){
                        if(!stickerList.contains(sticker)){
                            stickerList.add(sticker);
                        }
                    }

                    if(!clip.isPress){
                        step |= 0b1;
                    } else {
                        step |= 0b10000;
                    }

                    if(clip.speed == 1.0f){
                        speedTypeCode |= 0b10000;
                    } else if(clip.speed == 0.5f){
                        speedTypeCode |= 0b1;
                    } else if(clip.speed == 2.0f){
                        speedTypeCode |= 0b100000000;
                    }
                }

                // The MusicApi media item is checked for null to report whether music was
                // attached.
                CameraRecordHelper.getInstance().reportShootingResult(recordInfo.getTotalDuration(), recordInfo.getClips().size(), filterList.size(), hasCamera, stickerList.size(), view.getCameraPro().getMusicApi().getMediaItem() != null, step, speedTypeCode);

                for(CameraStickerObject sticker : stickerList){
                    // Stickers and filters without a matching template are skipped. A null
                    // ToolActivitiesParams sends a null hashTag.
                    VidTemplate template = templateService.getVidTemplateByTtidLong(sticker.getId());
                    if(template != null){
                        CameraRecordHelper.getInstance().reportStickerConfirm(template, sticker.isAutoConfirm());
                        ToolActivitiesParams params = view.getToolActivitiesParams();
                        MaterialStatisticsManager.getInstance().reportConfirm(template.getTtidLong(), MaterialStatisticsManager.Type.facial_sticker, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.camera, view.getMaterial().getVideoPid(), params == null ? null : params.hashTag, view.getMaterial().getMaterialStep());
                    }
                }

                for(Long filter : filterList){
                    VidTemplate template = templateService.getVidTemplateByTtidLong(filter);
                    if(template != null){
                        CameraRecordHelper.getInstance().reportFilterConfirm(template);
                        ToolActivitiesParams params = view.getToolActivitiesParams();
                        MaterialStatisticsManager.getInstance().reportConfirm(template.getTtidLong(), MaterialStatisticsManager.Type.camera_filter, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.camera, view.getMaterial().getVideoPid(), params == null ? null : params.hashTag, view.getMaterial().getMaterialStep());
                    }
                }



                // The editor receives the full clip list together with the output size the record
                // API reports at stop time.
                RecordOutParams recordOutParams = new RecordOutParams(clipList, outSize.width, outSize.height);
                ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(view.getActivity(), view.getToolActivitiesParams(), view.getMusicPresenter().getMusicOutParams(), recordOutParams, view.getMaterial(), stickerList);
            }

            @Override
            public void onEffectSet() {

            }
        });
    }

    @Override
    public void onCameraClick(ICameraPreviewView.ClickTarget target, Object from, Object to) {
        switch (target){
            case SpeedFast:
                // SpeedFast maps to 0.5f and SpeedSlow to 2.0f. finishRecording and
                // onRecordStopped interpret these same values.
                view.getCameraPro().getRecordApi().setSpeed(0.5f);
                view.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Fast);
                break;
            case SpeedNormal:
                view.getCameraPro().getRecordApi().setSpeed(1.0f);
                view.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Normal);
                break;
            case SpeedSlow:
                view.getCameraPro().getRecordApi().setSpeed(2.0f);
                view.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Slow);
                break;
            case CountDownOff:
                // Each countdown choice reports the same "countdown" operation, whichever length
                // is picked.
                countdownMillis = 0;
                view.getPreviewView().getCountdownView().setCountdownTime(ICameraPreviewCountdown.CountdownTime.Off);
                CameraRecordHelper.getInstance().reportTimeOperation("countdown");
                break;
            case CountDown3:
                countdownMillis = 3 * 1000;
                view.getPreviewView().getCountdownView().setCountdownTime(ICameraPreviewCountdown.CountdownTime.C3000);
                CameraRecordHelper.getInstance().reportTimeOperation("countdown");
                break;
            case CountDown5:
                countdownMillis = 5 * 1000;
                view.getPreviewView().getCountdownView().setCountdownTime(ICameraPreviewCountdown.CountdownTime.C5000);
                CameraRecordHelper.getInstance().reportTimeOperation("countdown");
                break;
        }
    }

    @Override
    public void uploadMaterialStats(){
        // Returns silently if the host, camera, record API or clip set is not ready yet, so
        // calling this early is harmless.
        if(view == null || view.getCameraPro() == null
                || view.getCameraPro().getRecordApi() == null
                || view.getCameraPro().getRecordApi().getClipSet() == null){
            // 未初始化
            return;
        }

        // 上报素材统计
        LinkedList<RecordClip> clipList = view.getCameraPro().getRecordApi().getClipSet().getClips();
        ArrayList<Long> filterList = new ArrayList<>();
        ArrayList<CameraStickerObject> stickerList = new ArrayList<>();

        // The same de-duplication as in onRecordStopped is used here. These reports are tagged
        // From.camera_upload, and no CameraRecordHelper confirm events are sent.
        for(RecordClip clip : clipList){

            for(Long filter : clip.filters){
                if(!filterList.contains(filter)){
                    filterList.add(filter);
                }
            }

            for(CameraStickerObject sticker : clip.faceStickers){
                if(!stickerList.contains(sticker)){
                    stickerList.add(sticker);
                }
            }
        }
        for(CameraStickerObject sticker : stickerList){
            VidTemplate template = templateService.getVidTemplateByTtidLong(sticker.getId());
            if(template != null){
                ToolActivitiesParams params = view.getToolActivitiesParams();
                MaterialStatisticsManager.getInstance().reportConfirm(template.getTtidLong(), MaterialStatisticsManager.Type.facial_sticker, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.camera_upload, view.getMaterial().getVideoPid(), params == null ? null : params.hashTag, view.getMaterial().getMaterialStep());
            }
        }

        for(Long filterId : filterList){
            VidTemplate filter = templateService.getVidTemplateByTtidLong(filterId);
            if(filter != null){
                ToolActivitiesParams params = view.getToolActivitiesParams();
                MaterialStatisticsManager.getInstance().reportConfirm(filter.getTtidLong(), MaterialStatisticsManager.Type.camera_filter, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.camera_upload, view.getMaterial().getVideoPid(), params == null ? null : params.hashTag, view.getMaterial().getMaterialStep());
            }
        }
    }

    @Override
    public long getCountdownMillis() {
        return countdownMillis;
    }

    @Override
    public void onCountdownFinished() {
        // Acts only while a countdown is pending, so a countdown that was already cancelled cannot
        // start recording.
        if(countingDown) {
            countingDown = false;

            finishRecording();
        }
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void setCurrentDuration(int duration) {
        currentDuration = duration;
        // The countdown view is restarted with flags false, true. The automatic path in
        // onRecordTimeUpdate uses true, false instead.
        view.getPreviewView().getCountdownView().startCountdown(duration, false, true);
    }

    @Override
    public void cancelCountdown() {
        // Makes the top three view visible again, reversing what startRecording did when the
        // countdown began.
        if(countingDown){
            countingDown = false;

            view.getPreviewView().getCountdownView().cancel();
            view.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Show);
        }
    }

    @Override
    public long getCurrentDuration() {
        return currentDuration;
    }

    @Override
    public void setPressed(boolean status) {
        // Recording is paused whatever the value of status. The last clip is then marked with the
        // opposite of status, and onRecordStopped later turns that mark into the step bits. With
        // no clip yet, only the pause happens.
        view.getCameraPro().getRecordApi().pauseRecording();
        RecordClip clip = view.getCameraPro().getRecordApi().getClipSet().getLastClip();
        if(clip != null){
            clip.isPress = !status;
        }
    }

    @Override
    public void startRecording() {
        // Starting to record closes delete mode without deleting anything. Only toggleDeleteMode
        // discards clips.
        if(deleteMode){
            // 关闭删除模式
            deleteMode = false;
            view.getPreviewView().getLayoutView().setBottomVisible(deleteMode);
        }

        // 开启录制
        if(countdownMillis == 0) {
            finishRecording();
        } else {
            // The recording start is deferred: onCountdownFinished calls finishRecording when the
            // countdown ends.
            countingDown = true;
            view.getPreviewView().getCountdownView().resetCountdown();
            view.getPreviewView().getTopThreeView().setViewState(ICameraPreviewTopThree.ViewState.Gone);
        }
    }

    public final void finishRecording() {
        // The speed labels use the same mapping as the click handler, so 0.5f reports "fast". Any
        // unexpected speed reports "notClear".
        float speed = view.getCameraPro().getRecordApi().getSpeed();
        String speedType;
        if(speed == 1.0f){
            speedType = "normal";
        } else if(speed == 0.5f){
            speedType = "fast";
        } else if(speed == 2.0f){
            speedType = "slow";
        } else {
            speedType = "notClear";
        }

        // The second argument is true when the clip set already holds recorded time, meaning this
        // toggle continues an existing recording.
        CameraRecordHelper.getInstance().reportSpeedResult(speedType, view.getCameraPro().getRecordApi().getClipSet().getTotalDuration() != 0);

        // toggleRecord flips the record API between recording and not recording, so this method
        // serves both to start and to resume.
        view.getCameraPro().getRecordApi().toggleRecord();
    }

    @Override
    public void toggleDeleteMode() {
        // Works in two steps. The first call only enters delete mode and shows the bottom view.
        // The next call reports the deletion, calls discardIfEmpty, refreshes the clip presenter
        // and then leaves delete mode.
        if(deleteMode){
            // 删除
            CameraRecordHelper.getInstance().reportShootingOperation("delete");
            view.getCameraPro().getRecordApi().discardIfEmpty();
            view.getClipPresenter().refreshRecordState();
        }
        deleteMode = !deleteMode;
        view.getPreviewView().getLayoutView().setBottomVisible(deleteMode);
    }

    @Override
    public boolean isCountingDown() {
        return countingDown;
    }

    @Override
    public void stop() {
        // The UI and the callback are told first. discardRecording then leads to onRecordComplete,
        // which opens the editor.
        view.getPreviewView().getRecordButton().onRecordStop();
        // The recorded-state buttons are shown before the recording is discarded, matching the
        // pause path in onRecordTimeUpdate.
        view.getClipPresenter().showRecordedButtons();
        view.getCameraPro().getRecordApi().discardRecording();
    }
}
