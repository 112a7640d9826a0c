/*
 * Builds one ACTION_SEND intent per call and reports through the sns ShareListener. onShareStart
 * comes first, followed by one onShareFailed or one onShareSuccess. The public methods differ only
 * in mime type, the stream Uri they resolve and whether the platform app is required. All of them
 * funnel into send, which picks the target package with resolvePackage.
 */
package com.dordeno.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dordeno.sns.base.SnsShareTargets;
import com.dordeno.sns.base.share.ShareErrorCodes;
import com.dordeno.sns.base.share.ShareListener;
import com.dordeno.sns.base.share.SnsShareData;

import java.io.File;

/**
 * Sends SnsShareData to one platform's app with an ACTION_SEND intent. The platform is the
 * data's package name when that app is installed, else the platform code's app
 * (SnsShareTargets). Media and direct text need that app (else onShareFailed with
 * ERROR_NOT_INSTALLED); plain text falls back to the system chooser. Success means the app was
 * started.
 */
public final class ShareDispatcher {
    /** The platform's app is not installed. */
    public static final int ERROR_NOT_INSTALLED = -1;

    private ShareDispatcher() {
    }

    public static void shareVideo(Activity activity, int platform, SnsShareData data, ShareListener listener) {
        // A missing video file leaves the Uri null, and send then reports a failure instead of
        // sharing only the text.
        Uri uri = SnsShareData.isFileExisted(data.strVideoUrl) ? data.getUriForFile(activity, true) : null;
        send(activity, platform, data, listener, "video/*", uri, true);
    }

    public static void shareImage(Activity activity, int platform, SnsShareData data, ShareListener listener) {
        Uri uri = SnsShareData.isFileExisted(data.strImgUrl) ? data.getUriForFile(activity, false) : null;
        send(activity, platform, data, listener, "image/*", uri, true);
    }

    /**
     * direct is false, so when no platform app is found, send falls back to the system chooser.
     */
    public static void shareText(Activity activity, int platform, SnsShareData data, ShareListener listener) {
        send(activity, platform, data, listener, "text/plain", null, false);
    }

    /**
     * The same text share, but with no platform app it fails with ERROR_NOT_INSTALLED instead of
     * opening the chooser.
     */
    public static void shareTextDirect(Activity activity, int platform, SnsShareData data, ShareListener listener) {
        send(activity, platform, data, listener, "text/plain", null, true);
    }

    /** Any other file (e.g. a log), through the app's FileProvider. */
    public static void shareFile(Activity activity, int platform, String path, SnsShareData data, ShareListener listener) {
        Uri uri = null;
        if (SnsShareData.isFileExisted(path)) {
            try {
                // The authority is the package name plus ".provider", so it has to match the
                // FileProvider the app declares. A path outside that provider's roots throws,
                // which leaves uri null and ends in a failure.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        send(activity, platform, data, listener, "*/*", uri, true);
    }

    private static void send(Activity activity, int platform, SnsShareData data, ShareListener listener,
                             String mimeType, Uri stream, boolean direct) {
        if (listener != null) {
            listener.onShareStart(platform);
        }
        // Only text/plain may go without a stream; every other mime type needs a Uri here.
        if (!"text/plain".equals(mimeType) && stream == null) {
            fail(listener, platform, ShareErrorCodes.ERROR_UNKNOWN, "no file to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        String text = data.strDesc == null ? "" : data.strDesc;
        // The link is appended once. For example, desc "Watch" with link "L1" gives "Watch L1",
        // and an empty desc gives just "L1". A desc that already contains "L1" is kept unchanged.
        if (!TextUtils.isEmpty(data.strLinkUrl) && !text.contains(data.strLinkUrl)) {
            text = text.isEmpty() ? data.strLinkUrl : text + " " + data.strLinkUrl;
        }
        // When both desc and link are empty, no EXTRA_TEXT is added at all, rather than an empty
        // string.
        if (!text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!TextUtils.isEmpty(data.strTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, data.strTitle);
        }
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // Lets the receiving app read the content Uri without holding a storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        String pkg = resolvePackage(activity, platform, data.packageName);
        if (pkg != null) {
            intent.setPackage(pkg);
        } else if (direct) {
            fail(listener, platform, ERROR_NOT_INSTALLED, "app not installed");
            return;
        } else {
            // Only shareText reaches this branch. The user picks any app that accepts text/plain.
            intent = Intent.createChooser(intent, data.strChooserTitle);
        }
        // Success is reported as soon as startActivity returns. Whether the user completed the
        // share in the other app is not known here.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            fail(listener, platform, ShareErrorCodes.ERROR_UNKNOWN, e.getMessage());
            return;
        }
        if (listener != null) {
            listener.onShareSuccess(platform);
        }
    }

    private static String resolvePackage(Activity activity, int platform, String packageName) {
        PackageManager pm = activity.getPackageManager();
        // An installed packageName wins over the platform code. An unknown name falls through to
        // the platform lookup without reporting anything.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                pm.getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException ignore) {
                // fall back to the platform code's app
            }
        }
        ResolveInfo info = SnsShareTargets.findResolveInfo(activity, platform);
        // Null when SnsShareTargets finds no matching activity, which send treats as the app not
        // being installed.
        return info == null ? null : info.activityInfo.packageName;
    }

    private static void fail(ShareListener listener, int platform, int code, String msg) {
        if (listener != null) {
            listener.onShareFailed(platform, code, msg);
        }
    }
}
