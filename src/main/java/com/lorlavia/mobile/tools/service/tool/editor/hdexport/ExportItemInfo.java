/*
 * Carries one export choice as three final values fixed by the constructor, so a chooser row can
 * be handed to the callbacks and read there unchanged.
 */
package com.lorlavia.mobile.tools.service.tool.editor.hdexport;

/**
 * One row of the export resolution chooser: its label, whether it must be unlocked first, and
 * the export type it starts (1 = 720p, 0 = 480p).
 */
public class ExportItemInfo {
    /**
     * Resource id of the row's label.
     */
    private final int resId;
    private final boolean needUnlock;
    private final int exportType;

    public ExportItemInfo(int resId, boolean needUnlock, int exportType) {
        this.resId = resId;
        this.needUnlock = needUnlock;
        this.exportType = exportType;
    }

    public int getResId() {
        return resId;
    }

    public boolean isNeedUnlock() {
        return needUnlock;
    }

    public int getExportType() {
        return exportType;
    }
}
