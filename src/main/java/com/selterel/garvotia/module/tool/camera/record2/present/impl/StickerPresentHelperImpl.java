/*
 * Drives face stickers in the camera preview: it fetches sticker packages and templates through
 * the template service, applies the chosen template to the camera's sticker API, and keeps the
 * sticker view, touch mode, tips, music and author label in step. The constructor registers
 * listeners on the camera, expression, progress, record and sticker-ready outputs, and these share
 * state with the network callbacks through fields such as paused, selectedTemplate,
 * downloadingTemplate and touchEvent. Call start() first: it requests the package list, whose
 * success calls loadStickers(), and copies the face tracking data that automatic template matching
 * needs. Async callbacks check destroyed and the activity state before touching the UI, and
 * onDestroy() sets that flag.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.vivashow.utils.TrackDataHelper;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.basic.BasicAPI;
import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.api.sticker.StickerAPI;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.StickerPresenter2;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements the sticker presenter; every camera and UI call goes through the request given to the
 * constructor, so that request must already hold its camera, preview view, activity and helpers.
 */
public class StickerPresentHelperImpl implements StickerPresenter2 {

    /**
     * Passed to requestTemplatePackageList in start() as the key for the package list.
     */
    public static final String CAPTURE_STICKER_KEY = "capture_sticker";
    public static final String LOG_TAG = "Camera-Sticker";

    /**
     * Public and mutable, but the constructor's listeners read it each time they fire, so
     * replacing it changes what those listeners act on.
     */
    public StickerPresenter2.PresentRequest request;

    /**
     * Kept in a field so onDestroy() can unregister the same instance it registered.
     */
    public BasicAPI.BasicAPIListener cameraListener;

    //====自定义贴纸
    public List<VidTemplate> templates;
    public ITemplateService2 templateService;
    /**
     * Set to true in start() only when TrackDataHelper.copyTrackData() succeeds; until then a
     * template matched from the launch parameters goes to pendingTemplate and is not applied.
     */
    public boolean trackDataCopied = false;

    public static final String TRACK_DATA_URL = "https://assets.example/static/track_data.dat";

    public VidTemplate pendingTemplate;        // track_data 未就绪时匹配到的模板
    /**
     * The template whose download applyTemplate started most recently; a finished download is
     * applied only if it is this exact object, so a later choice wins over an earlier download.
     */
    public VidTemplate downloadingTemplate;
    /**
     * A matched template waiting to be applied, set when preview has not yet started;
     * onPreviewStarted applies it and clears it.
     */
    public VidTemplate selectedTemplate;

    // === 最近使用与瞬变状态 ===
    public LinkedList<String> recentStickerNames = new LinkedList<>();
    /**
     * Last touch event reported by the sticker-ready listener; onToggleRecord reads it to decide
     * whether to re-apply the sticker.
     */
    public StickerAPI.TouchEvent touchEvent = StickerAPI.TouchEvent.None;

    /**
     * Set to true by onPreviewStarted and false by onPreviewStopped, so a true value means preview
     * is running and a template can be applied at once.
     */
    public boolean paused = false;

    // 子管理器监听者
    public StickerAPI.ExpressionListener expressionListener;
    public StickerAPI.ProgressListener faceStateListener;
    public StickerAPI.StickerReadyListener stickerChangeListener;
    public RecordApi.RecordStateListener recordListener;
    /**
     * Set once by onDestroy(); every network and download callback returns early when it is true.
     */
    public boolean destroyed = false;


    /**
     * Gets the template service, then builds and registers five listeners; all of them use
     * request, so it must not be null here even though later callbacks check it.
     */
    public StickerPresentHelperImpl(StickerPresenter2.PresentRequest request) {
        this.request = request;
        ModuleServiceMgr.getInstance();
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        //1、初始化cameraListener（监听摄像机事件）
        cameraListener = new BasicAPI.BasicAPIListener() {
            @Override
            public void onPreviewStopped() {
                paused = false;
            }

            @Override
            public void onPreviewStarted() {
                // Marks preview as running before the pending check, so any template matched after
                // this point is applied at once rather than deferred.
                paused = true;
                // A template matched while preview was stopped is applied now with autoConfirm
                // true and shown as the template icon, then cleared so a later preview restart
                // does not apply it again.
                if (selectedTemplate != null) {
                    applyTemplate(selectedTemplate, true);
                    request.getPreviewView().getStickerView().setTemplateIcon(selectedTemplate);
                    selectedTemplate = null;
                }
            }

            @Override
            public void onCameraConnected() {

            }

            @Override
            public void onPreviewSizeUpdate() {

            }

            @Override
            public void onCameraDisconnected() {

            }

        };
        // Only this listener is unregistered in onDestroy(); the four others stay registered on
        // their outputs.
        request.getCameraPro().getBasicApi().getListeners().register(cameraListener);

        // 2. 监听表情状态
        expressionListener = new StickerAPI.ExpressionListener() {
            @Override
            public void onTriggersChanged(List<StickerAPI.TriggerType> triggers) {
                // Returns without changes when the view chain is missing, so tips are never shown
                // on a torn-down preview.
                if (request == null || request.getPreviewView() == null || request.getPreviewView().getStickerView() == null){
                    return;
                }

                // An empty or null list hides the tip; otherwise only the first trigger picks the
                // tip, e.g. [EYE_OPEN, MOUTH_OPEN] shows the wink-eyes string and ignores
                // MOUTH_OPEN. Trigger types without a case leave the current tip as it is.
                if (triggers == null || triggers.size() == 0) {
                    request.getPreviewView().getStickerView().hideTips();
                } else {
                    switch (triggers.get(0)) {
                        case HEADNOD:       // 点头
                            request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_nod_head));
                            break;
                        case EYE_OPEN:       //眨眼
                            request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_wink_eyes));
                            break;
                        case HEADSHAKE:      //摇头
                            request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_shake_head));
                            break;
                        case EYEBROW_RAISE:      //挑眉
                            request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_raise_eyes));
                            break;
                        case MOUTH_OPEN:      //张嘴
                            request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_open_mouth));
                            break;
                    }
                }
            }

            @Override
            public void onGetExpression() {
                request.getPreviewView().getStickerView().hideTips();
            }

            @Override
            public void onLostExpression() {
            }

            // Only a SwitchRandom sticker reacts, by asking the sticker API for another random
            // group; other sticker types ignore this event.
            @Override
            public void onSwitchExpression() {
                if (request.getCameraPro().getStickerApi().getStickerType() == StickerAPI.StickerType.SwitchRandom) {
                    request.getCameraPro().getStickerApi().switchRandomGroup();
                }
            }
        };
        request.getCameraPro().getStickerApi().getExpressionOutput().register(expressionListener);

        //3、监听人脸状态
        faceStateListener = new StickerAPI.ProgressListener() {
            @Override
            public void onProgress(int type) {
                // Maps the progress code to a tip: 3 shows the face-lose string, 1 the
                // unfreeze-face string and 2 the freeze-face string; any other code leaves the tip
                // unchanged.
                if (type == 3) {
                    request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_face_lose));
                } else if (type == 1) {
                    request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_unfreeze_face));
                } else if (type == 2) {
                    request.getPreviewView().getStickerView().showTips(request.getActivity().getString(R.string.str_camera_tips_freeze_face));
                }
            }

            @Override
            public void dismiss() {
                request.getPreviewView().getStickerView().hideTips();
            }
        };
        request.getCameraPro().getStickerApi().getProgressOutput().register(faceStateListener);

        // 监听录制事件
        recordListener = new RecordApi.RecordStateListener() {
            @Override
            public void onRecordTimeUpdate(RecordInfo recordInfo) {

            }

            @Override
            public void onRecordStopped() {

            }

            @Override
            public void onToggleRecord() {
                // Touch state is reset on every record toggle, before the check below.
                request.getCameraPro().getStickerApi().resetTouch();
                // For a Doodle or FreezeClick sticker, when no clip has been recorded yet (clip
                // count 0), the current sticker is applied again through applySticker; once a clip
                // exists the sticker is left as it is.
                if ((touchEvent == StickerAPI.TouchEvent.Doodle || touchEvent == StickerAPI.TouchEvent.FreezeClick)
                        && request.getCameraPro().getRecordApi().getClipSet().getClips().size() == 0) {
                    request.getCameraPro().getStickerApi().applySticker(request.getCameraPro().getStickerApi().getCurrentSticker());
                }
            }

            @Override
            public void onRecordResumed() {

            }
            @Override
            public void onRecordStarted() {

            }

            @Override
            public void onRecordPaused() {

            }
            @Override
            public void onEffectSet() {

            }
        };
        request.getCameraPro().getRecordApi().getListeners().register(recordListener);

        stickerChangeListener = new StickerAPI.StickerReadyListener() {
            @Override
            public void onReady(StickerObject object) {
                // A non-null sticker takes its touch event from the sticker API and sets the
                // matching touch mode (None to Normal, Doodle to Doodle, FreezeClick to Click); a
                // null sticker means none is applied, so the mode goes back to Normal.
                if (object != null) {
                    AppLogger.info(LOG_TAG, "onStickerChanged:" + object.getSticker().getId());
                    touchEvent = request.getCameraPro().getStickerApi().getTouchEvent();

                    switch (touchEvent) {
                        case None:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Normal);
                            break;
                        case Doodle:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Doodle);
                            break;
                        case FreezeClick:
                            request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Click);
                            break;
                    }
                } else {        // 空贴纸
                    // Keeps touchEvent in step with the cleared sticker so onToggleRecord does not
                    // re-apply anything.
                    touchEvent = StickerAPI.TouchEvent.None;
                    request.getPreviewView().getFilterTool().setTouchMode(CameraTouchView.Mode.Normal);
                }
            }
        };
        request.getCameraPro().getStickerApi().getStickerOutput().register(stickerChangeListener);
    }

    @Override
    public void onTargetClick(ICameraPreviewView.ClickTarget target, Object params, Object params2) {
        // Handles clicks from the preview view; only StickerTemplate uses params, and params2 is
        // not read.
        switch (target) {
            case StickerClear:
                // Releases the sticker in the camera and clears the selection, the sticker icon
                // and the creator label together, so the panel no longer shows a removed sticker.
                request.getCameraPro().getStickerApi().release();
                request.getPreviewView().getStickerView().setSelect(null);
                request.getPreviewView().getStickerView().setStickerIcon(null);
                request.getPreviewView().getStickerView().setCreatorName(false, null);
                break;
            case StickerTemplate:
                // Any params that is not a VidTemplate is ignored, so nothing is reported or
                // applied.
                if (params instanceof VidTemplate) {
                    CameraRecordHelper.getInstance().reportShootingOperation("sticker");
                    ToolActivitiesParams activitiesParams = request.getParams();
                    MaterialStatisticsManager.getInstance().reportClick(((VidTemplate) params).getTtidLong(),
                            MaterialStatisticsManager.Type.facial_sticker,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            request.getMaterialInfo().getVideoPid(),
                            activitiesParams == null ? null : activitiesParams.hashTag,
                            request.getMaterialInfo().getMaterialStep());
                    // A user tap applies with autoConfirm false, unlike the automatic paths, which
                    // pass true.
                    applyTemplate((VidTemplate) params, false);
                    request.getPreviewView().getStickerView().setStickerIcon((VidTemplate) params);
                }
                break;
            case StickerClose:
                request.getCameraPreviewPresenter().onBackPressed();
                break;
            // Opens the panel, then updateAuthor(null) looks up the author of the sticker
            // currently applied; with no sticker applied the label is left as it is.
            case StickerIcon:
                request.getCameraPreviewPresenter().openStickerPanel();
                updateAuthor(null);
                break;
        }
    }

    @Override
    public void start() {
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        // Builds the area code from the community language with "_IN" appended, e.g. a language of
        // "en" gives "en_IN".
        String area = languageService.getCommunityLanguage(request.getActivity()).concat("_IN");
        templateService.requestTemplatePackageList(area, CAPTURE_STICKER_KEY, new ITemplatePackageListener() {
            @Override
            public void onNetSuccess(Object object) {
                // The response can arrive after the screen is gone, so it is dropped once
                // destroyed is set or the activity is missing or finishing.
                if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                    return;
                }

                // Only a TemplatePackageList fills the panel; loadStickers() runs only after the
                // package data has been set on the sticker view.
                if (object instanceof TemplatePackageList) {
                    TemplatePackageList packageList = (TemplatePackageList) object;
                    if (request != null && request.getPreviewView() != null && request.getPreviewView().getStickerView() != null) {
                        request.getPreviewView().getStickerView().setStickerData(packageList);
                        loadStickers();
                    }
                }
            }

            @Override
            public void onNetFailed() {
                // On failure the no-network state is shown only when the view chain still exists.
                if (destroyed || request == null || request.getPreviewView() == null || request.getPreviewView().getStickerView() == null){
                    return;
                }

                request.getPreviewView().getStickerView().showNoNetworkState();
            }
        });
        // 复制人脸追踪数据
        if (TrackDataHelper.copyTrackData()) {
            // The flag is set after the package request is issued; the matching code in
            // loadStickers and selectGroupTemplate reads it only when their own callbacks run.
            trackDataCopied = true;
            AppLogger.info("track_data", "copy success");
        } else {
            AppLogger.info("track_data", "copy failed");
        }
    }


    @Override
    public void refreshGroup(String groupCode) {
        // groupCode must be a decimal number; Long.parseLong throws NumberFormatException
        // otherwise, before any request is made.
        templateService.refreshTemplateList(Long.parseLong(groupCode), new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupId) {
                if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                    return;
                }

                // The refreshed list is read back from the service by group code, not from the
                // groupId passed to the callback, and replaces the sticker view's data.
                List<VidTemplate> templateList = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(Long.parseLong(groupCode));
                request.getPreviewView().getStickerView().setStickerData(templateList);
            }

            @Override
            public void onNetFailed() {

            }
        });
    }


    @Override
    public PresentRequest getRequest() {
        return request;
    }

    //====内部方法========================

    public final void selectGroupTemplate(TemplatePackageList.TemplateGroupListBean group) {
        // Does nothing when the service is missing or the group code is empty; a non-empty code
        // that is not numeric still throws from Long.parseLong.
        if (templateService != null && !TextUtils.isEmpty(group.getGroupcode())) {
            long groupCode = Long.parseLong(group.getGroupcode());
            templateService.refreshTemplateList(groupCode, new TemplateRefreshListener() {
                @Override
                public void onNetSuccess(long templateGroupID) {
                    if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                        return;
                    }

                    List<VidTemplate> templateList = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateList(groupCode);
                    ToolActivitiesParams params = request.getParams();
                    // Matching runs only when the launch parameters carry a ttidHex that starts
                    // with "0x11"; both sides are lowercased and compared with contains, so
                    // "0x11AB" matches a template whose ttid contains "0x11ab".
                    if (params != null && !TextUtils.isEmpty(params.ttidHex) && params.ttidHex.startsWith("0x11")) {
                        AppLogger.info(LOG_TAG, "发现素材: " + params.ttidHex);
                        // Only the first matching template is used, because of the return below;
                        // if none match, nothing is applied and no default icon is set.
                        for (VidTemplate temp : templateList) {
                            if (temp.getTtid().toLowerCase().contains(params.ttidHex.toLowerCase())) {
                                AppLogger.debug(LOG_TAG, "匹配成功: " + params.ttidHex);
                                // Applied now when track data is ready and preview is running;
                                // deferred to onPreviewStarted through selectedTemplate when
                                // preview has not started; held in pendingTemplate when track data
                                // is not ready.
                                if (trackDataCopied) {
                                    if (paused) {
                                        applyTemplate(temp, true);
                                        request.getPreviewView().getStickerView().setTemplateIcon(temp);
                                    } else {
                                        selectedTemplate = temp;
                                    }
                                } else {
                                    pendingTemplate = temp;
                                }
                                return;
                            }
                        }

                    } else if (templateList.size() > 0) {
                        // Without a usable ttidHex, the group's first template becomes the icon;
                        // an empty list leaves the icon unchanged.
                        request.getPreviewView().getStickerView().setTemplateIcon(templateList.get(0));
                    }
                }

                @Override
                public void onNetFailed() {

                }
            });
        }
    }


    /**
     * Fetches the CameraSticker list, stores it in templates and then follows the same matching
     * rules as selectGroupTemplate; it is called from start() once package data has arrived.
     */
    public final void loadStickers() {
        if (templateService != null) {
            templateService.requestTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {
                @Override
                public void onNetSuccess(long templateGroupID) {
                    if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                        return;
                    }

                    // templates is set only here, and onDownloadFailed checks it before updating
                    // the view.
                    templates = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                    // 如果有传入素材，匹配开始应用
                    ToolActivitiesParams params = request.getParams();
                    // Same prefix check and case-insensitive contains match as
                    // selectGroupTemplate, e.g. ttidHex "0x11AB" against a lowercased ttid
                    // containing "0x11ab".
                    if (params != null && !TextUtils.isEmpty(params.ttidHex) && params.ttidHex.startsWith("0x11")) {
                        AppLogger.info(LOG_TAG, "发现素材: " + params.ttidHex);
                        for (VidTemplate temp : templates) {
                            if (temp.getTtid().toLowerCase().contains(params.ttidHex.toLowerCase())) {
                                AppLogger.debug(LOG_TAG, "匹配成功: " + params.ttidHex);
                                if (trackDataCopied) {
                                    if (paused) {
                                        applyTemplate(temp, true);
                                        request.getPreviewView().getStickerView().setTemplateIcon(temp);
                                    } else {
                                        selectedTemplate = temp;
                                    }
                                } else {
                                    pendingTemplate = temp;
                                }
                                // Stops at the first match, so later templates with the same ttid
                                // fragment are never considered.
                                break;
                            }
                        }
                    } else if (templates.size() > 0) {
                        // The default icon is the first CameraSticker template, and only when no
                        // ttidHex was passed.
                        request.getPreviewView().getStickerView().setTemplateIcon(templates.get(0));
                    }
                }

                @Override
                public void onNetFailed() {

                }
            });
        }
    }

    /**
     * Applies a template: a downloaded one at once, and an undownloaded one after its download
     * finishes; autoConfirm is copied onto the created sticker in both paths, and a null template
     * does nothing.
     */
    public final void applyTemplate(VidTemplate template, boolean autoConfirm) {
        if (template == null) {
            return;
        }

        // Only Downloaded and None are handled; a template in any other download state is ignored
        // here.
        switch (template.getDownloadState()) {
            case Downloaded:
                CameraRecordHelper.getInstance().reportStickerPreview(template);
                ToolActivitiesParams params = request.getParams();
                MaterialStatisticsManager.getInstance().reportPreview(template.getTtidLong(),
                        MaterialStatisticsManager.Type.facial_sticker,
                        MaterialStatisticsManager.MusicSubtype.none,
                        MaterialStatisticsManager.From.camera,
                        request.getMaterialInfo().getVideoPid(),
                        params == null ? null : params.hashTag,
                        request.getMaterialInfo().getMaterialStep());
                StickerObject object = request.getCameraPro().getStickerApi().createSticker(template);
                // autoConfirm is set on the sticker before applySticker so it is in effect when
                // the sticker goes live.
                object.getSticker().setAutoConfirm(autoConfirm);
                // A sticker with an audio path sets that track and its loop flag on the music
                // helper; one without clears any audio left by the previous sticker.
                if (!TextUtils.isEmpty(object.getSticker().getAudioPath())) {
                    request.getMusicHelper().setAudio(object.getSticker().getAudioPath(), object.getSticker().isAudioLoop());
                }else {
                    request.getMusicHelper().setAudio(null, false);
                }
                request.getCameraPro().getStickerApi().applySticker(object);
                request.getPreviewView().getStickerView().setSelect(template);
                updateAuthor(template);
                break;
            case None:
                // Without network a no-network toast is shown and the method returns before
                // downloadingTemplate changes, so an earlier download in flight stays the one that
                // will be applied.
                if (!NetworkUtils.isNetworkAvailable(request.getActivity())) {
                    ToastUtils.showToastWithTypeAndDuration(request.getActivity(), request.getActivity().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                    return;
                }
                // Recorded before the download starts so onDownloadComplete can tell whether this
                // is still the latest request.
                downloadingTemplate = template;
                CameraRecordHelper.getInstance().reportStickerDownload(template);
                templateService.download(template, new TemplateDownloadListener() {
                    @Override
                    public void onUpZip() {

                    }

                    @Override
                    public void onDownloadComplete(VidTemplate vidTemplate, String audioPath) {
                        if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                            return;
                        }

                        ICameraPreviewView view = request.getPreviewView();
                        if (view == null) {
                            return;
                        }

                        view.getStickerView().updateTemplate(vidTemplate);
                        // Reference comparison: every finished download refreshes its item in the
                        // view, but only the latest requested template is created, given audio,
                        // reported and applied.
                        if (vidTemplate == downloadingTemplate) {
                            StickerObject stickerObject = request.getCameraPro().getStickerApi().createSticker(vidTemplate);
                            stickerObject.getSticker().setAutoConfirm(autoConfirm);
                            if (!TextUtils.isEmpty(stickerObject.getSticker().getAudioPath())) {
                                request.getMusicHelper().setAudio(stickerObject.getSticker().getAudioPath(), stickerObject.getSticker().isAudioLoop());
                            }else {
                                request.getMusicHelper().setAudio(null, false);
                            }
                            CameraRecordHelper.getInstance().reportStickerPreview(vidTemplate);
                            ToolActivitiesParams activitiesParams = request.getParams();
                            MaterialStatisticsManager.getInstance().reportPreview(vidTemplate.getTtidLong(),
                                    MaterialStatisticsManager.Type.facial_sticker,
                                    MaterialStatisticsManager.MusicSubtype.none,
                                    MaterialStatisticsManager.From.camera, request.getMaterialInfo().getVideoPid(),
                                    activitiesParams == null ? null : activitiesParams.hashTag,
                                    request.getMaterialInfo().getMaterialStep());
                            request.getCameraPro().getStickerApi().applySticker(stickerObject);
                            request.getPreviewView().getStickerView().setSelect(vidTemplate);
                            updateAuthor(vidTemplate);
                        }
                    }

                    @Override
                    public void onDownloadFailed(VidTemplate vidTemplate, int error, String msg) {
                        if (destroyed || request == null || request.getActivity() == null || request.getActivity().isFinishing()){
                            return;
                        }

                        ICameraPreviewView view = request.getPreviewView();
                        // A failure is dropped when the view is gone or loadStickers has not yet
                        // filled templates; otherwise the item is refreshed, the failure is
                        // reported and the author label shows the failed template's author.
                        if (view == null || templates == null) {
                            return;
                        }

                        view.getStickerView().updateTemplate(vidTemplate);
                        CameraRecordHelper.getInstance().reportStickerDownloadFail(vidTemplate, error, msg);
                        updateAuthor(vidTemplate);
                    }

                    @Override
                    public void onDownloadProgress(long ttidLong) {

                    }
                });
                // Refreshes the template's entry right after the download is started, before any
                // callback arrives.
                if (request.getPreviewView() != null) {
                    request.getPreviewView().getStickerView().updateTemplate(template);
                }
                break;
        }

    }

    /**
     * Shows the creator name for the given template, or for the sticker currently applied when
     * template is null.
     */
    public final void updateAuthor(VidTemplate template) {
        String author = "";
        // With no template, the current sticker's id is looked up as a ttid in the template
        // service; if no sticker is applied the method returns and the label is not touched.
        if (template == null) {
            StickerObject object = request.getCameraPro().getStickerApi().getCurrentSticker();
            if (object == null) {
                return;
            }

            ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
            if (templateService != null && object.getSticker() != null) {
                VidTemplate temp = templateService.getVidTemplateByTtidLong(object.getSticker().getId());
                if (temp != null) {
                    author = temp.getAuthor();
                }
            }
        } else {
            author = template.getAuthor();
        }
        // Called even when the lookup found no template, in which case the label is shown with an
        // empty author.
        request.getPreviewView().getStickerView().setCreatorName(true, author);
    }

    @Override
    public void onDestroy() {
        // Set before unregistering so any callback still in flight sees it and returns without
        // touching the UI.
        destroyed = true;
        request.getCameraPro().getBasicApi().getListeners().unRegister(cameraListener);
    }

}
