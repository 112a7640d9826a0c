/*
 * Each method answers one button of that dialog, and the caller acts on whichever fires.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

/** The two answers of the quit-exporting dialog (ExportQuitDialogHelper). */
interface ExportQuitListener {
    fun onConfirm()

    fun onCancel()
}
