/*
 * Shares a saved image or video file, with optional caption text and a store link, to one target
 * app or to a generic share, always through the Activity given at construction. Most platform
 * methods follow the same path: reject an empty path, confirm the target package with
 * isAppInstalled (showing a toast if it is missing), build the caption from the matching
 * TemplateShareWordEntity getter and one of the two link fields, pick a MIME type from the file
 * extension, then launch a send intent carrying the file URI. The generic share and two platform
 * methods hand the work to ShareUtils instead of building the intent here. The link fields are
 * public and mutable, so any value assigned before a call changes the text that call sends.
 */
package com.dordeno.vivashow.moudle_saver.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.privatra.vivashow.library.commonutils.FileUriUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.dordeno.vivashow.moudle_saver.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

import java.io.File;

public class ShareHelper {
    /**
     * Supplies resources, the package manager, toasts and intent launching for every method; only
     * shareToWhatsapp checks it for null, so the others throw if it is null.
     */
    public Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Primary link: the appending methods add it after the caption, and the delegating and
     * URL-selecting methods pick it when the platform text is non-empty.
     */
    public String playStoreLink = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=com.example.app%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";
    /**
     * Fallback link: picked when the platform text is empty, or used by the appending methods as
     * the whole caption when playStoreLink is empty.
     */
    public String playStoreLinkAlt = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=com.example.app%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";

    /**
     * Detects installation by asking for the package's info: a NameNotFoundException means the
     * package is absent and yields false, while any result means true. The signing-certificate
     * flag only affects what gets loaded, not the answer.
     */
    public final boolean isAppInstalled(String pkgName) {
        PackageManager packageManager = this.activity.getPackageManager();
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Sends through ShareUtils rather than to a fixed package; an empty or null path does nothing.
     * A null shareInfo sends an empty string as the extra text instead of null.
     */
    public void shareVideoGeneric(String shareMediaFilePath, TemplateShareWordEntity shareInfo) {
        if (TextUtils.isEmpty(shareMediaFilePath)) {
            return;
        }
        ShareUtils.shareMedia(this.activity, new File(shareMediaFilePath), shareMediaFilePath.endsWith(".mp4") ? "video/*" : "image/*",
                this.activity.getResources().getString(R.string.str_setting_share), shareInfo == null ? "" : shareInfo.getOther(), playStoreLink);
    }

    /**
     * No empty-path check here, so the path goes straight to ShareUtils. isShareWord is unboxed,
     * so a null Boolean throws NullPointerException, and the cast to FragmentActivity throws
     * ClassCastException for any other Activity type.
     */
    public void shareToFacebook(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (!isAppInstalled("com.facebook.katana")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            // The shared not-installed message names one app; replacing that word lets every
            // platform reuse the same string with its own name.
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "facebook"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getFacebookShareText();


        // Link choice: isShareWord false gives ""; true with an empty platform text gives
        // playStoreLinkAlt; true with non-empty text gives playStoreLink.
        ShareUtils.shareToFacebook((FragmentActivity) this.activity, shareContent,
                isShareWord ? TextUtils.isEmpty(shareContent) ? playStoreLinkAlt : playStoreLink : "", filePath,
                new ShareCallback() {
                    @Override
                    public void onShareFinish(int snsType) {

                    }

                    @Override
                    public void onShareSuccess(int snsType) {
                    }

                    @Override
                    public void onShareFailed(int snsType, int errorCode, String message) {

                    }

                    @Override
                    public void onShareCanceled(int snsType) {

                    }
                });
    }

    /**
     * Sends straight to one activity of the target package, with the caption added only when
     * isShareWord is true.
     */
    public void shareToHelo(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "app.buzz.share";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Helo"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getHeloShareText();
        // Trace: text "Hi" with a non-empty link gives "Hi <link>"; a null shareInfo gives "
        // <link>" with a leading space; an empty playStoreLink throws away the platform text and
        // leaves playStoreLinkAlt alone.
        if (!TextUtils.isEmpty(playStoreLink)) {
            shareContent = shareContent + " " + playStoreLink;
        } else {
            shareContent = this.playStoreLinkAlt;
        }
        // With isShareWord false the text is "", so the TEXT extra below is left out and only the
        // file is sent.
        String shareText = isShareWord ? shareContent : "";
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // An explicit class name pins the receiver, so no chooser appears; if that activity does
        // not exist, resolveActivity below returns null.
        shareIntent.setClassName(packageName, "com.ss.android.buzz.proxy.MediaIntentReceiveActivity");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        }
        // Without read permission the receiving app cannot open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking resolveActivity first avoids ActivityNotFoundException; when nothing resolves,
        // the method ends quietly with no toast. Request code 0 is not handled anywhere in this
        // class.
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }

    }

    /**
     * Uses the target's custom add-to-story action instead of ACTION_SEND, with the same install
     * check and caption rules as the other appending methods.
     */
    public void shareToInstagramStory(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "com.instagram.android";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getInsShareText();
        if (!TextUtils.isEmpty(playStoreLink)) {
            shareContent = shareContent + " " + playStoreLink;
        } else {
            shareContent = this.playStoreLinkAlt;
        }
        String shareText = isShareWord ? shareContent : "";
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
        // setDataAndType is needed because setData and setType each clear the other; the URI also
        // goes in EXTRA_STREAM.
        shareIntent.setDataAndType(uri, mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        }
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }


    }

    /**
     * Same flow as the story share but with the add-to-feed action and its own platform text
     * getter.
     */
    public void shareToInstagramFeed(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "com.instagram.android";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getInsNewShareText();
        if (!TextUtils.isEmpty(playStoreLink)) {
            shareContent = shareContent + " " + playStoreLink;
        } else {
            shareContent = this.playStoreLinkAlt;
        }
        String shareText = isShareWord ? shareContent : "";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Intent intent = new Intent("com.instagram.share.ADD_TO_FEED");
        // setPackage limits resolution to that one package, so resolveActivity fails if it does
        // not handle this action.
        intent.setPackage("com.instagram.android");
        intent.setDataAndType(uri, mimeType);
        // setFlags replaces all flags, unlike the addFlags used elsewhere. It still grants read
        // access to the URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Unlike the appending methods, this picks one link by whether the platform text is empty,
     * falls back to a built-in web URL when that link is empty, and passes the platform text
     * through ShareUtils.resolveShareText.
     */
    public void shareToMessenger(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "com.facebook.orca";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Messenger"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getMessengerText();
        // Empty platform text selects playStoreLinkAlt; otherwise playStoreLink.
        String shareUrl = TextUtils.isEmpty(shareContent) ? this.playStoreLinkAlt : this.playStoreLink;
        // The settings service is optional; without it the language tag stays "".
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String localCodeTag = "";
        if (settingService != null) {
            localCodeTag = settingService.getTag(this.activity);
        }
        // Reached only when the chosen link field is empty; the URL then ends with "language="
        // followed by the tag, or nothing if the tag is "".
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://share.example/web/index.html#/share/0x0100000000080058?language=" + localCodeTag;
        }
        // Trace: resolved text "Hi" with isShareWord true gives "Hi <url>"; with false gives "Hi"
        // and no link, unlike the appending methods, which drop all text when isShareWord is
        // false.
        String shareText = ShareUtils.resolveShareText(shareContent) + (isShareWord ? " " + shareUrl : "");
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }
    }

    /**
     * Same link selection, fallback URL and text assembly as shareToMessenger, targeting its own
     * package.
     */
    public void shareToSharechat(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "in.mohalla.sharechat";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Sharechat"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getSharechatText();
        String shareUrl = TextUtils.isEmpty(shareContent) ? this.playStoreLinkAlt : this.playStoreLink;
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String localCodeTag = "";
        if (settingService != null) {
            localCodeTag = settingService.getTag(this.activity);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://share.example/web/index.html#/share/0x0100000000080058?language=" + localCodeTag;
        }
        String shareText = ShareUtils.resolveShareText(shareContent) + (isShareWord ? " " + shareUrl : "");
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            // Intent.EXTRA_TEXT is the same key as the "android.intent.extra.TEXT" literal used by
            // other methods.
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }
    }

    /**
     * Appending-style caption like shareToHelo, but resolved by package rather than by a fixed
     * activity class.
     */
    public void shareToSnapchat(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "com.snapchat.android";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Snapchat"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getSnapchatText();
        if (!TextUtils.isEmpty(playStoreLink)) {
            shareContent = shareContent + " " + playStoreLink;
        } else {
            shareContent = this.playStoreLinkAlt;
        }
        String shareText = isShareWord ? shareContent : "";
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Same link selection, fallback URL and text assembly as shareToMessenger, sent to its own
     * package.
     */
    public void shareToTelegram(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String packageName = "org.telegram.messenger";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Telegram"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getTelegramText();
        String shareUrl = TextUtils.isEmpty(shareContent) ? this.playStoreLinkAlt : this.playStoreLink;
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String localCodeTag = "";
        if (settingService != null) {
            localCodeTag = settingService.getTag(this.activity);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://share.example/web/index.html#/share/0x0100000000080058?language=" + localCodeTag;
        }
        String shareText = ShareUtils.resolveShareText(shareContent) + (isShareWord ? " " + shareUrl : "");
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }

    }

    /**
     * The only method that checks the activity for null; it does not check the path, which goes to
     * ShareUtils unchanged.
     */
    public void shareToWhatsapp(final String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (this.activity == null) {
            return;
        }
        if (!isAppInstalled("com.whatsapp")) {
            // Shows the not-installed string as-is, without the word replacement the other methods
            // do.
            ToastUtils.showAppToast(R.string.str_about_us_not_whatsapp);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getWhatsappShareText();
        // Link choice matches shareToFacebook: "" when isShareWord is false, otherwise the
        // alternate or primary link depending on whether the platform text is empty.
        ShareUtils.shareViaService(filePath, shareContent,
                isShareWord ? TextUtils.isEmpty(shareContent) ? playStoreLinkAlt : playStoreLink : "",
                (FragmentActivity) this.activity, new ShareCallback() {
            @Override
            public void onShareFinish(int snsType) {
            }

            @Override
            public void onShareSuccess(int snsType) {
            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String message) {

            }

            @Override
            public void onShareCanceled(int snsType) {

            }
        });
    }

    /**
     * Accepts video files only, checked before the install check, so a non-video path shows a
     * toast even when the app is missing.
     */
    public void shareToYoutube(String filePath, TemplateShareWordEntity shareInfo, Boolean isShareWord) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!filePath.endsWith(".mp4")) {
            ToastUtils.showToastWithDuration(this.activity, "Youtube: only support videos", Toast.LENGTH_SHORT);
            return;
        }
        String packageName = "com.google.android.youtube";
        if (!isAppInstalled(packageName)) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Youtube"), Toast.LENGTH_SHORT);
            return;
        }
        String shareContent = shareInfo == null ? "" : shareInfo.getYoutubeText();
        // Same append rule as shareToHelo: the platform text plus a space and playStoreLink, or
        // only playStoreLinkAlt when playStoreLink is empty.
        if (!TextUtils.isEmpty(playStoreLink)) {
            shareContent = shareContent + " " + playStoreLink;
        } else {
            shareContent = this.playStoreLinkAlt;
        }
        String shareText = isShareWord ? shareContent : "";
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uri = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(shareIntent, 0) != null) {
            this.activity.startActivityForResult(shareIntent, 0);
        }
    }
}
