/*
 * Reports whether every given permission is already granted, passing the check straight to
 * EasyPermissions.
 */
package com.dordeno.vivashow.base;

import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

public class XYPermissionHelper {
    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }
}
