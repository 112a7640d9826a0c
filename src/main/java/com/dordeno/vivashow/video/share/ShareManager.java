package com.dordeno.vivashow.video.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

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

    public Activity activity;

    /**
     * Both fields start identical and are used until setShareLinks replaces them.
     */
    public String shareLink = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=dorsazo.status.video.maker%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";

    public String defaultShareLink = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=dorsazo.status.video.maker%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";

    public String ttid;

    public TemplateAlbumVideoModel albumVideo;

    private Unit sendToFacebook(String str, String str2, String str3) {
        // ShareUtils receives the word, then the resolved text, then the file path.
        ShareUtils.shareToFacebook((FragmentActivity) this.activity, str, str3, str2, new ShareCallback() {
            @Override
            public void onShareCanceled(int i) {
            }

            @Override
            public void onShareFailed(int i, int i2, String str4) {
                ShareManager.logShareEvent(ShareManager.this, "fail", "facebook", str4);
            }

            @Override
            public void onShareFinish(int i) {
            }

            @Override
            public void onShareSuccess(int i) {
            }
        });
        // This is logged as success as soon as the share is handed off. The callback only adds a
        // failure event, so a failed share logs both.
        trackShareEvent("success", "facebook", "");
        trackMediaShare("facebook");
        return null;
    }

    private Unit sendToHelo(String str, String str2) {
        // Only a case-sensitive ".mp4" suffix counts as video. Every other path, including ".MP4",
        // is shared as an image.
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        // This is an explicit component, so only that activity in app.buzz.share can receive the
        // share.
        intent.setClassName("app.buzz.share", "com.ss.android.buzz.proxy.MediaIntentReceiveActivity");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
        // Resolving first keeps startActivityForResult from throwing when no activity matches.
        // That case is logged as a "no install" failure instead.
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Helo", "");
            trackMediaShare("Helo");
        } else {
            trackShareEvent("fail", "Helo", "no install");
        }
        return null;
    }

    private Unit sendToInstagramStory(String str, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        intent.setDataAndType(uriForPath, str3);
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(1);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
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

    private Unit sendToInstagramFeed(String str, String str2) {
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Intent intent = new Intent("com.instagram.share.ADD_TO_FEED");
        intent.setPackage("com.instagram.android");
        intent.setDataAndType(uriForPath, str3);
        intent.setFlags(1);
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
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
     * This takes a URI the caller already resolved instead of building one from the path.
     */
    private Unit sendToMessenger(String str, Uri uri, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.facebook.orca");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Messenger", "");
            trackMediaShare("Messenger");
        } else {
            trackShareEvent("fail", "Messenger", "no install");
        }
        return null;
    }

    private Unit sendToOthers(String str, TemplateShareWordEntity templateShareWordEntity, String str2) {
        // A null share entity gives empty extra text, and the chooser title comes from a string
        // resource.
        ShareUtils.shareFile(this.activity, new File(str), str.endsWith(".mp4") ? "video/*" : "image/*", this.activity.getResources().getString(R.string.str_setting_share), templateShareWordEntity == null ? "" : templateShareWordEntity.getOther(), str2);
        trackShareEvent("success", "others", "");
        trackMediaShare("other");
        return null;
    }

    private Unit sendToSharechat(String str, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("in.mohalla.sharechat");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Sharechat", "");
            trackMediaShare("Sharechat");
        } else {
            trackShareEvent("fail", "Sharechat", "no install");
        }
        return null;
    }

    private Unit sendToSnapchat(String str, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.snapchat.android");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Snapchat", "");
            trackMediaShare("Snapchat");
        } else {
            trackShareEvent("fail", "Snapchat", "no install");
        }
        return null;
    }

    private Unit sendToTelegram(String str, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("org.telegram.messenger");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
        if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            this.activity.startActivityForResult(intent, 0);
            trackShareEvent("success", "Telegram", "");
            trackMediaShare("Telegram");
        } else {
            trackShareEvent("fail", "Telegram", "no install");
        }
        return null;
    }

    private Unit sendToTiktok(Share.Request shareRequest, com.bytedance.sdk.open.tiktok.api.TikTokOpenApi tiktokApi, String str) {
        // The resolved text is set on the request as a one-element list just before sending;
        // shareToTiktok already set the media content.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        shareRequest.mHashTagList = arrayList;
        tiktokApi.share(shareRequest);
        trackShareEvent("success", "tiktok", "");
        trackMediaShare("tiktok");
        return null;
    }

    private Unit sendToWhatsapp(String str, String str2, String str3) {
        ShareUtils.shareToWhatsApp(str, str2, str3, (FragmentActivity) this.activity, new ShareCallback() {
            @Override
            public void onShareCanceled(int i) {
                ShareManager.logWhatsappCallback(ShareManager.this, "cancel");
            }

            @Override
            public void onShareFailed(int i, int i2, String str4) {
                ShareManager.logWhatsappCallback(ShareManager.this, str4);
            }

            @Override
            public void onShareFinish(int i) {
            }

            @Override
            public void onShareSuccess(int i) {
                ShareManager.logMediaShare(ShareManager.this, "whatsapp");
                ShareManager.logWhatsappCallback(ShareManager.this, "success");
            }
        });
        // This logs success on hand-off, but the media-share event is sent only from
        // onShareSuccess, unlike the other targets.
        trackShareEvent("success", "whatsapp", "");
        return null;
    }

    private Unit sendToYoutube(String str, String str2) {
        String str3 = str.endsWith(".mp4") ? "video/*" : "image/*";
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("android.intent.extra.STREAM", uriForPath);
        intent.setType(str3);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("android.intent.extra.TEXT", str2);
        }
        intent.addFlags(1);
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
     * These static forwarders let the anonymous callbacks reach the instance trackers.
     */
    public static void logShareEvent(ShareManager shareManager, String str, String str2, String str3) {
        shareManager.trackShareEvent(str, str2, str3);
    }

    public static void logMediaShare(ShareManager shareManager, String str) {
        shareManager.trackMediaShare(str);
    }

    public static void logWhatsappCallback(ShareManager shareManager, String str) {
        shareManager.trackWhatsappCallback(str);
    }

    public static boolean isRecentError(long j, Throwable th2) throws Exception {
        // The error itself is ignored and only elapsed time counts. abs() also keeps a backward
        // clock jump inside the window. A start of 1000 and a now of 9000 give 8000 < 10000, so
        // the request is retried.
        return Math.abs(System.currentTimeMillis() - j) < 10000L;
    }

    // Retries after a 3 s delay as long as the request started less than 10 s ago; then the
    // error goes on to the observer.
    public static ObservableSource delayRetry(long j, Observable<Throwable> zVar) throws Exception {
        return zVar.delay(3L, TimeUnit.SECONDS).flatMap(th2 -> isRecentError(j, th2) ? Observable.just(th2) : Observable.<Throwable>error(th2));
    }

    private void setShareLinks(String str, String str2) {
        this.defaultShareLink = str;
        // An empty fallback makes shareLink equal the primary link. ("A", "") sets both fields to
        // "A", while ("A", "B") keeps "A" as default and "B" for sharing.
        this.shareLink = TextUtils.isEmpty(str2) ? this.defaultShareLink : str2;
    }

    public void prepareShareLinks(String str) {
        IBuildShortLinkService iBuildShortLinkService = ModuleServiceMgr.getService(IBuildShortLinkService.class);
        // With no short-link service registered, the initial links stay in use.
        if (iBuildShortLinkService != null) {
            String str2 = AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag ? "debug_l_temp_share_config_v_4_3_2" : "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2";
            // The links change only when the service calls this back; a share started earlier uses
            // whatever the fields hold at that moment.
            iBuildShortLinkService.buildShareContentWithConfig(0, str2, (link, fallbackLink) -> setShareLinks(link, fallbackLink), Collections.singletonList(
                    new Pair<>("ttid", str)).iterator());
        }
    }

    public final boolean isAppInstalled(String str) {
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            this.activity.getPackageManager().getPackageInfo(str, 134217728);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public final String buildShareText(String str, String str2) {
        IModuleSettingService iModuleSettingService;
        // A non-empty share word picks shareLink and an empty one picks defaultShareLink. Both
        // start equal and differ only after setShareLinks receives a non-empty fallback.
        String link = TextUtils.isEmpty(str) ? this.defaultShareLink : this.shareLink;
        // With no link configured, a hybrid page URL carrying the settings language tag is used,
        // and no channel is appended.
        if (TextUtils.isEmpty(link)) {
            iModuleSettingService = ModuleServiceMgr.getService(IModuleSettingService.class);
            String language = iModuleSettingService != null ? iModuleSettingService.getTag(this.activity) : "";
            link = TextUtils.isEmpty(link) ? str + " http://share.hybrid.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + language : link;
        } else {
            link = ShareLinkHandler.rewriteShareLink(link, str2);
        }
        // Word and link are joined by one space, so a word "Hi" and a link "L" give "Hi L". With
        // an empty word only the link is returned.
        return !TextUtils.isEmpty(str) ? str + " " + link : link;
    }

    public final void trackShareEvent(String str, String str2, String str3) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sns", str2);
        // albumVideo is read without a null check, so setAlbumVideo must run before any share path
        // that logs here.
        hashMap.put("template_id", this.albumVideo.getTemplateId());
        hashMap.put("template_name", this.albumVideo.getTemplateTitle());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this.activity, "Profile_Playpage_Share_V1_0_0", hashMap);
    }

    public final void trackMediaShare(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("channel", str);
        hashMap.put("from", "localTemplateVideo");
        // ttid stays null until setTtid is called, and the map stores that null as given.
        hashMap.put("ttid", this.ttid);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_Media_share_V1_0_2", hashMap);
    }

    public final void trackWhatsappCallback(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Callback", str);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Share_Whatsapp_Callback_V1_2_9", hashMap);
    }

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void fetchShareWords(String str, String str2, Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>> g0Var) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            jSONObject.put("lang", AppFrameworkManager.getCommunityLocaleKey());
            // Empty codes are left out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put("templateCode", str);
            }
            if (!TextUtils.isEmpty(str2)) {
                jSONObject.put("groupCode", str2);
            }
        } catch (JSONException e) {
            // A JSON failure returns before any request is made, so the observer receives no
            // callback at all.
            e.printStackTrace();
            return;
        }
        Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> request;
        try {
            // This is taken once before the first attempt, so the 10 s window counts from the
            // first attempt, not from each retry.
            long currentTimeMillis = System.currentTimeMillis();
            request = ApiClient.createService(TemplateNetApi.class, "/api/rest/tc/getShareWord")
                    .getShareWord(HttpParams.buildRequestBody("/api/rest/tc/getShareWord", jSONObject)).retryWhen(errors -> delayRetry(currentTimeMillis, errors));
        } catch (Exception e) {
            AppLogger.error("MiddleProxy", e.getMessage());
            // A failure while building the request becomes an error stream, so the observer still
            // gets the error through the same subscription.
            request = Observable.error(e);
        }
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(g0Var);
    }

    public void setAlbumVideo(TemplateAlbumVideoModel templateAlbumVideoModel) {
        this.albumVideo = templateAlbumVideoModel;
    }

    public void setTtid(String str) {
        this.ttid = str;
    }

    public void shareToWhatsapp(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        // Without an activity, the share is dropped silently.
        if (this.activity == null) {
            return;
        }
        if (!isAppInstalled("com.whatsapp")) {
            ToastUtils.showAppToast(R.string.str_about_us_not_whatsapp);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getWhatsappShareText();
        }
        String buildShareText = buildShareText(str2, "WhatsApp");
        // sendToWhatsapp receives the text supplied by requestShortUrl, not buildShareText
        // directly.
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToWhatsapp(str, str2, text));
    }

    public void shareToMore(String str, TemplateShareWordEntity templateShareWordEntity) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // There is no install check and no share word. The link with channel "More" becomes the
        // text for the generic share.
        ShareLinkHandler.requestShortUrl(ShareLinkHandler.rewriteShareLink(this.shareLink, "More"), text -> sendToOthers(str, templateShareWordEntity, text));
    }

    public void shareToFacebook(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (!isAppInstalled("com.facebook.katana")) {
            // The not-installed message is reused with the literal word "WhatsApp" swapped out. A
            // translation that lacks that word is shown unchanged.
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "facebook"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getFacebookShareText();
        }
        String buildShareText = buildShareText(str2, "Facebook");
        // sendToFacebook takes the share word first and the file path second.
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToFacebook(str2, str, text));
    }

    public void shareToFacebookReels(String str) {
        if (!isAppInstalled("com.facebook.katana")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "facebook"), 0);
        } else if (str != null && !str.isEmpty()) {
            ShareUtils.shareToFacebookReels((FragmentActivity) this.activity, str, new ShareCallback() {
                @Override
                public void onShareCanceled(int i) {
                }

                @Override
                public void onShareFailed(int i, int i2, String str2) {
                    ShareManager.logShareEvent(ShareManager.this, "fail", "facebook_reels", str2);
                }

                @Override
                public void onShareFinish(int i) {
                }

                @Override
                public void onShareSuccess(int i) {
                    ShareManager.logShareEvent(ShareManager.this, "success", "facebook_reels", "");
                }
            });
        }
    }

    public void shareToHelo(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("app.buzz.share")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Helo"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getHeloShareText();
        }
        String buildShareText = buildShareText(str2, "Helo");
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToHelo(str, text));
    }

    public void shareToInstagram(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("com.instagram.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getInsShareText();
        }
        String buildShareText = buildShareText(str2, "Instagram");
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToInstagramStory(str, text));
    }

    public void shareToInstagramFeed(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("com.instagram.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Instagram"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getInsNewShareText();
        }
        String buildShareText = buildShareText(str2, "InsFeed");
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToInstagramFeed(str, text));
    }

    public void shareToMessenger(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        String buildShareText;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("com.facebook.orca")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Messenger"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getMessengerText();
        }
        // Messenger, Sharechat and Telegram pass the word through formatShareText before the link
        // is appended.
        String formattedText = ShareUtils.resolveShareText(str2);
        buildShareText = buildShareText(formattedText, "Messenger");
        // The URI is resolved before the text callback so the lambda can carry it.
        Uri uriForPath = FileUriUtils.getUriForPath(this.activity, str);
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToMessenger(str, uriForPath, text));
    }

    public void shareToSharechat(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("in.mohalla.sharechat")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Sharechat"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getSharechatText();
        }
        String formattedText = ShareUtils.resolveShareText(str2);
        ShareLinkHandler.requestShortUrl(buildShareText(formattedText, "Sharechat"), text -> sendToSharechat(str, text));
    }

    public void shareToSnapchat(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("com.snapchat.android")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Snapchat"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getSnapchatText();
        }
        String buildShareText = buildShareText(str2, "Snapchat");
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToSnapchat(str, text));
    }

    public void shareToTelegram(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!isAppInstalled("org.telegram.messenger")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Telegram"), 0);
            return;
        }
        if (templateShareWordEntity == null) {
            str2 = "";
        } else {
            str2 = templateShareWordEntity.getTelegramText();
        }
        String buildShareText = buildShareText(ShareUtils.resolveShareText(str2), "Telegram");
        ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToTelegram(str, text));
    }

    public void shareToTiktok(String str, TemplateShareWordEntity templateShareWordEntity) {
        String buildShareText;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Either of the two TikTok package names counts as installed.
        if (!isAppInstalled("com.zhiliaoapp.musically") && !isAppInstalled("com.ss.android.ugc.trill")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Tiktok"), 0);
            return;
        }
        com.bytedance.sdk.open.tiktok.api.TikTokOpenApi tiktokApi = TikTokOpenApiFactory.create(this.activity);
        final Share.Request shareRequest = new Share.Request();
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        MediaContent mediaContent = new MediaContent();
        // This follows the same suffix rule as the intent paths: ".mp4" gets a video object and
        // anything else an image object.
        if (str.endsWith(".mp4")) {
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = arrayList;
            mediaContent.mMediaObject = videoObject;
        } else {
            com.bytedance.sdk.open.tiktok.base.ImageObject imageObject = new com.bytedance.sdk.open.tiktok.base.ImageObject();
            imageObject.mImagePaths = arrayList;
            mediaContent.mMediaObject = imageObject;
        }
        shareRequest.mMediaContent = mediaContent;
        if (templateShareWordEntity == null) {
            buildShareText = "";
        } else {
            buildShareText = templateShareWordEntity.getTiktokShareText();
        }
        String shareText = buildShareText(buildShareText, "Tiktok");
        // This keeps the text handed to requestShortUrl non-empty.
        if (TextUtils.isEmpty(shareText)) {
            shareText = "mAst2";
        }
        ShareLinkHandler.requestShortUrl(shareText, text -> sendToTiktok(shareRequest, tiktokApi, text));
    }

    public void shareToYoutube(String str, TemplateShareWordEntity templateShareWordEntity) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Non-video files are refused before the install check, with a fixed English toast.
        if (!str.endsWith(".mp4")) {
            ToastUtils.showToastWithDuration(this.activity, "Youtube: only support videos", 0);
        } else if (!isAppInstalled("com.google.android.youtube")) {
            String message = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.showToastWithDuration(this.activity, message.replace("WhatsApp", "Youtube"), 0);
        } else {
            if (templateShareWordEntity == null) {
                str2 = "";
            } else {
                str2 = templateShareWordEntity.getYoutubeText();
            }
            String buildShareText = buildShareText(str2, "Youtube");
            ShareLinkHandler.requestShortUrl(buildShareText, text -> sendToYoutube(str, text));
        }
    }
}
