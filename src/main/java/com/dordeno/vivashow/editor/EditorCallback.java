package com.dordeno.vivashow.editor;

/**
 * 单个编辑器回调
 */
public interface EditorCallback {
    /**
     * Called when the user accepts the edit; onCancel is called when it is discarded.
     */
    void onConfirm();
    void onCancel();

    /** Asks whether to leave the editor (the template editor's back). */
    void showExitDialog();

    /** Asks whether to give up the running export and leave. */
    void showExportingExitDialog();
}
