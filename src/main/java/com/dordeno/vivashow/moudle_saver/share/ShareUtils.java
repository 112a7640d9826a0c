/*
 * Launches sharing of a local media file by one of three routes: an Android chooser built from an
 * ACTION_SEND intent, a Facebook ShareDialog, or the share module service obtained through
 * ModuleServiceMgr. For the intent route, shareFile picks how the file is exposed. On Android N
 * and later, videos get a MediaStore Uri from getVideoContentUri and other files a FileProvider
 * Uri, each with a read grant; older versions get a plain file Uri. The Facebook and service
 * routes show toasts and forward outcomes to an optional ShareCallback. The service route also
 * shows a loading dialog that only its onShareFinish dismisses.
 */
package com.dordeno.vivashow.moudle_saver.share;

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
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.FileUriUtils;
import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareListenerDefaults;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.vivashow.moudle_saver.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers with no instance state, so calls are independent of each other.
 */
public class ShareUtils {

    /**
     * shareFile compares the mimeType argument against this exact string to choose the MediaStore
     * path, so a caller passing "video/mp4" gets the FileProvider path instead.
     */
    public static final String VIDEO_MIME_TYPE = "video/*";
    public static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Default link that shareFile appends to the share text when no shareUrl is given, followed by
     * a language query parameter.
     */
    public static final String SHARE_URL = "http://hybrid.share.example/web/video-compose/dist/index.html#/";

    /**
     * A non-empty input is returned unchanged, and null or "" comes back as "". Any Throwable from
     * the remote config call is swallowed, so this method never throws.
     */
    public static String resolveShareText(String shareText) {
        if (TextUtils.isEmpty(shareText)) {
            try {
                // the remote config value is read but not used; the text falls back to empty
                RemoteConfigManager.getInstance().getString(
                        AppBuildFlags.IS_DEBUG ? "debug_mast_share_v_3_5_0"
                                : "RELEASE_MAST_SHARE_V_3_5_0"
                );
            } catch (Throwable e) {
            }
            shareText = "";
        }
        return shareText;
    }

    /**
     * Tries three sources in turn for a content Uri: an existing MediaStore row whose DATA column
     * equals the absolute path, then a newly inserted row, then FileProvider.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        // The match is exact string equality on the stored path, so a file that was never indexed
        // yields an empty cursor rather than null.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath},
                null
        );

        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }

        // Inserting a row with only DATA registers the path with MediaStore; insert may still
        // return null, which falls through to the next step.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The authority is the package name plus ".provider", so a provider with exactly that
        // authority and a path covering the file must be declared. Otherwise FileProvider throws
        // IllegalArgumentException.
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".provider", videoFile);
        }
        return uri;
    }

    public static void shareFile(final Context context, File file,
                                 String mimeType, String title, String shareText, String shareUrl) {

        IModuleSettingService setting = ModuleServiceMgr.getService(IModuleSettingService.class);
        // Without the setting service the tag is "", so the default link ends in "?language=" with
        // no value.
        String tag = setting != null ? setting.getTag(context) : "";
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (VIDEO_MIME_TYPE.equals(mimeType)) {
                uri = getVideoContentUri(context, file);
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName()
                        + ".provider", file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        // A null or empty text is replaced by a localized string resource before building the
        // extra.
        if (TextUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.str_share_whatsapp_title);
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text is shareText, a space, then shareUrl or the default link. For example, "Hi"
        // with a null shareUrl and tag "en" gives "Hi " + SHARE_URL + "?language=en".
        intent.putExtra(Intent.EXTRA_TEXT, shareText + " " + (TextUtils.isEmpty(shareUrl) ?
                SHARE_URL + "?language=" + tag : shareUrl));
        intent.setType(mimeType);

        Intent chooser = Intent.createChooser(intent, title);
        // If no app handles ACTION_SEND for this type, nothing is started and the caller gets no
        // signal.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    /**
     * Returns silently without a callback when the activity is null, the path is empty, or the
     * share service is missing.
     */
    public static void shareToFacebook(
            final FragmentActivity activity,
            String shareText,
            String shareUrl,
            final String filePath,
            final ShareCallback callback) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        IModuleSettingService setting = ModuleServiceMgr.getService(IModuleSettingService.class);
        if (setting != null) {
            setting.getTag(activity);
        }

        //获取分享模块
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService == null) {
            return;
        }

        shareText = resolveShareText(shareText);

        ShareContent shareContent;
        // The suffix check is case-sensitive, so only lowercase ".mp4" paths become video content.
        // ".MP4" and other formats are sent as a photo.
        if (filePath.endsWith(".mp4")) {
            Uri fileUri = FileUriUtils.getUriForPath(ContextHolder.getContext(),
                    filePath);
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(fileUri)
                    .build();
            // The same resolved text serves as both the description and the hashtag; after
            // resolveShareText it is "" whenever no text was passed.
            shareContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .setContentDescription(shareText)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                    .build();
        } else {
            Uri fileUri = FileUriUtils.getUriForPath(ContextHolder.getContext(),
                    filePath);
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(fileUri)
                    .setCaption(shareText)
                    .build();
            List<SharePhoto> photos = new ArrayList<>();
            photos.add(photo);

            shareContent = new SharePhotoContent.Builder()
                    .setPhotos(photos)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                    .build();
        }


        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {


                // str_share_success is a format string with one placeholder, filled here with the
                // platform name.
                Toast.makeText(activity, String.format(
                        ContextHolder.getContext().getResources().getString(R.string.str_share_success),
                        "Facebook"
                ), Toast.LENGTH_LONG).show();


                if (callback != null) {
                    // 28: Facebook sns type
                    callback.onShareSuccess(28);
                }
            }

            // Cancelling shows no toast and does not notify the callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Every Facebook error uses this same message, and the callback receives errorCode
                // 0 with the exception message.
                String failedMsg = ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);

                Toast.makeText(activity, failedMsg, Toast.LENGTH_LONG).show();

                if (callback != null) {
                    callback.onShareFailed(28, 0, error.getMessage());
                }
            }
        });
        // The result arrives asynchronously through the FacebookCallback registered above.
        shareDialog.show(shareContent);
    }

    /**
     * Only filePath and activity reach the share service; the text and url parameters do not
     * change the request.
     */
    public static void shareViaService(final String filePath, final String shareText, final String shareUrl, final FragmentActivity activity, final ShareCallback listener) {

        if (activity == null) {
            return;
        }

        IModuleSettingService moduleSetting = ModuleServiceMgr.getService(IModuleSettingService.class);
        if (moduleSetting != null) {
            moduleSetting.getTag(activity);
        }

        final ShareService shareService = ModuleServiceMgr.getService(ShareService.class);

        if (shareService != null) {

            resolveShareText(shareText);

            //传递给服务的分享文字不做任何处理
            // 32: WhatsApp sns type
            ShareParamsConfig paramsConfig = new ShareParamsConfig().setmShareSnsType(32)
                    .addStream(new ShareStream(ShareStreamType.VIDEO, filePath))
                    .setmShareContent("");

            // 显示自定义加载进度框
            LoadingView.showDialog(activity);

            shareService.share(activity, paramsConfig, new ShareListener() {
                @Override
                public void onShareSuccess(int snsType) {
                    // The success toast fills str_share_success with the platform name, then the
                    // caller's listener receives the snsType reported by the service.
                    ToastUtils.showToast(activity, String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_success), "WhatsApp"));

                    if (listener != null) {
                        listener.onShareSuccess(snsType);
                    }
                }

                @Override
                public void onShareCanceled(int snsType) {
                    if (listener != null) {
                        listener.onShareCanceled(snsType);
                    }
                }

                @Override
                public void onShareFailed(int snsType, int errorCode, String errorMsg) {

                    // An errorCode of -1 selects str_share_failed_no_whatsapp. Any other code uses
                    // the str_share_fail format filled with the platform name.
                    String failedMsg = errorCode == -1
                            ? ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp)
                            : String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_fail),
                            "WhatsApp");

                    Toast.makeText(activity, failedMsg, Toast.LENGTH_LONG).show();

                    if (listener != null) {
                        listener.onShareFailed(snsType, errorCode, errorMsg);
                    }
                }

                @Override
                public void onShareFinish(int snsType) {
                    // 关闭加载进度框
                    LoadingView.dismissDialog();

                    if (listener != null) {
                        listener.onShareFinish(snsType);
                    }
                }

                @Override
                public ShareListener.ShareChannel getShareChannel() {
                    // Delegates to ShareListenerDefaults, passing this listener instance.
                    return ShareListenerDefaults.getShareChannel(this);
                }
            });

        }
    }

    /**
     * Forwards every argument to shareFile; type is used as the MIME type, so pass VIDEO_MIME_TYPE
     * to get the MediaStore Uri path.
     */
    public static void shareMedia(Context context, File videoFile, String type, String title, String shareText, String shareUrl) {
        ShareUtils.shareFile(context, videoFile, type, title, shareText, shareUrl);
    }
}
