/*
 * Two-method callback shared by PhotoOptionDialog and PhotoOptionPopWindow. Each tap calls one
 * method after closing has been requested.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

/**
 * The two choices of the photo option dialog and popup (PhotoOptionDialog, PhotoOptionPopWindow)
 * for a photo of a template: crop it, or pick another from the gallery.
 */
public interface ConfirmDialogListener {
    void onCropClick();

    void onGalleryClick();
}
