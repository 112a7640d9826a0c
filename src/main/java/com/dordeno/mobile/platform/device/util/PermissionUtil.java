/*
 * Decides whether the app may read and write external storage. Apps whose target SDK is below 23,
 * or cannot be determined, count as permitted without any check, and so do devices below API 23.
 * Otherwise each of the two permissions must be granted at runtime and, where it maps to an
 * app-op, that op must also be allowed.
 */
package com.dordeno.mobile.platform.device.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean hasStoragePermission(@NonNull Context context) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (isTargetSdkBelow23(context)) {
            return true;
        }
        // check both the runtime grant and the app-op for each permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // The first denied permission returns false without checking the rest.
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                } else {
                    // A permission with no matching app-op gives an empty op, so only the runtime
                    // grant is checked for it.
                    String op = AppOpsManagerCompat.permissionToOp(permission);
                    if (!TextUtils.isEmpty(op)) {
                        // noteProxyOp records the op for this package; any result other than
                        // MODE_ALLOWED, such as ignored or errored, counts as not permitted.
                        int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                        if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * A null Context, a failed package lookup or a null ApplicationInfo all give a target of 0 and
     * so return true; e.g. target 22 → true, target 30 → false.
     */
    public static boolean isTargetSdkBelow23(Context context) {
        if (context == null) {
            return true;
        }
        int targetSdk;
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            targetSdk = info != null ? info.targetSdkVersion : 0;
        } catch (Exception e) {
            targetSdk = 0;
        }

        return targetSdk < Build.VERSION_CODES.M;
    }

}
