/*
 * Static helpers that turn a share text and link into a share action: a generic ACTION_SEND
 * chooser, Facebook's ShareDialog, or a WhatsApp share through the module ShareService. Each
 * helper first asks the settings service for a language tag, which is used only to build a default
 * link when the given URL is empty. The Facebook and WhatsApp helpers do nothing at all when
 * ShareService is not registered. Results are reported as toasts and forwarded to an optional
 * ShareCallback.
 */
package com.dordeno.vivashow.home.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.share.ShareCallback;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;

public class ShareUtils {

    /**
     * Default link for the chooser path; the "?language=" query is appended after "#/", so it ends
     * up inside the URL fragment.
     */
    public static final String SHARE_URL_BASE = "http://hybrid.share-host.example/web/share/video-compose/dist/index.html#/";
    public static final String MIME_VIDEO = "video/*";

    public static void shareVideo(Context context, String title, String shareText, String shareUrl) {
        startShareIntent(context, MIME_VIDEO, title, shareText, shareUrl);
    }

    public static void startShareIntent(Context context, String mime, String title, String shareText, String shareUrl) {
        // If the settings service is missing, language stays "" and a default link ends in
        // "?language=".
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = "";
        if (settingService != null) {
            language = settingService.getTag(context);
        }
        //分享到更多
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Null or empty text is replaced by a string resource, so the sent text is never blank.
        if (TextUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.str_share_whatsapp_title);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = SHARE_URL_BASE + "?language=" + language;
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + shareUrl);
        sendIntent.setType(mime);
        Intent chooserIntent = Intent.createChooser(sendIntent, title);
        // Resolves the plain send intent; when no app can handle it nothing is started and no
        // message is shown, which avoids an ActivityNotFoundException.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    public static void shareFacebookLink(FragmentActivity activity, String desc, String shareUrl, final ShareCallback callback) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = "";
        if (settingService != null) {
            language = settingService.getTag(activity);
        }
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);

        // The whole share is skipped when ShareService is not registered, even though the Facebook
        // dialog below does not call ShareService.
        if (shareService != null) {
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "http://share-hybrid.app.example/web/status/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language;
            }
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(desc)
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            CallbackManager callbackManager = CallbackManager.Factory.create();
            ShareDialog shareDialog = new ShareDialog(activity);
            // Cancellation is ignored, so on that path the caller's callback receives neither a
            // cancel nor a finish event.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Toast.makeText(activity, String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_success), "Facebook"), Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        // The constant 28 is reported both here and on error, not a value taken
                        // from the result.
                        callback.onShareSuccess(28);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException e) {
                    Toast.makeText(activity, ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp), Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        callback.onShareFailed(28, 0, e.getMessage());
                    }
                }
            });
            shareDialog.show(content);
        }
    }

    /**
     * Argument order differs from shareFacebookLink: text, link, then activity.
     */
    public static void shareWhatsAppLink(String desc, String shareUrl, FragmentActivity activity, final ShareCallback listener) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String language = "";
        if (settingService != null) {
            language = settingService.getTag(activity);
        }
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "http://share-hybrid.app.example/web/status/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language;
            }
            // Sends 32 as the sns type and the content as text and link joined by a space,
            // mirroring startShareIntent.
            ShareParamsConfig config =
                    new ShareParamsConfig()
                            .setmShareSnsType(32)
                            .setmShareContent(desc + " " + shareUrl);
            // The loading dialog is dismissed only in onShareFinish, so it stays visible unless
            // ShareService calls that method.
            LoadingView.showDialog(activity);
            shareService.share(activity, config, new ShareListener() {
                @Override
                public void onShareSuccess(int shareSns) {
                    ToastUtils.showToast(activity, String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_success), "WhatsApp"));
                    if (listener != null) {
                        listener.onShareSuccess(shareSns);
                    }
                }

                @Override
                public void onShareCanceled(int shareSns) {
                    if (listener != null) {
                        listener.onShareCanceled(shareSns);
                    }
                }

                @Override
                public void onShareFailed(int shareSns, int errorCode, String errorInfo) {
                    String text;
                    // An error code of -1 selects the WhatsApp-not-installed message; any other
                    // code shows the generic failure text formatted with "WhatsApp".
                    if (errorCode == -1) {
                        text = ContextHolder.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    } else {
                        text = String.format(ContextHolder.getContext().getResources().getString(R.string.str_share_fail), "WhatsApp");
                    }
                    Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onShareFailed(shareSns, errorCode, errorInfo);
                    }
                }

                @Override
                public void onShareFinish(int shareSns) {
                    LoadingView.dismissDialog();
                    if (listener != null) {
                        listener.onShareFinish(shareSns);
                    }
                }
            });
        }
    }
}
