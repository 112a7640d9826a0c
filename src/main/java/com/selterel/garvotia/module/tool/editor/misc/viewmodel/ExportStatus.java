/*
 * An immutable pair of an export step and its error code, set once by the constructor and read
 * through the two getters.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

/** An export step with the engine's error code (0 unless the export failed). */
public class ExportStatus {
    private final ExportState state;
    private final long errorCode;

    public ExportStatus(ExportState state, long errorCode) {
        this.state = state;
        this.errorCode = errorCode;
    }

    public ExportState getState() {
        return state;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
