/*
 * Keeps a share link and share text and starts sharing them through the system chooser, Facebook
 * or WhatsApp. Each share method rewrites the link with a channel label, asks ShareLinkHandler for
 * a short URL, and receives it in a private callback that passes the text and short URL to
 * ShareUtils. The link is a static field, so applyConfig on any instance changes it for every
 * instance, while the text belongs to each instance. The Facebook and WhatsApp paths first check
 * that the target app is installed and show a toast instead of sharing when it is not.
 */
package com.dordeno.vivashow.home.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.config.ShareInfoConfig;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.share.ShareCallback;
import com.garvotia.mast.studio.share.ShareLinkHandler;

import kotlin.Unit;

public class AppShareController {

    /**
     * Static and shared by all instances; it is replaced whenever applyConfig runs.
     */
    public static String shareUrl = "https://report.app.example/api/rest/report/app/penetrate?referrer=mediaSource%3Dshare%26campaign%3Dhome_share%26adset%3Dhome_share";
    public String shareText = "Download mAst app and make Cool status videos.";
    public final Activity activity;

    public AppShareController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both values are overwritten as given, including empty ones; an empty text later falls back
     * to a string resource inside ShareUtils.startShareIntent.
     */
    public void applyConfig(ShareInfoConfig config) {
        shareUrl = config.getShareUrl();
        shareText = config.getShareText();
    }

    public void shareMore() {
        // The short URL arrives in the callback, which must return Unit because requestShortUrl
        // takes a Kotlin function.
        ShareLinkHandler.requestShortUrl(ShareLinkHandler.rewriteShareLink(shareUrl, "More"), this::shareViaChooser);
    }

    public void shareFacebook() {
        if (!isAppInstalled("com.facebook.katana")) {
            String appNotInstallText = activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            // Reuses the WhatsApp-missing message and swaps the app name, which changes the text
            // only where the resource literally contains "WhatsApp".
            appNotInstallText = appNotInstallText.replace("WhatsApp", "facebook");
            ToastUtils.showToastWithDuration(activity, appNotInstallText, Toast.LENGTH_SHORT);
            return;
        }
        ShareLinkHandler.requestShortUrl(ShareLinkHandler.rewriteShareLink(shareUrl, "WhatsApp"), this::shareToFacebook);
    }

    public void shareWhatsApp() {
        // Returns without any message when there is no activity to check packages or show a toast
        // with.
        if (activity == null) {
            return;
        }
        if (!isAppInstalled("com.whatsapp")) {
            ToastUtils.showAppToast(R.string.str_about_us_not_whatsapp);
            return;
        }
        ShareLinkHandler.requestShortUrl(ShareLinkHandler.rewriteShareLink(shareUrl, "WhatsApp"), this::shareToWhatsApp);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the
     * returned info is discarded, so only whether the lookup throws decides the result.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type expected by requestShortUrl.
     */
    private Unit shareViaChooser(String url) {
        ShareUtils.shareVideo(activity, activity.getResources().getString(R.string.str_setting_share),
                shareText, url);
        return null;
    }

    private Unit shareToFacebook(String url) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity; the
        // callback ignores every outcome, so the only user feedback comes from the toasts inside
        // ShareUtils.
        ShareUtils.shareFacebookLink((FragmentActivity) activity, shareText, url,
                new ShareCallback() {
                    @Override
                    public void onShareSuccess(int shareSns) {}

                    @Override
                    public void onShareCanceled(int shareSns) {}

                    @Override
                    public void onShareFailed(int shareSns, int errorCode, String errMsg) {}

                    @Override
                    public void onShareFinish(int shareSns) {}
                });
        return null;
    }

    private Unit shareToWhatsApp(String url) {
        // Same cast requirement as the Facebook path; the empty callback means results are shown
        // only by the toasts in ShareUtils.
        ShareUtils.shareWhatsAppLink(shareText, url, (FragmentActivity) activity,
                new ShareCallback() {
                    @Override
                    public void onShareSuccess(int shareSns) {}

                    @Override
                    public void onShareCanceled(int shareSns) {}

                    @Override
                    public void onShareFailed(int shareSns, int errorCode, String errMsg) {}

                    @Override
                    public void onShareFinish(int shareSns) {}
                });
        return null;
    }
}
