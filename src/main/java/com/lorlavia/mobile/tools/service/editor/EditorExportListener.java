package com.lorlavia.mobile.tools.service.editor;

/**
 * Callbacks for one export run. A run ends with exportFinished, exportFailed or exportCancel, and
 * exportProgress may fire before that.
 */
public interface EditorExportListener {
    /**
     * 导出结束
     *
     * @param exportResultBean bean
     */
    void exportFinished(ExportResultBean exportResultBean);

    /**
     * 导出出错
     *
     * @param ret     导出给出的结果 （可选）
     * @param message 错误信息
     */
    void exportFailed(int ret, String message);

    /**
     * 导出进度
     *
     * @param progress 进度
     */
    void exportProgress(int progress);

    /**
     * 导出取消
     */
    void exportCancel();

}
