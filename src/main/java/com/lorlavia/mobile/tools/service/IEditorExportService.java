/*
 * Declares the editor export service contract: callers pass an ExportParams to a normal or slide
 * export, can register an EditorExportListener, and may cancel a running export. Exporting,
 * double-exporting and uploading flags, plus the current uploading project, are exposed only
 * through paired getters and setters, so the interface holds none of that state and the
 * implementation keeps it. Nested classes carry the export options and the behavior-event names
 * reported around exports.
 */
package com.lorlavia.mobile.tools.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.util.ArrayList;
import java.util.List;

/**
 * editor内容导出服务
 */
public interface IEditorExportService extends IBaseKeepProguardService {

    /**
     * editor内容导出
     *
     * @param exportParams export parameters
     */
    void startExport(ExportParams exportParams);

    /**
     * editor内容导出
     *
     * @param exportParams export parameters
     */
    void startSlideExport(ExportParams exportParams);

    /**
     * set export listener
     *
     * @param editorExportListener export listener
     */
    void setExportListener(EditorExportListener editorExportListener);

    void cancelExport();

    /**
     * is in exporting
     *
     * @return true if in exporting
     */
    boolean isExporting();

    /**
     * is in double exporting
     *
     * @return true if in double exporting
     */
    boolean isDoubleExporting();

    /**
     * set exporting
     */
    void setExporting(boolean exporting);

    /**
     * set double exporting
     */
    void setDoubleExporting(boolean doubleExporting);

    /**
     * 是否上传中
     *
     * @return 是否上传中
     */
    boolean isUploading();

    /**
     * 设置是否上传中
     */
    void setUploading(boolean uploading);

    String getCurrentUploadingProject();

    void setCurrentUploadingProject(String currentUploadingProject);

    boolean isUploadingOrExporting();

    /**
     * Mutable options for one export, passed to startExport or startSlideExport; every field is
     * public and written directly.
     */
    class ExportParams {
        public static final String HAS_USE_THEME = "has_use_theme";

        @Deprecated
        public long lWaterMarkID = 0;
        public String desc;
        public String hashTag;
        public int expHDType;
        public String exportPath;
        public String exportUrl;
        public int privateState;
        public String digitalWMProductId = "68";
        public String digitalWMDeviceId;
        public String digitalWMUserId;
        public int editType;
        public ExportType expType = ExportType.normal;
        /**
         * The three mention lists start empty rather than null, so callers can add to them
         * straight away.
         */
        public List<Integer> atUserId = new ArrayList<>();
        public List<String> atUsername = new ArrayList<>();
        public List<Long> atVideoId = new ArrayList<>();
        public String firstWaterMarkPath;
        public String endWaterMarkPath;
        public EditorExportListener editorExportListener;
        /**
         * Defaults to true, and expType defaults to normal, so both apply unless a caller
         * overwrites them.
         */
        public boolean isSaveDraft = true;
        public boolean isVideoUseTheme;
        public ExportSize exportSize;

        public static final int TYPE_POST_VIDEO_PUBLIC = 0;
        public static final int TYPE_POST_VIDEO_PRIVATE = 1;

        /**
         * ExportSize is an inner, non-static class, so it can only be created from an ExportParams
         * instance, as params.new ExportSize().
         */
        public class ExportSize {
            public int height;
            public int width;
        }
    }

    /**
     * Event-name strings for behavior reporting around export start, export result and hardware
     * use.
     */
    class UserBehaviorKeys {
        public static final String EVENT_VIDEO_EXPORT_START_V1_5_0 = "Video_Export_Start_V1_5_0";
        public static final String EVENT_VIDEO_EXPORT_RESULT_V1_5_0 = "Video_Export_Result_V1_5_0";

        public static final String EVENT_USE_HW_V2_6_1 = "event_use_hw_v2_6_1";
    }
}
