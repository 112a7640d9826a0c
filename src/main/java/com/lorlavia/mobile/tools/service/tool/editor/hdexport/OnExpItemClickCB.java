/*
 * Callbacks the chooser invokes: two receive the chosen row, while the video and pro choices take
 * no arguments.
 */
package com.lorlavia.mobile.tools.service.tool.editor.hdexport;

/**
 * Choices made in the export resolution chooser and its unlock dialog.
 */
public interface OnExpItemClickCB {
    void onExportFreeItemClick(ExportItemInfo item);

    void onGotoGpPro();

    void onResolutionClick(ExportItemInfo item);

    void onWatchVideo();
}
