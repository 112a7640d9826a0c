/*
 * Factory that builds a new cloud export state dialog on every call, with no shared instance.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment

private object ExportStateDialogFactory : () -> CloudExportStateDialogFragment {
    override fun invoke(): CloudExportStateDialogFragment {
        return CloudExportStateDialogFragment()
    }
}
