/*
 * Shares a finished template file to single social apps and logs analytics for each attempt; a
 * path ending in .mp4 is sent as video, anything else as an image. Most public shareToX methods
 * check the path and that the target app is installed, then take that app's text from the
 * share-word entity. They build the share text with a link through buildShareText and hand it to
 * ShareLinkHandler.requestShortUrl, whose callback calls the matching private sendToX to launch
 * the app. The link fields come from prepareShareLinks, the share words from fetchShareWords, and
 * trackShareEvent reads albumVideo, so setAlbumVideo must come before any path that logs a share
 * event.
 */
package com.dordeno.vivashow.video.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.share.Share;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.FileUriUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AppFrameworkManager;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.dordeno.vivashow.video.R;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;
import com.selterel.garvotia.template.net.TemplateNetApi;
import com.garvotia.mast.studio.share.ShareLinkHandler;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

    /**
     * Host screen used for package lookups, resources, toasts and starting target apps; the
     * Facebook, Reels and WhatsApp paths cast it to FragmentActivity, so it must be one for those.
     */
    public Activity activity;

    /**
     * Link used when a share word is present; setShareLinks replaces it, and buildShareText
     * rewrites it per channel before use.
     */
    public String shareLink = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=dorsazo.status.video.maker%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";

    /**
     * Link used when the share word is empty; setShareLinks also makes it the value of shareLink
     * when the service gives no fallback link.
     */
    public String defaultShareLink = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=dorsazo.status.video.maker%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";

    /**
     * Sent with every media-share event; stays null until setTtid is called.
     */
    public String ttid;

    /**
     * Source of the template id and title logged by trackShareEvent; every sendToX that logs reads
     * it, so it must be set first.
     */
    public TemplateAlbumVideoModel albumVideo;

    /**
     * Delegates the post to ShareUtils and logs only a failure from the callback; the success and
     * media events below are logged as soon as the call returns, not from the callback.
     */
    private Unit sendToFacebook(String shareWord, String filePath, String shareText) {
        ShareUtils.shareToFacebook((FragmentActivity) this.activity, shareWord, shareText, filePath, new ShareCallback() {
            @Override
            public void onShareCanceled(int snsType) {
            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                ShareManager.logShareEvent(ShareManager.this, "fail", "facebook", errorMsg);
            }

            @Override
            public void onShareFinish(int snsType) {
            }

            @Override
            public void onShareSuccess(int snsType) {
            }
        });
        trackShareEvent("success", "facebook", "");
        trackMediaShare("facebook");
        return null;
    }

    private Unit sendToHelo(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        // Content Uri for the file; the read-grant flag added below lets the receiving app open
        // it.
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        // An explicit component is named, so the intent resolves only if that exact activity
        // exists on the device.
        intent.setClassName("app.buzz.share", "com.ss.android.buzz.proxy.MediaIntentReceiveActivity");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking resolution first keeps startActivityForResult from throwing
        // ActivityNotFoundException when nothing handles the intent; in that case a 'no install'
        // failure is logged instead.
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Helo", "");
            trackMediaShare("Helo");
        } else {
            trackShareEvent("fail", "Helo", "no install");
        }
        return null;
    }

    /**
     * No package is set, so any app that handles the story action can receive it; the Uri goes
     * both in the data field and in the stream extra.
     */
    private Unit sendToInstagramStory(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        intent.setDataAndType(uriForPath, mimeType);
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Instagram", "");
            trackMediaShare("Instagram");
        } else {
            trackShareEvent("fail", "Instagram", "no install");
        }
        return null;
    }

    /**
     * Unlike the story path, this pins the Instagram package and uses setFlags, which replaces any
     * flags on the intent instead of adding to them.
     */
    private Unit sendToInstagramFeed(String filePath, String shareText) {
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Intent intent = new Intent("com.instagram.share.ADD_TO_FEED");
        intent.setPackage("com.instagram.android");
        intent.setDataAndType(uriForPath, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "InsFeed", "");
            trackMediaShare("InsFeed");
        } else {
            trackShareEvent("fail", "InsFeed", "no install");
        }
        return null;
    }

    /**
     * Takes the Uri built by shareToMessenger before the short-link request instead of building
     * one here.
     */
    private Unit sendToMessenger(String filePath, Uri uri, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.facebook.orca");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Messenger", "");
            trackMediaShare("Messenger");
        } else {
            trackShareEvent("fail", "Messenger", "no install");
        }
        return null;
    }

    private Unit sendToOthers(String filePath, TemplateShareWordEntity templateShareWordEntity, String shareText) {
        // The settings-share string is the chooser title; the entity's other-text goes along, or
        // an empty string when the entity is null.
        ShareUtils.shareFile(this.activity, new File(filePath), filePath.endsWith(".mp4") ? "video/*" : "image/*", this.activity.getResources().getString(R.string.str_setting_share), templateShareWordEntity == null ? "" : templateShareWordEntity.getOther(), shareText);
        // Success is logged once shareFile returns, since no result comes back from it.
        trackShareEvent("success", "others", "");
        trackMediaShare("other");
        return null;
    }

    /**
     * Same package-pinned SEND pattern as the other senders; only the package and the logged
     * channel name differ.
     */
    private Unit sendToSharechat(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("in.mohalla.sharechat");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Sharechat", "");
            trackMediaShare("Sharechat");
        } else {
            trackShareEvent("fail", "Sharechat", "no install");
        }
        return null;
    }

    /**
     * Same SEND pattern, pinned to the Snapchat package, logging under the Snapchat name.
     */
    private Unit sendToSnapchat(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.snapchat.android");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Snapchat", "");
            trackMediaShare("Snapchat");
        } else {
            trackShareEvent("fail", "Snapchat", "no install");
        }
        return null;
    }

    /**
     * Same SEND pattern, pinned to the Telegram package; text is added only when non-empty.
     */
    private Unit sendToTelegram(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("org.telegram.messenger");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Telegram", "");
            trackMediaShare("Telegram");
        } else {
            trackShareEvent("fail", "Telegram", "no install");
        }
        return null;
    }

    /**
     * The request already carries the media set up by shareToTiktok; here the shortened text
     * becomes its single hashtag before the SDK share is called.
     */
    private Unit sendToTiktok(Share.Request shareRequest, com.bytedance.sdk.open.tiktok.api.TikTokOpenApi tiktokApi, String shareText) {
        ArrayList<String> hashTags = new ArrayList<>();
        hashTags.add(shareText);
        shareRequest.mHashTagList = hashTags;
        tiktokApi.share(shareRequest);
        trackShareEvent("success", "tiktok", "");
        trackMediaShare("tiktok");
        return null;
    }

    /**
     * WhatsApp outcomes reach analytics through the callback: cancel, the failure message, or
     * success plus a media-share event; the share event below is logged as soon as the call is
     * handed off.
     */
    private Unit sendToWhatsapp(String filePath, String shareWord, String shareText) {
        ShareUtils.shareToWhatsApp(filePath, shareWord, shareText, (FragmentActivity) this.activity, new ShareCallback() {
            @Override
            public void onShareCanceled(int snsType) {
                ShareManager.logWhatsappCallback(ShareManager.this, "cancel");
            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                ShareManager.logWhatsappCallback(ShareManager.this, errorMsg);
            }

            @Override
            public void onShareFinish(int snsType) {
            }

            @Override
            public void onShareSuccess(int snsType) {
                ShareManager.logMediaShare(ShareManager.this, "whatsapp");
                ShareManager.logWhatsappCallback(ShareManager.this, "success");
            }
        });
        trackShareEvent("success", "whatsapp", "");
        return null;
    }

    /**
     * Same SEND pattern, pinned to the YouTube package; shareToYoutube has already ensured the
     * path ends in .mp4.
     */
    private Unit sendToYoutube(String filePath, String shareText) {
        String mimeType = filePath.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(mimeType);
        if (!TextUtils.isEmpty(shareText)) {
            intent.putExtra("android.intent.extra.TEXT", shareText);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Youtube", "");
            trackMediaShare("Youtube");
        } else {
            trackShareEvent("fail", "Youtube", "no install");
        }
        return null;
    }

    /**
     * Static forwarder that lets the anonymous ShareCallback classes reach the instance tracker
     * through an explicit ShareManager argument.
     */
    public static void logShareEvent(ShareManager shareManager, String result, String sns, String reason) {
        shareManager.trackShareEvent(result, sns, reason);
    }

    /**
     * Forwards to trackMediaShare for the WhatsApp success callback.
     */
    public static void logMediaShare(ShareManager shareManager, String channel) {
        shareManager.trackMediaShare(channel);
    }

    /**
     * Forwards the callback outcome word or message to trackWhatsappCallback.
     */
    public static void logWhatsappCallback(ShareManager shareManager, String callbackResult) {
        shareManager.trackWhatsappCallback(callbackResult);
    }

    /**
     * True while fewer than 10,000 ms separate now from the start time; the absolute value means a
     * start time ahead of the clock also counts as recent.
     */
    public static boolean isRecentError(long startTimeMillis, Throwable error) throws Exception {
        return Math.abs(System.currentTimeMillis() - startTimeMillis) < 10000L;
    }

    // Retries after a 3 s delay as long as the request started less than 10 s ago; then the
    // error goes on to the observer.
    public static ObservableSource delayRetry(long startTimeMillis, Observable<Throwable> errors) throws Exception {
        // Each error waits 3 s before the age check: a request started at 0 s that fails at 0.2,
        // 3.4 and 6.6 s is retried at 3.2, 6.4 and 9.6 s; a failure at 9.8 s is checked at 12.8 s
        // and ends the stream with that error.
        return errors.delay(3L, TimeUnit.SECONDS).flatMap(error -> isRecentError(startTimeMillis, error) ? Observable.just(error) : Observable.<Throwable>error(error));
    }

    /**
     * Link becomes the default, and fallbackLink becomes shareLink unless it is empty: ('A', '')
     * sets both fields to 'A', while ('A', 'B') gives default 'A' and share 'B'.
     */
    private void setShareLinks(String link, String fallbackLink) {
        this.defaultShareLink = link;
        this.shareLink = TextUtils.isEmpty(fallbackLink) ? this.defaultShareLink : fallbackLink;
    }

    /**
     * Does nothing when the short-link service is not registered; otherwise the results are
     * written through setShareLinks whenever the service invokes the callback, and until then the
     * initial field values stay in use.
     */
    public void prepareShareLinks(String ttid) {
        IBuildShortLinkService shortLinkService = ModuleServiceMgr.getService(IBuildShortLinkService.class);
        if (shortLinkService != null) {
            // The debug config key is chosen when either build flag is set, the release key
            // otherwise.
            String configKey = AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag ? "debug_l_temp_share_config_v_4_3_2" : "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2";
            // The ttid is passed as the only key-value pair for the service to fill into the built
            // content.
            shortLinkService.buildShareContentWithConfig(0, configKey, (link, fallbackLink) -> setShareLinks(link, fallbackLink), Collections.singletonList(
                    new Pair<>("ttid", ttid)).iterator());
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package not on the device, which maps to
     * false; other exceptions are not caught.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            this.activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Uses defaultShareLink for an empty share word and shareLink otherwise. A non-empty link is
     * rewritten for the channel by ShareLinkHandler; an empty one is replaced by a fixed page
     * address carrying the setting service's language tag, or an empty tag when that service is
     * missing. Example: word 'Hi' with shareLink 'L' rewritten to 'R' returns 'Hi R'; an empty
     * word returns only the rewritten default link.
     */
    public final String buildShareText(String shareWord, String channel) {
        IModuleSettingService settingService;
        String link = TextUtils.isEmpty(shareWord) ? this.defaultShareLink : this.shareLink;
        if (TextUtils.isEmpty(link)) {
            settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
            String language = settingService != null ? settingService.getTag(this.activity) : "";
            link = TextUtils.isEmpty(link) ? shareWord + " http://share.hybrid.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language : link;
        } else {
            link = ShareLinkHandler.rewriteShareLink(link, channel);
        }
        return !TextUtils.isEmpty(shareWord) ? shareWord + " " + link : link;
    }

    public final void trackShareEvent(String result, String sns, String reason) {
        // Records the channel with the template id and title under one event name; reading
        // albumVideo throws NullPointerException if setAlbumVideo was never called.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sns", sns);
        hashMap.put("template_id", this.albumVideo.getTemplateId());
        hashMap.put("template_name", this.albumVideo.getTemplateTitle());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this.activity, "Profile_Playpage_Share_V1_0_0", hashMap);
    }

    public final void trackMediaShare(String channel) {
        // Uses the application context from ContextHolder rather than the activity, and fixes the
        // source as localTemplateVideo.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("channel", channel);
        hashMap.put("from", "localTemplateVideo");
        hashMap.put("ttid", this.ttid);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_Media_share_V1_0_2", hashMap);
    }

    public final void trackWhatsappCallback(String callbackResult) {
        // One key holds the outcome: 'cancel', 'success', or the failure message passed through.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Callback", callbackResult);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Share_Whatsapp_Callback_V1_2_9", hashMap);
    }

    /**
     * Only the activity is set here; albumVideo, ttid and the links come from their setters and
     * prepareShareLinks.
     */
    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests the per-channel share words for a template or group, runs the call on the io
     * scheduler and delivers the wrapped entity or error to the observer on the main thread.
     */
    public void fetchShareWords(String templateCode, String groupCode, Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>> observer) {
        JSONObject params = new JSONObject();
        try {
            // Country comes from the SIM and language from the community locale and both are
            // always sent, while the template and group codes are added only when non-empty.
            params.put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            params.put("lang", AppFrameworkManager.getCommunityLocaleKey());
            if (!TextUtils.isEmpty(templateCode)) {
                params.put("templateCode", templateCode);
            }
            if (!TextUtils.isEmpty(groupCode)) {
                params.put("groupCode", groupCode);
            }
        } catch (JSONException e) {
            // Returning here happens before any subscription, so on a JSON failure the observer
            // gets no callback at all.
            e.printStackTrace();
            return;
        }
        Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> request;
        try {
            // Captured once, so every retry measures its 10 s window from this first attempt
            // rather than from the latest one.
            long currentTimeMillis = System.currentTimeMillis();
            request = ApiClient.createService(TemplateNetApi.class, "/api/rest/tc/getShareWord")
                    .getShareWord(HttpParams.buildRequestBody("/api/rest/tc/getShareWord", params)).retryWhen(errors -> delayRetry(currentTimeMillis, errors));
        } catch (Exception e) {
            AppLogger.error("MiddleProxy", e.getMessage());
            // If building the service or the request body throws, the observer still receives
            // onError through this error observable.
            request = Observable.error(e);
        }
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void setAlbumVideo(TemplateAlbumVideoModel templateAlbumVideoModel) {
        this.albumVideo = templateAlbumVideoModel;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void shareToWhatsapp(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        // Only this path checks for a null activity; a missing WhatsApp shows the not-installed
        // toast text unchanged.
        if (this.activity == null) {
            return;
        }
        if (!isAppInstalled("com.whatsapp")) {
            ToastUtils.showAppToast(R.string.str_about_us_not_whatsapp);
            return;
        }
        // A null entity yields an empty word, which makes buildShareText use defaultShareLink.
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getWhatsappShareText();
        }
        String shareText = buildShareText(shareWord, "WhatsApp");
        // sendToWhatsapp receives the text supplied by requestShortUrl, not shareText
        // directly.
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToWhatsapp(filePath, shareWord, text));
    }

    public void shareToMore(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        // No share word is used: the current shareLink, rewritten for the 'More' channel, is
        // shortened and handed with the entity to sendToOthers.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ShareLinkHandler.requestShortUrl(ShareLinkHandler.rewriteShareLink(this.shareLink, "More"), text -> sendToOthers(filePath, templateShareWordEntity, text));
    }

    public void shareToFacebook(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        // No path check here; the toast reuses the not-installed string with every 'WhatsApp'
        // replaced by 'facebook'.
        if (!isAppInstalled("com.facebook.katana")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "facebook"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getFacebookShareText();
        }
        String shareText = buildShareText(shareWord, "Facebook");
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToFacebook(shareWord, filePath, text));
    }

    /**
     * Shares the file alone, with no text or short link; success and failure are both logged from
     * the callback, and a null or empty path does nothing once Facebook is found.
     */
    public void shareToFacebookReels(String filePath) {
        if (!isAppInstalled("com.facebook.katana")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "facebook"), Toast.LENGTH_SHORT);
        } else if (filePath != null && !filePath.isEmpty()) {
            ShareUtils.shareToFacebookReels((FragmentActivity) this.activity, filePath, new ShareCallback() {
                @Override
                public void onShareCanceled(int snsType) {
                }

                @Override
                public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                    ShareManager.logShareEvent(ShareManager.this, "fail", "facebook_reels", errorMsg);
                }

                @Override
                public void onShareFinish(int snsType) {
                }

                @Override
                public void onShareSuccess(int snsType) {
                    ShareManager.logShareEvent(ShareManager.this, "success", "facebook_reels", "");
                }
            });
        }
    }

    /**
     * Same guard order as most channels: empty path returns silently, a missing app shows the
     * renamed not-installed toast, then the text is built and shortened.
     */
    public void shareToHelo(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("app.buzz.share")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Helo"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getHeloShareText();
        }
        String shareText = buildShareText(shareWord, "Helo");
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToHelo(filePath, text));
    }

    public void shareToInstagram(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("com.instagram.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getInsShareText();
        }
        String shareText = buildShareText(shareWord, "Instagram");
        // This channel launches the story intent; shareToInstagramFeed launches the feed intent
        // with getInsNewShareText instead.
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToInstagramStory(filePath, text));
    }

    public void shareToInstagramFeed(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("com.instagram.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getInsNewShareText();
        }
        String shareText = buildShareText(shareWord, "InsFeed");
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToInstagramFeed(filePath, text));
    }

    public void shareToMessenger(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        String shareText;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("com.facebook.orca")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Messenger"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getMessengerText();
        }
        // Messenger, Sharechat and Telegram pass the word through resolveShareText before the link
        // is appended.
        String formattedText = ShareUtils.resolveShareText(shareWord);
        shareText = buildShareText(formattedText, "Messenger");
        // Built now, on the calling thread, and captured by the callback for sendToMessenger.
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, filePath);
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToMessenger(filePath, uriForPath, text));
    }

    public void shareToSharechat(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("in.mohalla.sharechat")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Sharechat"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getSharechatText();
        }
        String formattedText = ShareUtils.resolveShareText(shareWord);
        // The built text is passed straight to requestShortUrl without a local variable; the flow
        // matches shareToMessenger.
        ShareLinkHandler.requestShortUrl(buildShareText(formattedText, "Sharechat"), text -> sendToSharechat(filePath, text));
    }

    public void shareToSnapchat(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("com.snapchat.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Snapchat"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getSnapchatText();
        }
        String shareText = buildShareText(shareWord, "Snapchat");
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToSnapchat(filePath, text));
    }

    public void shareToTelegram(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!isAppInstalled("org.telegram.messenger")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Telegram"), Toast.LENGTH_SHORT);
            return;
        }
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getTelegramText();
        }
        // Word resolution and link appending happen in one expression, in the same order as for
        // Messenger and Sharechat.
        String shareText = buildShareText(ShareUtils.resolveShareText(shareWord), "Telegram");
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToTelegram(filePath, text));
    }

    public void shareToTiktok(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Either of the two TikTok package names is enough to continue.
        if (!isAppInstalled("com.zhiliaoapp.musically") && !isAppInstalled("com.ss.android.ugc.trill")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Tiktok"), Toast.LENGTH_SHORT);
            return;
        }
        // The media is attached before the text is known; sendToTiktok adds the shortened text as
        // a hashtag later.
        com.bytedance.sdk.open.tiktok.api.TikTokOpenApi tiktokApi = TikTokOpenApiFactory.create(this.activity);
        final Share.Request shareRequest = new Share.Request();
        final ArrayList<String> mediaPaths = new ArrayList<>();
        mediaPaths.add(filePath);
        MediaContent mediaContent = new MediaContent();
        // A .mp4 path goes in a VideoObject and any other path in an ImageObject, each holding a
        // one-element path list.
        if (filePath.endsWith(".mp4")) {
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = mediaPaths;
            mediaContent.mMediaObject = videoObject;
        } else {
            com.bytedance.sdk.open.tiktok.base.ImageObject imageObject = new com.bytedance.sdk.open.tiktok.base.ImageObject();
            imageObject.mImagePaths = mediaPaths;
            mediaContent.mMediaObject = imageObject;
        }
        shareRequest.mMediaContent = mediaContent;
        if (templateShareWordEntity == null) {
            shareWord = "";
        } else {
            shareWord = templateShareWordEntity.getTiktokShareText();
        }
        String shareText = buildShareText(shareWord, "Tiktok");
        // This keeps the text handed to requestShortUrl non-empty.
        if (TextUtils.isEmpty(shareText)) {
            shareText = "mAst2";
        }
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToTiktok(shareRequest, tiktokApi, text));
    }

    public void shareToYoutube(String filePath, TemplateShareWordEntity templateShareWordEntity) {
        String shareWord;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // YouTube takes only videos: a non-.mp4 path shows a fixed English toast, and the install
        // check is never reached.
        if (!filePath.endsWith(".mp4")) {
            ToastUtils.showToastWithDuration(this.activity, "Youtube: only support videos", Toast.LENGTH_SHORT);
        } else if (!isAppInstalled("com.google.android.youtube")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Youtube"), Toast.LENGTH_SHORT);
        } else {
            // Reached only for an installed YouTube and an .mp4 path; a null entity yields an
            // empty word.
            if (templateShareWordEntity == null) {
                shareWord = "";
            } else {
                shareWord = templateShareWordEntity.getYoutubeText();
            }
            String shareText = buildShareText(shareWord, "Youtube");
            ShareLinkHandler.requestShortUrl(shareText, text -> sendToYoutube(filePath, text));
        }
    }
}
