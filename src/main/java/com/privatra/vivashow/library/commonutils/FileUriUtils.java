/*
 * Turns a file into a Uri that other components can open. On API 24 and above this is a
 * FileProvider content URI under the authority packageName + ".provider"; below that it is a plain
 * file URI. setIntentData puts that Uri and a MIME type on an intent and, on the content-URI path,
 * adds read and write grant flags.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 用于获取uri的工具类，通过fileProvider授权
 *
 */
public class FileUriUtils {
    public static Uri getShareUri(Context mContext, File file) {
        if (mContext == null || file == null) {
            return null;
        }
        Uri firmImageUri = FileUriUtils.getUriForPath(mContext, file.getPath());

        // Both grants name this app's own package as the receiver, one flag per call.
        mContext.grantUriPermission(mContext.getPackageName(), firmImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mContext.grantUriPermission(mContext.getPackageName(), firmImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return firmImageUri;
    }

    public static Uri getUriForPath(Context mContext, String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // getUriForFile throws IllegalArgumentException when the path lies outside the roots
            // configured for that provider, and nothing here catches it.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider",
                    new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }


    public static void setIntentData(Context context, @NonNull Intent intent, @NonNull String mimeType, @NonNull File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = getShareUri(context, file);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }
}
