/*
 * Creates the MusicSkipDialog lazily on the first show and hands it any listener set earlier.
 * isActive, dismiss and destroy forward to the dialog and do nothing, or return false, until it
 * exists.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.app.Activity;

import com.selterel.garvotia.module.tool.music.ui.MusicOptionsDialog;

public class SkipDialogManager implements MusicOptionsDialog {

    private MusicSkipDialog dialog;
    private Activity activity;
    private MusicSkipDialog.OnSkipListener listener;

    public SkipDialogManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        return dialog != null && dialog.isActive();
    }

    public void setListener(MusicSkipDialog.OnSkipListener listener) {
        this.listener = listener;

        if (dialog != null) {
            dialog.setListener(listener);
        }
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.destroy();
            // The activity is cleared only when a dialog was created, so destroy before the first
            // show keeps the reference.
            activity = null;
        }
    }


    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        // The dialog is built once and reused for later shows.
        if (dialog == null) {
            dialog = new MusicSkipDialog(activity);
            dialog.setListener(listener);
        }

        dialog.show();
    }
}
