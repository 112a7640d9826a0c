/*
 * Runs the export of a template-based work and records its outcome. initFromBundle loads the
 * template, upload parameters and gallery files, and must run first, since nearly every method
 * dereferences template and uploadParams. startCloudTemplateExport runs a cloud composite task.
 * Its success can chain into a local stage: startCloudExport builds a project through
 * iProjectManagerListener and ends in startEditorExport, or startPictureWatermark handles
 * pictures. The callbacks share and overwrite outputPath, cloudVideoPath and one templateEntity
 * row, and report to observers through LiveData. Several paths hold back the final result on a
 * one-second RxJava interval until exportTimeLimitMillis has passed since exportStartTime.
 */
package com.garvotia.mast.export;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.vivashow.library.commonutils.MediaScanUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.MSize;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExportOpListener;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.export.WatermarkIdl;
import com.dordeno.mobile.cloud.template.composite.CloudCompositeTask;
import com.dordeno.mobile.cloud.template.model.CompositeResult;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.vivashow.ad.WatermarkHelper;
import com.dordeno.vivashow.base.BaseApp;
import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.ExportResultEvent;
import com.dordeno.vivashow.eventbus.TemplateMakeEvent;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.manager.ProjectHolder;
import com.lorlavia.mobile.project.project.ProjectExportUtils;
import com.lorlavia.mobile.project.project.ProjectIoHelper;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.MessageHandler;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.engineapi.api.IEngineService;
import com.selterel.mobile.engineapi.api.project.IWatermarkProcessor;
import com.selterel.mobile.engineapi.api.project.WatermarkProcessor;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.RecommendService;
import com.garvotia.mast.bean.RemoteShareWaterMarkConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

/**
 * Holds the state of one export session: the paths produced so far, the template and upload
 * parameters, and one database entity that is saved again after each stage.
 */
public class VideoExportViewModel extends ViewModel {
    /**
     * Compared against the type passed to startCloudTemplateExport. MODE_TWO and MODE_THREE mark a
     * two-stage export whose progress is split in halves and which, on a retry, continues into
     * startCloudExport.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;


    /**
     * Values of ExportResult.state. The start key is posted before the composite begins, and the
     * success or fail key comes from the composite callbacks.
     */
    public static final String EXPORT_STATE_START_KEY = "cloud_export_state_start";
    public static final String EXPORT_STATE_SUCCESS_KEY = "cloud_export_state_success";
    public static final String EXPORT_STATE_FAIL_KEY = "cloud_export_state_fail";
    /**
     * Put into ExportResult.errorCode on composite success.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Composite failure codes. ONE, TWO and THREE map to entity fail types 1, 2 and 3, and any
     * other code maps to 0.
     */
    public static final int ERROR_CODE_TYPE_ONE = 10902007;
    public static final int ERROR_CODE_TYPE_TWO = 10902008;
    public static final int ERROR_CODE_TYPE_THREE = 10902009;
    public static final int ERROR_CODE_TYPE_FOUR = 10902003;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. recordExportTime drops stored timestamps older
     * than this.
     */
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Each LiveData here is updated with postValue, so callbacks on any thread can publish and
     * observers receive the value on the main thread.
     */
    public MutableLiveData<ExportState> exportStateLiveData = new MutableLiveData<>();
    public MutableLiveData<ExportResult> exportResultLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<String> debugInfoLiveData = new MutableLiveData<>();
    /**
     * Starts as the upload video path. It is later replaced by the composite result, the editor
     * export URL or the watermarked picture copy.
     */
    public String cloudVideoPath = "";
    /**
     * Non-empty after initFromBundle only when the upload needs a watermark. The project handler
     * adds the file at this path as a clip, and startEditorExport deletes it once the new export
     * is done.
     */
    public String outputPath = "";
    public GalleryOutParams galleryParams;
    public String cloudResultUrl = "";
    public ProjectManager projectManager;
    public QClip clip;
    public EngineContext engineContext;
    public int exportType;
    public VidTemplate template;
    public ArrayList<String> textList;
    public UploadTemplateParams uploadParams;
    public ArrayList<ImageFacePoint> facePoints;
    /**
     * Set only after a composite success, so later startCloudTemplateExport calls return at once.
     * A failure leaves it false, so the export can be started again.
     */
    public boolean cloudTaskDone = false;
    /**
     * templateEntity is the single row that every stage updates and persists through
     * saveTemplateEntity. Its makeFlag drives whether the row is saved or deleted.
     */
    public final TemplateDbManager templateManager = new TemplateDbManager();
    public final TemplateEntity templateEntity = new TemplateEntity();
    public boolean isRetryMake = false;
    public boolean isReExport = false;
    /**
     * Shared by the three interval timers. Starting a new timer overwrites the reference, so only
     * the latest subscription can be disposed through it.
     */
    public Disposable timerDisposable;
    /**
     * 1 selects the 720 resolution label and any other value the 480 label. The value is also
     * passed to the composite builder and the editor export.
     */
    public int expHDType;
    /**
     * Used only to delay the TemplateMakeEvent post by one second after each save.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds read from remote config times 1000; for example, 10 becomes 10000 ms.
     */
    public long exportTimeLimitMillis = 0;
    /**
     * Set when the composite starts. If it is still 0 on a watermark path, current time minus 0 is
     * far above any limit, so the first timer tick completes the work.
     */
    public long exportStartTime = 0;
    /**
     * True when the upload needs no watermark. It is passed to the composite builder's
     * setImageOnly.
     */
    public boolean noWaterMark = true;

    public MutableLiveData<ExportResult> getExportResultLiveData() {
        return exportResultLiveData;
    }

    /**
     * Result posted to exportResultLiveData. resultType echoes the type given to
     * startCloudTemplateExport so observers can tell single-stage from two-stage exports.
     */
    public static class ExportResult {
        public String state;
        public int errorCode;
        public String message;
        public int resultType;
    }

    /**
     * Reported through exportStateLiveData by the local export stages, while the cloud stage
     * reports through ExportResult.
     */
    public enum ExportState {
        Start,
        Complete,
        Fail
    }

    /**
     * Receives project manager callbacks and chains them: creating the project leads to a load
     * message, then a clip is added, the storyboard is saved, and a save success starts the editor
     * export. Each nested call passes this same handler, so every later message comes back here.
     */
    public final MessageHandler iProjectManagerListener = new MessageHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProjectIoHelper.MSG_LOAD_SUCCEEDED:
                    // Passes msg.arg2 on and keeps this handler as the listener for the next step.
                    projectManager.loadClipModels(msg.arg2, this, true);
                    break;
                case ProjectIoHelper.MSG_LOAD_FAILED:
                case 268443651:
                case 268443657:
                    // Adds the file at outputPath as a clip whose length comes from the clip built
                    // in startCloudExport. clip must therefore be set before these messages
                    // arrive.
                    projectManager.addClip(outputPath, ProjectContext.getInstance().getEngine(), 0, 0, clip.getRealVideoDuration(), 0, false);
                    ProjectSession projectInfo = projectManager.getCurrentProject();
                    if (projectInfo != null) {
                        if (projectInfo.projectItem != null) {
                            // Only set when both the session and its item exist; otherwise the
                            // storyboard is saved without the type change.
                            projectInfo.projectItem.projectType = EditorType.Lyric.getValue();
                        }
                    }
                    // The save result returns here, and MSG_SAVE_SUCCEEDED then launches the
                    // export at the current expHDType.
                    projectManager.saveCurrentStoryboard(engineContext, this, true, false);
                    break;
                case ProjectIoHelper.MSG_SAVE_SUCCEEDED:
                    // Uses the field expHDType, so the resolution read in initFromBundle applies
                    // to this export.
                    startEditorExport(expHDType);
                    break;
                case ProjectIoHelper.MSG_SAVE_FAILED:
                case 268443655:
                    // Only the state LiveData learns of the failure; the template row is left
                    // untouched here.
                    exportStateLiveData.postValue(ExportState.Fail);
                    break;
                default:
                    break;
            }

        }
    };

    public int getExportType() {
        return exportType;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportState> getExportStateLiveData() {
        return exportStateLiveData;
    }

    public GalleryOutParams getGalleryParams() {
        return galleryParams;
    }

    public RemoteShareWaterMarkConfig getShareWaterMarkConfig() {
        // The key depends on the debug build flag. The remote value is parsed into the config
        // class.
        return RemoteConfigManager.getInstance().getObject(AppBuildFlags.IS_DEBUG
                ? "debug_share_water_v_4_0_5" : "RELEASE_SHARE_WATER_V_4_0_5", RemoteShareWaterMarkConfig.class);
    }

    public String getCloudResultUrl() {
        return cloudResultUrl;
    }

    public final String getResolution() {
        // For example, expHDType 1 gives "720", while 0 or 2 give "480".
        return expHDType == 1 ? "720" : "480";
    }

    public UploadTemplateParams getUploadParams() {
        return uploadParams;
    }

    public VidTemplate getTemplate() {
        return template;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getCloudVideoPath() {
        return cloudVideoPath;
    }

    public MSize getVideoSize(String filePath) {
        // Falls back to the template's declared size when the engine returns no info for the file.
        // Otherwise fields 3 and 4 of the video info are used as width and height.
        int outputWidth = template.getWidth();
        int outputHeight = template.getHeight();
        QVideoInfo videoInfo = QUtils.getVideoInfo(ProjectContext.getInstance().getEngine().getEngine(), filePath);
        if (null != videoInfo) {
            outputWidth = videoInfo.get(3);
            outputHeight = videoInfo.get(4);
        }
        return new MSize(outputWidth, outputHeight);
    }

    /**
     * Expects uploadParams in the bundle, because its video path is read at once. With the
     * watermark flag equal to 1, outputPath points at that video and noWaterMark becomes false;
     * any other flag value leaves outputPath empty.
     */
    public void initFromBundle(Bundle bundle) {
        template = bundle.getParcelable(VidTemplate.class.getName());
        galleryParams = bundle.getParcelable(GalleryOutParams.class.getName());
        textList = bundle.getStringArrayList("cloud_template_text_list");
        uploadParams = bundle.getParcelable("upload_template_params");
        facePoints = bundle.getParcelableArrayList("face_point_list");
        cloudVideoPath = uploadParams.getVideoPath();
        if (uploadParams.getIsNeedWaterMark() == 1) {
            outputPath = uploadParams.getVideoPath();
            noWaterMark = false;
        } else {
            outputPath = "";
            noWaterMark = true;
        }
        // Runs before expHDType and the time limit are read. For cloud templates it stores
        // makeFlag 1 with the first gallery file as thumbnail and, unless the template is AI face,
        // saves the row.
        updateTemplateEntity(1);
        expHDType = bundle.getInt("BUNDLE_KEY_EXPORT_HD_TYPE", 0);
        // The pending flag also selects the debug key. The config value is in seconds, so 8 gives
        // 8000 ms.
        exportTimeLimitMillis = RemoteConfigManager.getInstance().getInt(AppBuildFlags.IS_DEBUG || AppBuildFlags.pendingFlag ?
                "debug_export_limit_v_1_1_8" : "RELEASE_EXPORT_LIMIT_V_1_1_8") * 1000;
    }

    /**
     * Picture templates go straight to the watermark step and ignore newVideoPath. For other
     * templates an empty path returns without posting any state. The rest of this flow continues
     * in iProjectManagerListener after createNewProject.
     */
    public void startCloudExport(String newVideoPath) {
        if (template.isCloudPicture()) {
            startPictureWatermark();
            return;
        }
        if (TextUtils.isEmpty(newVideoPath)) {
            return;
        }
        // The project manager and engine context are created lazily on first use and reused on
        // later calls.
        if (projectManager == null) {
            projectManager = ProjectManager.getInstance();
            projectManager.init(ContextHolder.getContext());
        }
        if (engineContext == null) {
            engineContext = ProjectContext.getInstance().getEngine();
        }
        QEngine engine = engineContext.getEngine();
        // Kept in a field so the handler can read its real duration when it adds the clip.
        clip = ModuleServiceMgr.getService(IEngineService.class).getCommonEngineService().createClip(newVideoPath, engine);

        projectManager.createNewProject(engineContext, iProjectManagerListener);
    }

    /**
     * Posts the shared TemplateMakeEvent instance on the global bus so other screens can refresh.
     * saveTemplateEntity calls it after each save.
     */
    public static void postTemplateMakeEvent() {
        EventBusHelper
                .getGlobalBus()
                .post(TemplateMakeEvent.getInstance());
    }

    /**
     * Exports the current project into a "noWater" folder under the work dir, without setting any
     * watermark paths. On finish the exported URL becomes outputPath and the entity's no-watermark
     * path, and the row is saved.
     */
    public void startNoWaterExport() {
        IEditorExportService editorExportService =
                ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;
        exportParams.exportPath = AppInitManager.getWorkDir() + File.separator + "noWater";
        File file = new File(exportParams.exportPath);
        // mkdirs runs only when the folder is missing. A failed create falls back to the work dir
        // itself.
        if (!file.exists()) {
            boolean created = file.mkdirs();
            if (!created) {
                //创建文件夹失败则使用默认目录
                exportParams.exportPath = AppInitManager.getWorkDir();
            }
        }
        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(int ret, String message) {
                exportStateLiveData.postValue(ExportState.Fail);
            }

            @Override
            public void exportCancel() {

            }

            @Override
            public void exportFinished(ExportResultBean exportResultBean) {
                // 视频导出成功
                outputPath = exportResultBean.getExportUrl();
                templateEntity.setVideoNoWaterMarkPath(exportResultBean.getExportUrl());
                saveTemplateEntity();
                exportStateLiveData.postValue(ExportState.Complete);
            }

            @Override
            public void exportProgress(int progress) {
                progressLiveData.postValue(progress);
            }
        };
        editorExportService.startExport(exportParams);
        exportStateLiveData.postValue(ExportState.Start);
    }

    /**
     * Follows the same steps as startNoWaterExport, with the same folder fallback and listener
     * effects, but calls the service's slide export entry point.
     */
    public void startSlideExport() {
        IEditorExportService editorExportService =
                ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;
        exportParams.exportPath = AppInitManager.getWorkDir() + File.separator + "noWater";
        File file = new File(exportParams.exportPath);
        if (!file.exists()) {
            boolean created = file.mkdirs();
            if (!created) {
                //创建文件夹失败则使用默认目录
                exportParams.exportPath = AppInitManager.getWorkDir();
            }
        }
        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(int ret, String message) {
                exportStateLiveData.postValue(ExportState.Fail);
            }

            @Override
            public void exportCancel() {

            }

            @Override
            public void exportFinished(ExportResultBean exportResultBean) {
                // 视频导出成功
                outputPath = exportResultBean.getExportUrl();
                templateEntity.setVideoNoWaterMarkPath(exportResultBean.getExportUrl());
                saveTemplateEntity();
                exportStateLiveData.postValue(ExportState.Complete);
            }

            @Override
            public void exportProgress(int progress) {
                progressLiveData.postValue(progress);
            }
        };
        // Start is posted after the call returns, and the listener posts later states.
        editorExportService.startSlideExport(exportParams);
        exportStateLiveData.postValue(ExportState.Start);
    }

    /**
     * Exports the shared vvc project to a new unique .mp4 in the export dir at 15 fps. The local
     * outputPath shadows the field until the finish callback writes the field.
     */
    public void startVvcExport() {
        String outputPath = FileUtils.generateUniqueFilePath(AppInitManager.getExportDir(),
                AppConstants.FILE_NAME_PREFIX + "_vvc" + ProjectExportUtils.getExportSuffix(ExportType.normal), ".mp4", 0);
        ProjectHolder.getInstance().getVvcProject().createExportAPI()
                .setResolution(0)
                .setFps(15)
                .setExportPath(outputPath)
                .setWatermarkIdlWrapper(new WatermarkIdl(0L))
                .export(new IVVCExportOpListener() {
                    @Override
                    public void onPreExport() {

                    }

                    @Override
                    public void onGoingExport(int progress) {
                        // Progress values below 1 are not posted, so the display does not reset to
                        // 0 while the export starts.
                        if (progress >= 1)
                            progressLiveData.postValue(progress);
                    }

                    @Override
                    public void onFailExport(int code) {
                        exportStateLiveData.postValue(ExportState.Fail);
                    }

                    @Override
                    public void onSessionStatus(QSessionState qSessionState) {

                    }

                    @Override
                    public void onFinishExport(String outputPath, long outputDuration) {
                        // Qualified with the outer instance because the callback parameter hides
                        // the field of the same name.
                        VideoExportViewModel.this.outputPath = outputPath;
                        templateEntity.setVideoNoWaterMarkPath(outputPath);
                        saveTemplateEntity();
                        exportStateLiveData.postValue(ExportState.Complete);
                    }

                    @Override
                    public void onCancelExport() {

                    }
                });
        exportStateLiveData.postValue(ExportState.Start);
    }

    /**
     * Builds the local export that follows a composite. It chooses watermark paths, the export
     * type from the template kind, and the HD type. On success the final path is published only
     * after the export time limit.
     */
    public final void startEditorExport(int hdType) {
        IEditorExportService editorExportService =
                ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.privateState = 0;
        // When watermarks are disabled both paths are emptied. When no-watermark is not unlocked,
        // the two asset watermarks are set. In the remaining case the defaults of ExportParams are
        // kept.
        if (WatermarkHelper.Companion.getInstance().isWatermarkDisabled()) {
            exportParams.firstWaterMarkPath = "";
            exportParams.endWaterMarkPath = "";
        } else if (!WatermarkHelper.Companion.getInstance().isNoWatermarkUnlocked()) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
        }
        exportParams.exportPath = AppInitManager.getExportDir();
        exportParams.expHDType = hdType;
        if (template.isCloudPicture()) {
            exportParams.expType = ExportType.jpeg;
        } else if (template.isCloudPictureGif()) {
            // A GIF whose upload already needs a watermark has both watermark paths cleared, even
            // if they were set above.
            if(uploadParams.getIsNeedWaterMark() == 1) {
                exportParams.firstWaterMarkPath = "";
                exportParams.endWaterMarkPath = "";
            }
            exportParams.expType = ExportType.gif;
        } else {
            exportParams.expType = ExportType.normal;
        }
        File file = new File(exportParams.exportPath);
        if (!file.exists()) {
            boolean created = file.mkdirs();
            if (!created) {
                //创建文件夹失败则使用默认目录
                exportParams.exportPath = AppInitManager.getExportDir();
            }
        }
        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFailed(int ret, String message) {
                // makeFlag 2 with isRetryMake false makes saveTemplateEntity delete the row
                // instead of saving it.
                templateEntity.setMakeFlag(2);
                saveTemplateEntity();
                exportStateLiveData.postValue(ExportState.Fail);
            }

            @Override
            public void exportCancel() {

            }

            @Override
            public void exportFinished(ExportResultBean exportResultBean) {
                // Removes the intermediate file that outputPath still points to, which is the
                // composite result used as the clip source, before outputPath is reassigned.
                FileUtils.deleteFile(getOutputPath());
                outputPath = "";
                // The new URL goes to outputPath when no-watermark is unlocked and to
                // cloudVideoPath otherwise. The timer below then sets cloudVideoPath to it either
                // way.
                if (WatermarkHelper.Companion.getInstance().isNoWatermarkUnlocked()) {
                    outputPath = exportResultBean.getExportUrl();
                } else {
                    cloudVideoPath = exportResultBean.getExportUrl();
                }
                // Ticks each second on the main thread and completes on the first tick after
                // exportTimeLimitMillis has passed since exportStartTime. With a 10000 ms limit
                // and an export that ends 4 s in, Complete is posted on the tick just past 10 s.
                timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (System.currentTimeMillis() - exportStartTime > exportTimeLimitMillis) {
                                if (timerDisposable != null) {
                                    timerDisposable.dispose();
                                }
                                cloudVideoPath = exportResultBean.getExportUrl();
                                templateEntity.setVideoNoWaterMarkPath(cloudVideoPath);
                                templateEntity.setVideoPath(cloudVideoPath);
                                // makeFlag 0 on a retry and 5 otherwise; saveTemplateEntity keeps
                                // the row in both cases.
                                if (isRetryMake) {
                                    templateEntity.setMakeFlag(0);
                                } else {
                                    templateEntity.setMakeFlag(5);
                                }
                                saveTemplateEntity();
                                exportStateLiveData.postValue(ExportState.Complete);
                                postExportResultEvent(true, 0, "");
                            }
                        });
            }

            @Override
            public void exportProgress(int progress) {
                // For two-stage exports the composite filled 0–50, so this stage maps into 50–100;
                // for example, 40 becomes 20 + 50 = 70. Single-stage exports show the raw value.
                int halfProgress = progress / 2;
                if (null != exportResultLiveData.getValue() && (exportResultLiveData.getValue().resultType == MODE_TWO || exportResultLiveData.getValue().resultType == MODE_THREE || needGifWatermark())) {
                    progressLiveData.postValue(halfProgress + 50);
                } else {
                    progressLiveData.postValue(progress);
                }
            }
        };
        editorExportService.startExport(exportParams);
        exportStateLiveData.postValue(ExportState.Start);
    }

    /**
     * Not retrying with makeFlag 2 deletes the row. Retrying with makeFlag 1 turns into 0 when
     * either video path is set, or into 2 when both are empty, and the row is then saved. Every
     * other combination is saved as it is. Each call also schedules a TemplateMakeEvent one second
     * later.
     */
    public void saveTemplateEntity() {
        AppLogger.debug("makeFlag", "makeFlag:" + templateEntity.getMakeFlag());
        if (!isRetryMake && templateEntity.getMakeFlag() == 2) {
            templateManager.delete(templateEntity);
        } else {
            if (isRetryMake && templateEntity.getMakeFlag() == 1) {
                if (!(TextUtils.isEmpty(templateEntity.getVideoPath()))
                        || !(TextUtils.isEmpty(templateEntity.getVideoNoWaterMarkPath()))) {
                    templateEntity.setMakeFlag(0);
                } else {
                    templateEntity.setMakeFlag(2);
                }
            }
            templateManager.save(templateEntity);
        }
        mainHandler.postDelayed(() -> {

            postTemplateMakeEvent();
        }, 1000L);
    }

    public boolean isCloudVideoExists() {
        // A null path is replaced in the field by an empty string before the file check.
        if (cloudVideoPath == null) {
            cloudVideoPath = "";
        }
        return new File(cloudVideoPath).exists();
    }


    /**
     * True only for GIF templates whose upload needs a watermark. These are split into two
     * progress halves like MODE_TWO and MODE_THREE.
     */
    public final boolean needGifWatermark() {
        return uploadParams.getIsNeedWaterMark() == 1 && template.isCloudPictureGif();
    }

    public boolean isHdExport() {
        return expHDType == 1;
    }

    public boolean isOutputFileExists() {
        if (outputPath == null) {
            outputPath = "";
        }
        return new File(outputPath).exists();
    }

    public boolean isWithinExportTimeLimit() {
        // Uses a strict less-than, while the timers use a strict greater-than, so at exactly the
        // limit this returns false and the timers do not fire yet.
        return System.currentTimeMillis() - exportStartTime < exportTimeLimitMillis;
    }

    public void setRetryMake(boolean retryMake) {
        isRetryMake = retryMake;
    }

    /**
     * Posts only for re-exports or retries. The thumbnail comes from the upload params when
     * present, and otherwise from the first gallery file, which requires galleryParams to hold at
     * least one file. The event is a shared instance that is reset field by field.
     */
    public final void postExportResultEvent(boolean success, int errorCode, String message) {
        if (isReExport || isRetryMake) {
            ExportResultEvent event = ExportResultEvent.getInstance();
            event.setSuccess(success);
            if (!TextUtils.isEmpty(getUploadParams().getThumbPath())) {
                event.setThumbPath(getUploadParams().getThumbPath());
            } else {
                event.setThumbPath(galleryParams.files.get(0));
            }
            event.setTemplateCode(getTemplate().getTemplateCode());
            event.setTemplateTitle(getTemplate().getTitle());
            event.setTcid(getTemplate().getTcid());
            event.setSubtype(getTemplate().getSubtype());
            event.setErrorCode(errorCode);
            event.setErrorMessage(message);
            event.setTemplateEntityId(templateEntity.getId());
            EventBusHelper
                    .getGlobalBus()
                    .post(event);
        }
    }

    public void setReExport(boolean reExport) {
        isReExport = reExport;
    }

    /**
     * 上报作品生成事件
     */
    public final void reportVideoExportEvents() {
        // The sticker, title, filter and music fields are always sent as "0". The template name
        // prefers the title stored in the template over the plain title.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("sticker_id", "0");
        eventMap.put("sticker_name", "0");
        eventMap.put("title_id", "0");
        eventMap.put("title_name", "0");
        eventMap.put("filter_id", "0");
        eventMap.put("filter_name", "0");
        eventMap.put("music_id", "0");
        eventMap.put("music_name", "0");
        eventMap.put("template_id", template.getTtid());
        if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
            eventMap.put("template_name", template.getTitleFromTemplate());
        } else {
            eventMap.put("template_name", template.getTitle());
        }
        eventMap.put("category_id", uploadParams.getCategoryId());
        eventMap.put("category_name", uploadParams.getCategoryName());
        // Picture and GIF templates report their own type name, and all others the fixed
        // "server_theme".
        eventMap.put("template_type", template.isCloudPictureOrGif() ? template.getTypeName() :
                "server_theme");
        eventMap.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        eventMap.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        eventMap.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        // Cloud templates always report "none" for text edits, and other templates report what the
        // upload params hold.
        if (template.isCloud()) {
            eventMap.put("text_edited", "none");
        } else {
            eventMap.put("text_edited", uploadParams.getTextEdited());
        }
        int fromPos = uploadParams.getFromPos();
        // A negative position is left out of the map entirely.
        if (fromPos >= 0) {
            eventMap.put("pos", String.valueOf(fromPos));
        }
        eventMap.put("from", uploadParams.getFrom());
        eventMap.put("cache", template.isCurrentCacheData() + "");
        eventMap.put("pushId", BaseApp.Companion.getPushId());
        // The same map is sent under two event names. A recommend action report follows only when
        // that service is registered.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Edit_Operation_Result_V1_0_0", eventMap);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Video_Export_V1_0_0", eventMap);
        RecommendService recommendService = ModuleServiceMgr.getService(RecommendService.class);

        if (recommendService != null) {
            if (null != template) {
                recommendService.postActionReport("Template_Video_Export", template.getTtid(), uploadParams.getCategoryId(), template.getTraceId());
            }
        }
    }

    /**
     * Sends the raw failure message as "error". Resolution is added only for templates that are
     * neither picture nor GIF.
     */
    public final void reportExportFailEvent(String error) {
        HashMap<String, String> map = new HashMap<>();
        if (!template.isCloudPictureOrGif()) {
            map.put("resolution", getResolution());
        }
        map.put("error", error);
        map.put("cloud2funny", getTemplate().isCloud2Funny() ? "yes" : "no");
        map.put("adjusted", getTemplate().isNeedCustomAdjust() ? "yes" : "no");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Fail_V1_0_0",
                map);
    }

    /**
     * Category fields are added only when uploadParams is set, and "result" carries the caller's
     * string, such as "success" or "fail".
     */
    public final void reportExportResultEvent(String result) {
        HashMap<String, String> map = new HashMap<>();
        if (!template.isCloudPictureOrGif()) {
            map.put("resolution", getResolution());
        }
        if (uploadParams != null) {
            map.put("category_id", uploadParams.getCategoryId());
            map.put("category_name", uploadParams.getCategoryName());
        }
        if (null != template) {
            map.put("template_id", template.getTtid());
            if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
                map.put("template_name", template.getTitleFromTemplate());
            } else {
                map.put("template_name", template.getTitle());
            }
            map.put("template_type", template.getTypeName());
            map.put("template_subtype", template.getSubtype());
            map.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
            map.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
            map.put("crop", template.isBodySegment()?"yes":"no");
            map.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
            map.put("cache", template.isCurrentCacheData() + "");
            map.put("pushId", BaseApp.Companion.getPushId());
        }
        map.put("result", result);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Result_V1_0_0",
                map);
    }

    /**
     * Adds resolution, source type and flags into the caller's map, which keeps those entries
     * after the call.
     */
    public final void reportExportSuccessEvent(HashMap<String, String> map) {
        if (!template.isCloudPictureOrGif()) {
            map.put("resolution", getResolution());
        }
        map.put("from", getTemplate().getTypeName());
        map.put("cloud2funny", getTemplate().isCloud2Funny() ? "yes" : "no");
        map.put("adjusted", getTemplate().isNeedCustomAdjust() ? "yes" : "no");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Success_V1_0_0", map);
    }

    /**
     * Reports a click on the skip-waiting button with the template title and id.
     */
    public void reportSkipWaitingClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", template.getTitle());
        map.put("template_id", template.getTtid());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Skip_Waiting_Button_Click_V1_1_4", map);
    }

    /**
     * Reports that the skip-waiting button was shown, with the same two fields as the click event.
     */
    public void reportSkipWaitingExposure() {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", template.getTitle());
        map.put("template_id", template.getTtid());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Skip_Waiting_Button_Exposure_V1_1_4", map);
    }

    /**
     * Does nothing when uploadParams is null. Otherwise it copies template and upload details into
     * the shared entity, sets makeFlag by template kind and, for templates that are not AI face,
     * saves through saveTemplateEntity, whose rules may rewrite or delete the row.
     */
    public final void updateTemplateEntity(int makeFlag) {
        if (uploadParams != null) {
            templateEntity.setTemplateLongId(template.getTtidLong());
            templateEntity.setTemplateId(template.getTtid());
            templateEntity.setTemplateIcon(template.getIcon());
            templateEntity.setTemplateTitle(template.getTitle());
            templateEntity.setSubtype(template.getSubtype());
            templateEntity.setTcid(template.getTcid());
            templateEntity.setThumbPath(uploadParams.getThumbPath());
            templateEntity.setWidth(uploadParams.getmVideoWidth());
            templateEntity.setHeight(uploadParams.getmVideoHeight());
            // Only a local path is stored as the video path; a value starting with "http" or an
            // empty value keeps the previous one.
            if (!TextUtils.isEmpty(cloudVideoPath) && !cloudVideoPath.startsWith("http")) {
                templateEntity.setVideoPath(cloudVideoPath);
            }
            templateEntity.setVideoNoWaterMarkPath(outputPath);
            templateEntity.setVideoType(uploadParams.getmVideoType());
            templateEntity.setMakeTime(System.currentTimeMillis());
            templateEntity.setCategoryId(uploadParams.getCategoryId());
            templateEntity.setDuration(uploadParams.getmVideoDuration());
            templateEntity.setMusicId(uploadParams.getMusicId());
            // Only project-backed template kinds record the current project URL, and only when a
            // current project item exists.
            if (template.isMast() || template.isLyric() || template.isBodySegment() || template.isCloudPreProcess() || template.isNeedCustomAdjust()) {
                if (ProjectManager.getInstance().getCurrentProjectItem() != null) {
                    templateEntity.setProjectUrl(ProjectManager.getInstance().getCurrentProjectItem().projectUrl);
                }
            }
            // Cloud and cloud-text templates take the caller's flag; with 1, the first gallery
            // file becomes the thumbnail, so galleryParams must hold files. All other templates
            // are stored with flag 5.
            if (template.isCloudOrCloudText()) {
                templateEntity.setMakeFlag(makeFlag);
                if (makeFlag == 1) {
                    templateEntity.setThumbPath(galleryParams.files.get(0));
                }
            } else {
                if (template.isBodySegment() || template.isCloudPreProcess() || template.isNeedCustomAdjust()) {
                    templateEntity.setVideoNoWaterMarkPath(uploadParams.getVideoPath());
                }
                templateEntity.setMakeFlag(5);
            }
            // AI face templates are not saved here
            if (!template.isAiFace()) {
                saveTemplateEntity();
            }
        }
    }

    public void setOutputPathValue(String value) {
        this.outputPath = value;
    }

    /**
     * Starts the cloud composite for the given mode and, optionally, its cache. It wires progress,
     * success and failure into LiveData and the template row, then starts the task. Success may
     * chain into startCloudExport for modes MODE_TWO and MODE_THREE on a retry.
     */
    public void startCloudTemplateExport(int type, boolean cache) {

        if (cloudTaskDone) {
            return;
        }
        // Cloud templates cannot be composed without gallery images, so the call returns with no
        // state posted.
        if (template.isCloud() && galleryParams == null) {
            return;
        }
        exportType = type;
        // Non-cloud templates with no gallery get an empty image list instead of null.
        CloudCompositeTask cloudCompositeTask = new CloudCompositeTask.Builder()
                .setHasVideo(template.isCloudPictureOrGif())
                .setResolution(expHDType)
                .setImageOnly(noWaterMark)
                .setCacheEnabled(cache)
                .setMediaType(template.isCloudPicture() ? 2L : 1L)
                .setFileUrl(template.getLang())
                .setCategory(SimCardUtil.getCountryCode(ContextHolder.getContext()))
                .setTaskId(template.getTemplateRule())
                .setUserId(template.getTemplateExtend())
                .setTemplateKey(template.getTemplateCode())
                .setBizId(template.getTitle())
                .setOutputPath(template.getDownurl())
                .setImagePaths(galleryParams != null && galleryParams.files != null ? galleryParams.files : new ArrayList<>())
                .setMediaPaths(textList)
                .setFacePoints(facePoints)
                .build();
        // exportStartTime drives the delayed-result timers, while the local startTime is captured
        // by the callbacks for the reported duration.
        exportStartTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        cloudCompositeTask.setListener(new CloudCompositeTask.CompositeListener() {
            @Override
            public void onCompositeProgress(int progress, String taskId, String businessId) {
                if (PrefUtils.getBoolean(ContextHolder.getContext(), "debug_show_task_id", false)) {
                    debugInfoLiveData.postValue("progress = " + progress + "\n" +
                            "taskId = " + taskId + "\n" +
                            "businessId = " + businessId);
                }
                // The task id is saved only when it is non-empty and differs from the stored one,
                // so repeated ticks for the same task do not write the row again.
                if (!TextUtils.isEmpty(taskId) && !taskId.equals(templateEntity.getTaskId())) {
                    templateEntity.setTaskId(taskId);
                    templateEntity.setBusinessId(businessId);
                    templateManager.save(templateEntity);
                }
                // Two-stage exports show half the composite progress, so 80 displays as 40 and
                // leaves 50–100 for the local stage.
                if (type == MODE_TWO || type == MODE_THREE || needGifWatermark()) {
                    progressLiveData.postValue(progress / 2);
                } else {
                    progressLiveData.postValue(progress);
                }
            }

            @Override
            public void onCompositeSuccess(CompositeResult result) {
                reportExportResultEvent("success");
                cloudResultUrl = result.getResultUrl();
                if (!template.isCloudPictureOrGif()) {
                    // Integer division gives whole units: 2500 ms reports "2s", and a
                    // 3,000,000-byte file reports 2929kb. A failed length read leaves the size at
                    // 0.
                    long time = System.currentTimeMillis() - startTime;
                    long fileSize = 0;
                    try {
                        fileSize = new File(result.getVideoPath()).length() / 1024;
                    } catch (Exception e) {

                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("duration", time / 1000 + "s");
                    map.put("size", fileSize + "kb");
                    reportExportSuccessEvent(map);
                }
                // The upload params are rewritten with the composite output and the measured size,
                // so later stages and saves use the generated video.
                uploadParams.setPrivateState(0);
                uploadParams.setmVideoDuration(result.getDuration());
                uploadParams.setVideoPath(result.getVideoPath());
                uploadParams.setPicturePath(result.getPicturePath());
                uploadParams.setThumbPath(result.getThumbPath());
                uploadParams.setTemplateId(template.getTtid());
                uploadParams.setmVideoType("template");
                MSize videoSize = getVideoSize(result.getVideoPath());
                uploadParams.setmVideoWidth(videoSize.width);
                uploadParams.setmVideoHeight(videoSize.height);
                cloudVideoPath = result.getVideoPath();
                // Both paths now point at the composite video. startCloudExport adds it as a clip
                // from outputPath, and startEditorExport later deletes it.
                outputPath = result.getVideoPath();
                // Only watermarked pictures are handed to the media scanner here.
                if (uploadParams.getIsNeedWaterMark() == 1 && template.isCloudPicture()) {
                    MediaScanUtils.scanFiles(ContextHolder.getContext(), new String[]{outputPath}, null, null);
                }
                ExportResult exportResult = new ExportResult();
                exportResult.state = EXPORT_STATE_SUCCESS_KEY;
                exportResult.resultType = type;
                exportResult.errorCode = SUCCESS_CODE;
                // Stops at 50 when a second stage follows and at 100 otherwise.
                if (type == MODE_TWO || type == MODE_THREE || needGifWatermark()) {
                    progressLiveData.postValue(50);
                } else {
                    progressLiveData.postValue(100);
                }
                // On a retry the entity gets flag 0, and modes MODE_TWO and MODE_THREE go on to
                // the local export of the result video. Other modes post the success event now. A
                // first run only stores flag 5.
                if (isRetryMake) {
                    updateTemplateEntity(0);
                    if (type == MODE_TWO || type == MODE_THREE) {
                        templateEntity.setVideoNoWaterMarkPath(result.getVideoPath());
                        startCloudExport(result.getVideoPath());
                    } else {
                        postExportResultEvent(true, 0, "");
                    }
                } else {
                    updateTemplateEntity(5);
                }
                recordExportTime(ContextHolder.getContext());
                cloudTaskDone = true;
                // Two-stage results post at once so the UI can start the next stage. Otherwise the
                // result waits on the timer until the export time limit has passed.
                if (type == MODE_TWO || type == MODE_THREE || needGifWatermark()) {
                    exportResultLiveData.postValue(exportResult);
                } else {
                    timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> postDelayedResult(exportResult, tick));
                }
            }

            // Delivers the result once the export time limit has elapsed
            private void postDelayedResult(ExportResult result, Long tick) throws Exception {
                // With a 15000 ms limit and a composite that finished 6 s in, the result is posted
                // on the first tick after 15 s; a slower composite posts on its first tick.
                if (System.currentTimeMillis() - exportStartTime > exportTimeLimitMillis) {
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                    }
                    exportResultLiveData.postValue(result);
                }
            }

            // Failure codes ONE, TWO and THREE become fail types 1, 2 and 3, and any other code
            // becomes 0. The same number goes to the result event, while the posted ExportResult
            // keeps the raw code.
            @Override
            public void onCompositeFailure(CompositeState state, String message, int errorCode) {
                reportExportResultEvent("fail");
                reportExportFailEvent(message);
                ExportResult result = new ExportResult();
                result.state = EXPORT_STATE_FAIL_KEY;
                result.resultType = type;
                result.errorCode = errorCode;
                result.message = message;
                if (ERROR_CODE_TYPE_ONE == errorCode) {
                    templateEntity.setFailMsg(message);
                    templateEntity.setFailType(1);
                    postExportResultEvent(false, 1, message);
                } else if (ERROR_CODE_TYPE_TWO == errorCode) {
                    templateEntity.setFailMsg(message);
                    templateEntity.setFailType(2);
                    postExportResultEvent(false, 2, message);
                } else if (ERROR_CODE_TYPE_THREE == errorCode) {
                    templateEntity.setFailMsg(message);
                    templateEntity.setFailType(3);
                    postExportResultEvent(false, 3, message);
                } else {
                    templateEntity.setFailMsg(message);
                    templateEntity.setFailType(0);
                    postExportResultEvent(false, 0, message);
                }
                exportResultLiveData.postValue(result);
                // makeFlag 2 is saved after the failure result is posted, so a first run deletes
                // the row and a retry keeps it.
                templateEntity.setMakeFlag(2);
                saveTemplateEntity();
            }
        });
        // The export event is reported and the start result is posted before the composite
        // actually begins.
        reportVideoExportEvents();
        ExportResult startResult = new ExportResult();
        startResult.state = EXPORT_STATE_START_KEY;
        startResult.resultType = type;
        exportResultLiveData.postValue(startResult);
        cloudCompositeTask.startComposite(5000, 20, 50000, 4, System.currentTimeMillis());
    }

    /**
     * Copies the uploaded picture into the export dir with the same file name and adds the asset
     * watermark at the template's size. Completion waits for the export time limit, as in the
     * editor export path.
     */
    public final void startPictureWatermark() {
        // With no "/" in the path, lastIndexOf gives -1, so the substring starts at 0 and the
        // whole path is used as the file name.
        String fileName = uploadParams.videoPath.substring(uploadParams.videoPath.lastIndexOf("/") + 1);
        String newFile = AppInitManager.getExportDir() + File.separator + fileName;
        WatermarkProcessor watermarkService = new WatermarkProcessor();
        watermarkService.addWatermark("assets_android://jallarix/watermark/0x4C8000000008108B.xyt", template.getWidth(), template.getHeight(),
                uploadParams.getVideoPath(), newFile, 0, new IWatermarkProcessor.Callback() {
                    @Override
                    public void onStart() {
                        exportStateLiveData.postValue(ExportState.Start);
                    }

                    @Override
                    public void onSuccess(QEffect effect) {

                        // Uses the same timer pattern as startEditorExport, storing the
                        // watermarked copy as both entity paths once the limit has passed.
                        timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(tick -> {
                                    if (System.currentTimeMillis() - exportStartTime > exportTimeLimitMillis) {
                                        if (timerDisposable != null) {
                                            timerDisposable.dispose();
                                        }
                                        cloudVideoPath = newFile;
                                        templateEntity.setVideoNoWaterMarkPath(cloudVideoPath);
                                        templateEntity.setVideoPath(cloudVideoPath);
                                        if (isRetryMake) {
                                            templateEntity.setMakeFlag(0);
                                        } else {
                                            templateEntity.setMakeFlag(5);
                                        }
                                        saveTemplateEntity();
                                        exportStateLiveData.postValue(ExportState.Complete);
                                        postExportResultEvent(true, 0, "");
                                    }
                                });

                    }

                    @Override
                    public void onFailed(String error) {
                        // makeFlag 2 deletes the row unless this is a retry, and then Fail is
                        // posted.
                        templateEntity.setMakeFlag(2);
                        saveTemplateEntity();
                        exportStateLiveData.postValue(ExportState.Fail);
                    }
                });
    }

    /**
     * Keeps a rolling set of export timestamps from the last seven days in preferences. Each
     * stored entry must parse as a long.
     */
    public void recordExportTime(Context context) {
        long now = System.currentTimeMillis();
        Set<String> times = PrefUtils.getStringSet(context, "sp_key_export_template_num", new HashSet<>());
        Iterator<String> it = times.iterator();
        while (it.hasNext()) {
            // For example, with now = 1,000,000,000,000 every entry below 999,395,200,000 is
            // removed.
            if (Long.parseLong(it.next()) < now - ONE_WEEK_MILLIS) {
                it.remove();
            }
        }
        // Stored as a set, so two exports recorded in the same millisecond count as one entry.
        times.add(String.valueOf(now));
        PrefUtils.putStringSet(context, "sp_key_export_template_num", times);
    }

    @Override
    public void onCleared() {
        super.onCleared();

    }
}
