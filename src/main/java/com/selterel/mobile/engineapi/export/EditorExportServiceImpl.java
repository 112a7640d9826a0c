/*
 * Builds an export request from caller parameters, runs it through either a ProjectExportManager
 * or a SlideExportManager, and relays progress, finish, cancel and failure to listeners while
 * sending analytics events. startExport and startSlideExport copy ExportParams into a new
 * ExportRequest and hand it to exportProject or exportSlideProject. Each of those captures the
 * current project and a start time, installs a callback on a fresh manager, sends a start event
 * and then starts the manager. The callbacks prefer the listener carried on the request and fall
 * back to the shared listener set through setExportListener. The exporting, double-exporting and
 * uploading flags change only through their setters; the export paths read isDoubleExporting but
 * never write any flag.
 */
package com.selterel.mobile.engineapi.export;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectExportUtils;
import com.lorlavia.mobile.project.common.ExportUtils;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
import com.selterel.mobile.engineapi.project.ProjectExportManager;
import com.selterel.mobile.engineapi.project.SlideExportManager;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Marked as a SERVICE leaf under the named router branch.
 */
@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE
)
public class EditorExportServiceImpl implements IEditorExportService {

    private static final String TAG = "EditorExportServiceImpl";


    /**
     * Fallback listener, used when a request carries none. The slide path moves the request's
     * listener into this field and clears it after a finish or a failure, so there it serves one
     * export.
     */
    private EditorExportListener listener;
    /**
     * Written only through setExporting; nothing in the export paths updates it.
     */
    public boolean isExporting;
    public boolean isDoubleExporting;
    public boolean isUploading;
    /**
     * Replaced by each exportProject call without cancelling the previous manager, and set to null
     * by cancelExport.
     */
    public ProjectExportManager projectExportVideoMgr;
    /**
     * Replaced by each exportSlideProject call; cancelExport cancels it but keeps the reference.
     */
    public SlideExportManager slideProjectExportVideoMgr;

    /**
     * Set by callers and reset to null whenever setUploading(false) is called.
     */
    public String mCurrentUploadingProject;
    @Override
    public boolean isExporting() {
        return isExporting;
    }

    @Override
    public boolean isDoubleExporting() {
        return isDoubleExporting;
    }

    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public boolean isUploadingOrExporting() {
        // True while any of the three activity flags is set.
        return isUploading || isExporting || isDoubleExporting;
    }

    @Override
    public String getCurrentUploadingProject() {
        return mCurrentUploadingProject;
    }

    @Override
    public void setCurrentUploadingProject(String mCurrentUploadingProject) {
        this.mCurrentUploadingProject = mCurrentUploadingProject;
    }

    @Override
    public void setDoubleExporting(boolean doubleExporting) {
        this.isDoubleExporting = doubleExporting;
    }

    /**
     * Label for the start event. Any type other than gif, jpeg or audio, including a null type,
     * reports "video".
     */
    private String getExpMediaType(ExportRequest expRequest) {
        String type = "video";
        if (expRequest.exportType == ExportType.gif) {
            type = "gif";
        } else if (expRequest.exportType == ExportType.jpeg) {
            type = "jpeg";
        } else if (expRequest.exportType == ExportType.audio) {
            type = "audio";
        }
        return type;
    }

    /**
     * Captures the current project once, so the callbacks describe that item even if the current
     * project changes during export. The start time measures the elapsed export time reported on
     * success.
     */
    public void exportProject(final ExportRequest expRequest) {
        final ProjectItem mProjectItem = ProjectManager.getInstance().getCurrentProjectItem();
        final long startTime = System.currentTimeMillis();

        projectExportVideoMgr = new ProjectExportManager(ContextHolder.getContext());
        projectExportVideoMgr.setListener(new ProjectExportManager.ExportCallback() {
            @Override
            public void onExportProgress(int progress) {
                AppLogger.info(TAG, "=== onExportProgress:" + progress);
                // Progress goes to exactly one target: the request's listener if present,
                // otherwise the shared listener.
                if (expRequest.exportListener != null) {
                    expRequest.exportListener.exportProgress(progress);
                } else if (listener != null) {
                    listener.exportProgress(progress);
                }
            }

            @Override
            public void onExportResult(int resultCode, int savedFileSize, String strExportFilePath) {
                // Hardware-encoding settings and the stored resolution preference, which defaults
                // to -1 when unset. These are sent as a separate event whatever the result code
                // is.
                HashMap<String, String> log = new HashMap<>();
                boolean encode = AppPreferences.getInstance().getBoolean("pref_encode", false);
                int exportP = PrefUtils.getInt(ContextHolder.getContext(), "sp_key_export_p", -1);
                log.put("isUseHW", String.valueOf(encode));
                log.put("isSupportHW", PrefUtils.getBoolean(ContextHolder.getContext(), "sp_key_is_support_hw", false) ? "support" : "no");
                log.put("resolution", String.valueOf(exportP));
                HashMap<String, String> eventParams = new HashMap<>();
                // -1: finished, 0: cancelled, anything else: failed
                if (resultCode == -1) {
                    // A null or empty description becomes "".
                    String desc = TextUtils.isEmpty(mProjectItem.strPrjDesc) ? "" : mProjectItem.strPrjDesc;
                    ProjectItem projectItem = mProjectItem;
                    long duration = projectItem.prjDuration;
                    int srcVideoWidth = projectItem.streamWidth;
                    int srcVideoHeight = projectItem.streamHeight;
                    float fileSize = 0;
                    try {
                        File file = new File(strExportFilePath);
                        // Bytes to megabytes: 5,242,880 bytes gives 5.0, formatted as "5.00". Any
                        // error in this block is swallowed, which leaves fileSize at 0 and
                        // video_size absent.
                        fileSize = file.length() / 1024f / 1024f;
                        AppLogger.debug(TAG, "videoSize:" + String.format("%.2f", fileSize));
                        eventParams.put("video_size", replaceArabicNumbers(String.format("%.2f", fileSize)));
                    } catch (Throwable tr) {
                    }
                    // The type here comes from the output file's extension, with ".m4a" meaning
                    // audio. The start event instead uses getExpMediaType on the request.
                    eventParams.put("type",strExportFilePath.endsWith(".m4a")?"audio":"video");
                    // Project duration in milliseconds, integer-divided to seconds: 65,400 gives
                    // "65".
                    eventParams.put("video_duration",String.valueOf(duration/1000));
                    // With no listener at all, nothing is reported and the duration, model and
                    // result keys are not added. The result event is still sent with the size,
                    // type and video duration.
                    if (listener != null || expRequest.exportListener != null) {
                        AppLogger.info(TAG, "=== onExportResult: exportUrl " + strExportFilePath);
                        AppLogger.info(TAG, "=== onExportResult: mProjectItem.strPrjThumbnail " + mProjectItem.strPrjThumbnail);

                        MSize mExportSize = ExportUtils.getProjectPreviewSize(expRequest);

                        // Falls back to the source stream size when no preview size is returned.
                        int exportVideoWidth = mExportSize == null ? srcVideoWidth : mExportSize.width;
                        int exportVideoHeight = mExportSize == null ? srcVideoHeight : mExportSize.height;
                        // The cast applies to the millisecond difference before the division, so
                        // 12,345 ms gives 12. The "duration" event value below is computed again
                        // from a later clock reading.
                        int duration_s = (int) (System.currentTimeMillis() - startTime) / 1000;
                        AppLogger.debug("UploadTest", "导出所需时间：" + (System.currentTimeMillis() - startTime)
                                / 1000 + " 视频时长：" + duration + " 宽度:" + srcVideoWidth + " 高度:" +
                                srcVideoHeight + " 导出宽度:" + exportVideoWidth + " 导出高度:" +
                                exportVideoHeight + " 文件大小:" + fileSize);

                        eventParams.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                        eventParams.put("model", android.os.Build.MODEL);
                        // The label depends on isDoubleExporting at the moment the result arrives,
                        // not when the export started.
                        eventParams.put("result", isDoubleExporting() ? "success for second" : "success for first");
                        if(expRequest.exportListener!=null) {
                            // The last argument converts megabytes back to whole kilobytes,
                            // truncating: 5.0 MB gives 5120.
                            expRequest.exportListener.exportFinished(new ExportResultBean(strExportFilePath, mProjectItem.strPrjURL, mProjectItem.strPrjThumbnail,
                                            desc, expRequest.desc, expRequest.hashTag, duration,
                                            exportVideoWidth, exportVideoHeight, expRequest.editType, duration_s, (int)(fileSize * 1024)
                                    )
                            );
                        }else if(listener != null) {
                            listener.exportFinished(new ExportResultBean(strExportFilePath, mProjectItem.strPrjURL, mProjectItem.strPrjThumbnail,
                                            desc, expRequest.desc, expRequest.hashTag, duration,
                                            exportVideoWidth, exportVideoHeight, expRequest.editType, duration_s, (int)(fileSize * 1024)
                                    )
                            );
                        }
                    }
                } else if (resultCode == 0) {
                    if (listener != null) {
                        listener.exportCancel();
                    }
                } else {
                    // On failure the path argument is recorded as failMsg and passed to
                    // exportFailed together with savedFileSize.
                    eventParams.put("result", "fail");
                    eventParams.put("failMsg", strExportFilePath);
                    if(expRequest.exportListener!=null) {
                        expRequest.exportListener.exportFailed(savedFileSize, strExportFilePath);
                    }else if (listener != null) {
                        listener.exportFailed(savedFileSize, strExportFilePath);
                    }
                }

                // The service is looked up on each call; when it is null, both events are skipped.
                if(getUserBehaviorService() != null){
                    getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"Video_Export_Result_V1_5_0",eventParams);
                    getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"event_use_hw_v2_6_1",log);
                }
            }
        });

        // The start event is sent before the manager is started. Its result label reflects the
        // current double-export flag.
        if(getUserBehaviorService() != null){
            HashMap<String,String> eventParam = new HashMap<>();
            eventParam.put("type", getExpMediaType(expRequest));
            eventParam.put("result", isDoubleExporting() ? "success for second" : "success for first");
            getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"Video_Export_Start_V1_5_0",eventParam);
        }

        // Started only after the callback is installed, so results have a receiver.
        projectExportVideoMgr.startExport(expRequest);
    }

    /**
     * Moves the request's listener into the shared field and clears it on the request. The
     * callback's request-listener checks then fall through to the shared listener, which is
     * cleared after a finish or a failure.
     */
    public void exportSlideProject(final ExportRequest expRequest) {
        if(expRequest.exportListener != null){
            setExportListener(expRequest.exportListener);
            expRequest.exportListener = null;
        }
        final ProjectItem mProjectItem = ProjectManager.getInstance().getCurrentProjectItem();
        final long startTime = System.currentTimeMillis();
        // A new slide manager is created on each call.
        slideProjectExportVideoMgr = new SlideExportManager(ContextHolder.getContext());

        slideProjectExportVideoMgr.setListener( new SlideExportManager.ExportCallback() {
            @Override
            public void onExportProgress(int progress) {
                AppLogger.info(TAG, "=== onExportProgress:" + progress);
                if (expRequest.exportListener != null) {
                    expRequest.exportListener.exportProgress(progress);
                } else if (listener != null) {
                    listener.exportProgress(progress);
                }
            }

            @Override
            public void onExportResult(int resultCode, int savedFileSize, String strExportFilePath) {
                HashMap<String, String> log = new HashMap<>();
                boolean encode = AppPreferences.getInstance().getBoolean("pref_encode", false);
                int exportP = PrefUtils.getInt(ContextHolder.getContext(), "sp_key_export_p", -1);
                log.put("isUseHW", String.valueOf(encode));
                log.put("isSupportHW", PrefUtils.getBoolean(ContextHolder.getContext(), "sp_key_is_support_hw", false) ? "support" : "no");
                log.put("resolution", String.valueOf(exportP));

                HashMap<String, String> eventParams = new HashMap<>();
                // -1: finished, 0: cancelled, anything else: failed
                if (resultCode == -1) {
                    String desc = TextUtils.isEmpty(mProjectItem.strPrjDesc) ? "" : mProjectItem.strPrjDesc;
                    ProjectItem projectItem = mProjectItem;
                    long duration = projectItem.prjDuration;
                    int srcVideoWidth = projectItem.streamWidth;
                    int srcVideoHeight = projectItem.streamHeight;
                    float fileSize = 0;
                    try {
                        File file = new File(strExportFilePath);
                        fileSize = file.length() / 1024f / 1024f;
                        AppLogger.debug(TAG, "videoSize:" + String.format("%.2f", fileSize));
                        eventParams.put("video_size", replaceArabicNumbers(String.format("%.2f", fileSize)));
                    } catch (Throwable tr) {
                    }
                    // Unlike the project path, no "type" key is added here.
                    eventParams.put("video_duration", String.valueOf(duration / 1000));
                    if (listener != null || expRequest.exportListener != null) {
                        AppLogger.info(TAG, "=== onExportResult: exportUrl " + strExportFilePath);
                        AppLogger.info(TAG, "=== onExportResult: mProjectItem.strPrjThumbnail " + mProjectItem.strPrjThumbnail);

                        MSize mExportSize = ExportUtils.getProjectPreviewSize(expRequest);

                        int exportVideoWidth = mExportSize == null ? srcVideoWidth : mExportSize.width;
                        int exportVideoHeight = mExportSize == null ? srcVideoHeight : mExportSize.height;
                        int duration_s = (int) (System.currentTimeMillis() - startTime) / 1000;
                        AppLogger.debug("UploadTest", "导出所需时间：" + duration_s
                                + " 视频时长：" + duration + " 宽度:" + srcVideoWidth + " 高度:" +
                                srcVideoHeight + " 导出宽度:" + exportVideoWidth + " 导出高度:" +
                                exportVideoHeight + " 文件大小:" + fileSize);

                        eventParams.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                        eventParams.put("model", android.os.Build.MODEL);
                        // Always labelled as a first attempt; the double-export flag is not
                        // consulted on this path.
                        eventParams.put("result", "success for first");
                        if (expRequest.exportListener != null) {
                            ExportResultBean bean = new ExportResultBean(strExportFilePath, mProjectItem.strPrjURL, mProjectItem.strPrjThumbnail,
                                    desc, expRequest.desc, expRequest.hashTag, duration,
                                    exportVideoWidth, exportVideoHeight, expRequest.editType, duration_s, (int) (fileSize * 1024)
                            );
                            expRequest.exportListener.exportFinished(bean);

                        } else if (listener != null) {
                            listener.exportFinished(new ExportResultBean(strExportFilePath, mProjectItem.strPrjURL, mProjectItem.strPrjThumbnail,
                                            desc, expRequest.desc, expRequest.hashTag, duration,
                                            exportVideoWidth, exportVideoHeight, expRequest.editType,
                                            duration_s, (int) (fileSize * 1024)
                                    )
                            );
                            // Cleared after delivery, so a later export needs a new listener
                            // through setExportListener or on the request.
                            listener = null;
                        }
                    }
                } else if (resultCode == 0) {
                    // Cancel does not clear the shared listener, unlike finish and failure.
                    if (listener != null) {
                        listener.exportCancel();
                    }
                } else {
                    eventParams.put("result", "fail");
                    eventParams.put("failMsg", strExportFilePath);
                    if (expRequest.exportListener != null) {
                        expRequest.exportListener.exportFailed(savedFileSize, strExportFilePath);
                    } else if (listener != null) {
                        listener.exportFailed(savedFileSize, strExportFilePath);
                        // Cleared after a failure, for the same reason as after a finish.
                        listener = null;
                    }
                }
                if(getUserBehaviorService() != null){
                    getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"Video_Export_Result_V1_5_0",eventParams);
                    getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"event_use_hw_v2_6_1",log);
                }
            }
        });
        if(getUserBehaviorService() != null){
            HashMap<String,String> eventParam = new HashMap<>();
            eventParam.put("type", getExpMediaType(expRequest));
            getUserBehaviorService().onKVEvent(ContextHolder.getContext(),"Video_Export_Start_V1_5_0",eventParam);
        }
        slideProjectExportVideoMgr.startExport(expRequest);
    }

    /**
     * Parses the formatted size with a NumberFormat for the given locale and returns the Number's
     * string form. If parsing throws, the number stays null and the method returns the text
     * "null".
     */
    private String replaceArabicNumbers(String value) {
        NumberFormat format = NumberFormat.getInstance(new Locale("hin", "IND"));
        Number number = null;
        try {
            number = format.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return number+"";
    }

    /**
     * Fresh lookup through ModuleServiceMgr on each call; it may return null, and every caller
     * checks for that.
     */
    public XYUserBehaviorService getUserBehaviorService(){
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }

    /**
     * No cleanup happens here; the manager and listener fields keep their references.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void setExportListener(EditorExportListener exportListener) {
        this.listener = exportListener;
    }

    @Override
    public void setUploading(boolean uploading) {
        isUploading = uploading;
        // Ending an upload also forgets which project was being uploaded.
        if(!uploading){
            mCurrentUploadingProject = null;
        }
    }

    @Override
    public void setExporting(boolean exporting) {
        this.isExporting = exporting;
    }

    /**
     * The normal manager is cancelled and dropped. The slide manager is cancelled but kept, so a
     * repeated call cancels it again.
     */
    @Override
    public void cancelExport() {
        if (projectExportVideoMgr != null) {
            projectExportVideoMgr.cancelExport();
            projectExportVideoMgr = null;
        }
        if (slideProjectExportVideoMgr != null) {
            slideProjectExportVideoMgr.cancelExport();
        }
    }

    @Override
    public void startExport(ExportParams exportParams) {
        ExportRequest expRequest = new ExportRequest();
        expRequest.waterMarkId = exportParams.lWaterMarkID;
        expRequest.firstWaterMarkPath = exportParams.firstWaterMarkPath;
        expRequest.endWaterMarkPath = exportParams.endWaterMarkPath;
        expRequest.outputPath = exportParams.exportPath;
        // Without an export size, the resolution keeps the request's default; with one, a new
        // MSize is built rather than reusing the caller's object.
        if (exportParams.exportSize != null) {
            expRequest.resolution = new MSize(exportParams.exportSize.width, exportParams.exportSize.height);
        }
        expRequest.desc = exportParams.desc;
        expRequest.expHDType = exportParams.expHDType;
        //数字水印参数
        expRequest.digitalWMDeviceId = exportParams.digitalWMDeviceId;
        expRequest.digitalWMProductId = exportParams.digitalWMProductId;
        expRequest.digitalWMUserId = exportParams.digitalWMUserId;

        // Placing the listener on the request rather than the shared field keeps this export's
        // events away from the shared listener, except for cancellation.
        expRequest.exportListener = exportParams.editorExportListener;
        expRequest.exportConfig = ProjectExportUtils.getExportConfig();
        expRequest.exportType = exportParams.expType;
        expRequest.hashTag = exportParams.hashTag;
        expRequest.editType = exportParams.editType;
        expRequest.isVideoUseTheme = exportParams.isVideoUseTheme;
        expRequest.atUserId = exportParams.atUserId;
        expRequest.atUsername = exportParams.atUsername;
        expRequest.atVideoId = exportParams.atVideoId;
        expRequest.privateState = exportParams.privateState;
        expRequest.exportUrl = exportParams.exportUrl;
        expRequest.isSaveDraft = exportParams.isSaveDraft;
        exportProject(expRequest);
    }

    @Override
    public void startSlideExport(ExportParams exportParams) {
        ExportRequest expRequest = new ExportRequest();
        expRequest.waterMarkId = exportParams.lWaterMarkID;
        expRequest.firstWaterMarkPath = exportParams.firstWaterMarkPath;
        expRequest.endWaterMarkPath = exportParams.endWaterMarkPath;
        expRequest.outputPath = exportParams.exportPath;

        if (exportParams.exportSize != null) {
            expRequest.resolution = new MSize(exportParams.exportSize.width, exportParams.exportSize.height);
        }
        expRequest.desc = exportParams.desc;
        expRequest.expHDType = exportParams.expHDType;
        expRequest.exportType = exportParams.expType;
        //数字水印参数
        expRequest.digitalWMDeviceId = exportParams.digitalWMDeviceId;
        expRequest.digitalWMProductId = exportParams.digitalWMProductId;
        expRequest.digitalWMUserId = exportParams.digitalWMUserId;
        expRequest.exportListener = exportParams.editorExportListener;
        exportSlideProject(expRequest);
    }
}
