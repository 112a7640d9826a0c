/*
 * Static helpers that send a media file to other apps through four routes: the system chooser, the
 * Facebook share dialog, a Facebook Reels intent, and WhatsApp through the module ShareService.
 * Each route attaches a share link, falling back to a default compose page that carries the
 * language tag from the settings service, or an empty tag when that service is missing. When the
 * caller's text is empty, resolveShareText supplies it from remote config. The Facebook, Reels and
 * WhatsApp routes report results through a ShareCallback, and the Facebook and WhatsApp routes
 * also show toasts. shareFile only forwards to shareViaChooser.
 */
package com.dordeno.vivashow.video.share;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.util.ContextHolder;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.FileUriUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareListenerDefaults;
import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.video.R;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final String VIDEO_MIME_TYPE = "video/*";
    public static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Used by shareViaChooser when no shareUrl is given; "?language=" plus the tag is appended
     * directly after the trailing "#/".
     */
    public static final String HYBRID_COMPOSE_URL = "http://hybrid.share.example/web/app/video-compose/dist/index.html#/";

    /**
     * Returns non-empty input unchanged. Otherwise it reads a remote-config JSON value, parses it
     * into MastShareBean and returns that text if it is non-empty, so the result is never null.
     */
    public static String resolveShareText(String shareText) {
        if (TextUtils.isEmpty(shareText)) {
            try {
                // The debug key is read when AppBuildFlags.reportedFlag is true and the release
                // key otherwise.
                String shareTextConfig = RemoteConfigManager.getInstance().getString(AppBuildFlags.reportedFlag ? "debug_mast_share_v_3_5_0" : "RELEASE_MAST_SHARE_V_3_5_0");
                // A null or empty config value skips parsing; malformed JSON throws, and the catch
                // below absorbs it.
                MastShareBean mastShareBean = (shareTextConfig == null || shareTextConfig.isEmpty()) ? null :
                        new Gson().fromJson(shareTextConfig, MastShareBean.class);
                if (mastShareBean != null && !TextUtils.isEmpty(mastShareBean.getShareText())) {
                    return mastShareBean.getShareText();
                }
            } catch (Throwable e) {
            }
            // Reached when the config is missing, unparsable or holds empty text, which also turns
            // a null input into "".
            shareText = "";
        }
        return shareText;
    }

    /**
     * Finds the MediaStore video row whose DATA column equals the file's absolute path. If there
     * is none, it inserts one, and if the insert returns null it falls back to a FileProvider Uri.
     */
    public static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{filePath},
                null);
        Uri queryUri = null;
        // The query may return null; the cursor is closed only when one was returned.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The row id becomes a path segment, so a row with _ID 42 yields the video
                // collection Uri followed by "/42".
                queryUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            cursor.close();
        }
        // 媒体库里没保存视频
        if (queryUri == null) {
            // The new row carries only the DATA path; the insert can return null, which triggers
            // the fallback below.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            queryUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The fallback needs a FileProvider declared with authority packageName + ".provider"
        // whose paths cover the file, otherwise getUriForFile throws IllegalArgumentException.
        return queryUri != null ? queryUri :
                FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }


    /**
     * Builds an ACTION_SEND intent carrying the file as EXTRA_STREAM plus text and link, then
     * wraps it in a chooser titled by the caller.
     */
    public static void shareViaChooser(Context context, File file, String fileMimeType, String title, String shareText, String shareUrl) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = settingService != null ? settingService.getTag(context) : "";
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (VIDEO_MIME_TYPE.equals(fileMimeType)) {
                uri = getMediaStoreUri(context, file);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // Empty text is replaced by a localized string resource rather than by resolveShareText.
        if (TextUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.str_share_whatsapp_title);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // For shareText "Hi", an empty shareUrl and tag "en", the text becomes "Hi " +
        // HYBRID_COMPOSE_URL + "?language=en".
        intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + (TextUtils.isEmpty(shareUrl) ? HYBRID_COMPOSE_URL + "?language=" + language : shareUrl));
        intent.setType(fileMimeType);
        Intent chooserIntent = Intent.createChooser(intent, title);
        // The check uses the inner intent; when no app handles the type, nothing starts and the
        // caller gets no feedback.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Shares an .mp4 as a video, or any other path as a single photo, through the Facebook
     * ShareDialog. It returns silently for a null activity, an empty path, or when no ShareService
     * is registered.
     */
    public static void shareToFacebook(final FragmentActivity activity, String shareText, String shareUrl, String filePath, ShareCallback callback) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = settingService != null ? settingService.getTag(activity) : "";

        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService == null) {
            return;
        }


        if (TextUtils.isEmpty(shareUrl)) {
            // Default link carrying the language tag, used when the caller gives none.
            shareUrl = "http://share.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language;
        }
        // One string, the resolved text plus a space plus the link, is used both as the
        // description or caption and as the hashtag.
        shareText = resolveShareText(shareText) + " " + shareUrl;
        ShareContent shareContent;
        // The suffix test is case-sensitive, so ".MP4" is shared as a photo.
        boolean isVideo = filePath.endsWith(".mp4");
        Uri localUri = FileUriUtils.getUriForPath(ContextHolder.getContext(), filePath);
        if (isVideo) {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(localUri).build();
            shareContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .setContentDescription(shareText)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                    .build();
        } else {
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(localUri)
                    .setCaption(shareText)
                    .build();
            List<SharePhoto> photos = new ArrayList<>();
            photos.add(photo);
            shareContent = new SharePhotoContent.Builder()
                    .setPhotos(photos)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                    .build();
        }
        // Each call creates its own CallbackManager, to which the outcome callback below is
        // registered.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(activity,
                        String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_success), "Facebook"),
                        Toast.LENGTH_LONG).show();

                if (callback != null) {
                    // The constant 28 is passed as snsType on both success and failure.
                    callback.onShareSuccess(28);
                }
            }

            // Cancelling shows no toast and does not notify the callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity, ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp), Toast.LENGTH_LONG).show();

                if (callback != null) {
                    // The failure is forwarded with errorCode 0 and the SDK exception's message.
                    callback.onShareFailed(28, 0, error.getMessage());
                }
            }

        });
        // The dialog opens here; the outcome arrives later through the callback registered above.
        shareDialog.show(shareContent);
    }

    /**
     * Sends the video to the Facebook Reels share action as "video/mp4". It returns silently for a
     * null activity, an empty path, or a Uri that cannot be built; callback is dereferenced
     * without a null check, so it must be non-null.
     */
    public static void shareToFacebookReels(FragmentActivity activity, String filePath, ShareCallback callback) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        String intentAction = "com.facebook.reels.SHARE_TO_REEL";
        String intentType = "video/mp4";
        String intentExtra = "com.facebook.platform.extra.APPLICATION_ID";
        String intentValue = "YOUR_FACEBOOK_APP_ID";

        Intent intent = new Intent(intentAction);
        intent.putExtra(intentExtra, intentValue);
        Uri videoUri = null;
        // Any exception while resolving the Uri is printed and treated like a null Uri.
        try {
            videoUri = FileUriUtils.getUriForPath(activity, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoUri == null) {
            return;
        }
        intent.setDataAndType(videoUri, intentType);
        // setFlags replaces all existing flags, leaving only the read grant on the Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, 0);
            // Success, with snsType -1, is reported as soon as the activity starts, before the
            // target app has done anything.
            callback.onShareSuccess(-1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Problems encountered, please try other platforms.", Toast.LENGTH_LONG).show();
            // ActivityNotFoundException, raised when no installed app handles the action, is also
            // logged as an analytics event.
            if (e instanceof ActivityNotFoundException) {
                AnalyticsAgent.getUserBehaviorService().onKVEvent(activity, "FB_Reels_Share_Not_Fount_Error", null);
            }
            // Every exception is reported with snsType -1 and errorCode 0.
            callback.onShareFailed(-1, 0, "no install activity not found");
        }
    }

    /**
     * Hands the file to ShareService as a video stream with sns type 32 and text plus link,
     * forwarding each outcome to listener after showing its own toast. It returns silently for a
     * null activity or a missing ShareService.
     */
    public static void shareToWhatsApp(String filePath, String title, String shareUrl, final FragmentActivity activity, final ShareCallback listener) {
        if (activity == null) return;
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = settingService != null ? settingService.getTag(activity) : "";

        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);

        if (shareService == null) return;

        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://share.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language;
        }
        // An empty title falls back to the remote-config text, or to "".
        title = resolveShareText(title);
        ShareParamsConfig shareParamsConfig = new ShareParamsConfig()
                .setmShareSnsType(32)
                .addStream(new ShareStream(ShareStreamType.VIDEO, filePath))
                .setmShareContent(title + " " + shareUrl);

        // The loading dialog stays up until onShareFinish dismisses it; the failure and cancel
        // paths do not dismiss it themselves.
        LoadingView.showDialog(activity);
        shareService.share(activity, shareParamsConfig, new ShareListener() {
            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                String shareFailText = String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_fail), "WhatsApp");
                // errorCode -1 switches to the no-WhatsApp message; any other code uses the
                // generic failure template filled with "WhatsApp".
                if (errorCode == -1) {
                    shareFailText = ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                }
                Toast.makeText(activity, shareFailText,
                        Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onShareFailed(snsType, errorCode, errorMsg);
                }
            }

            // A cancel is only forwarded, with no toast.
            @Override
            public void onShareCanceled(int snsType) {
                if (listener != null) {
                    listener.onShareCanceled(snsType);
                }
            }

            @Override
            public void onShareFinish(int snsType) {
                LoadingView.dismissDialog();
                if (listener != null) {
                    listener.onShareFinish(snsType);
                }
            }

            @Override
            public void onShareSuccess(int snsType) {
                ToastUtils.showToast(activity,
                        String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_success), "WhatsApp"));
                if (listener != null) {
                    listener.onShareSuccess(snsType);
                }
            }

            @Override
            public ShareChannel getShareChannel() {
                return ShareListenerDefaults.getShareChannel(this);
            }
        });
    }


    /**
     * Takes the same arguments as shareViaChooser and passes them through unchanged.
     */
    public static void shareFile(Context context, File file, String fileMimeType, String title, String shareText, String shareUrl) {
        shareViaChooser(context, file, fileMimeType, title, shareText, shareUrl);
    }
}
