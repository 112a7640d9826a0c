/*
 * Builds one ACTION_SEND plain-text intent from the data given to setShareData. It sends that
 * intent either to a single package, after checking the package is installed, or through the
 * system chooser. Each channel method only picks the package.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dordeno.sns.base.SnsShareTargets;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.garvotia.module.tool.editor.R;

/**
 * Shares the previewed template's link (title and share URL as plain text) to one app, or through
 * the system chooser for "more".
 */
public class ShareHelper {
    private static final String PKG_TELEGRAM = "org.telegram.messenger";

    private final Activity activity;
    /**
     * Null until setShareData is called; the intent then has an empty subject.
     */
    private VidTemplate template;
    private String url;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShareData(VidTemplate template, String url) {
        this.template = template;
        this.url = url;
    }

    public void shareTelegram() {
        shareTo(PKG_TELEGRAM);
    }

    public void shareMessenger() {
        shareTo(SnsShareTargets.PKG_MESSENGER);
    }

    public void shareFacebook() {
        shareTo(SnsShareTargets.PKG_FACEBOOK);
    }

    public void shareWhatsApp() {
        shareTo(SnsShareTargets.PKG_WHATSAPP);
    }

    public void shareMore() {
        // The chooser has a null title and lists every app that takes plain text.
        activity.startActivity(Intent.createChooser(buildIntent(), null));
    }

    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String title = template == null ? "" : template.getTitle();
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the URL alone when the title is null or empty; otherwise it is the title,
        // one space, then the URL.
        intent.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? url : title + " " + url);
        return intent;
    }

    private void shareTo(String packageName) {
        // If PackageManager does not know the package, a toast is shown and nothing is started.
        if (!isInstalled(packageName)) {
            ToastUtils.show(R.string.str_share_app_not_installed);
            return;
        }
        Intent intent = buildIntent();
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.str_share_app_not_installed);
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
