/*
 * Remembers which grid position asked for permissions and, once they are granted, opens that
 * template through the creator page. It skips this when the page is no longer attached, and a
 * denial does nothing.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter

import com.dordeno.vivashow.base.XYPermissionProxyFragment

/** Opens the tapped template (onGetTemplate) once the template permissions are granted. */
class PermissionCallback(private val fragment: UCenterFragment, private val pos: Int) :
    XYPermissionProxyFragment.PermissionCallback {

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (fragment.isAdded) fragment.onGetTemplate(pos)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
