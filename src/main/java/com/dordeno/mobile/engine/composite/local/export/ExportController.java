package com.dordeno.mobile.engine.composite.local.export;

/**
 * In ComposeExportManager these return the producer's result, or 0 when no producer exists. cancel
 * always returns 0 because its work is deferred.
 */
public interface ExportController {
    /**
     * Cancel the export.
     */
    int cancel();
    /**
     * Pause the export
     */
    int pause();
    /**
     * Continue to export
     */
    int resume();
    /**
     * Switch to background
     */
    int changeToBack();
    /**
     * Switching to the frontend
     */
    int changeToFore();
}
