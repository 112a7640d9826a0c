package dorsazo.status.video.maker.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.installreferrer.GoogleInstallReferrerDetail;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;
import com.dynamicload.framework.util.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import dorsazo.status.video.maker.page.SplashActivity;

/**
 * description：Scheme 跳转处理逻辑
 */
public class SchemeManager {

    private static final String TAG = "SchemeManager";

    /**
     * Scheme 跳转回调
     */
    public interface SchemeCallback {

        /**
         * Called on each resume. It acts only after updateForegroundFlag has seen the main screen,
         * and then either dispatches the stored URI or falls back to the install referrer.
         */
        void handleScheme(Activity activity);

        /**
         * Called on each start. It sets the flag for the main screen, clears it for the splash
         * screen, and leaves it unchanged for every other activity.
         */
        void updateForegroundFlag(Activity activity);

        /**
         * Called on each create; only a splash screen's intent data is kept.
         */
        void captureIntentData(Activity activity);
    }

    /**
     * The single stateful implementation. Because getCallback always returns this field of the
     * singleton, pendingUri and isAppInForeground are shared by every lifecycle hook.
     */
    public SchemeCallback schemeCallback = new SchemeCallback() {

        // Matched as a substring of the URI path, so any path containing it, such as
        // /open/startapp/x, takes the deep-link branch.
        private static final String KEY_STARTAPP_PATH = "startapp";

        private static final String KEY_TODOCODE = "todocode";
        private static final String KEY_USERTYPE = "usertype";
        private static final String KEY_TEMPLATE_ID = "template_id";
        private static final String KEY_EXTRA = "extra";
        private static final String KEY_MEDIA_SOURCE = "mediaSource";
        private static final String KEY_CAMPAIGN = "campaign";
        private static final String KEY_ADSET = "adset";
        // Only logged when it equals mediaSource; it changes no routing.
        private static final String VALUE_SHARE = "share";
        private static final String VALUE_TEMPLATE_SHARE = "templateShare";
        // Campaign prefixes, compared lower-cased against the lower-cased campaign. The video-page
        // prefix yields a puid extra, and the other four yield a ttid extra.
        private static final String VALUE_VIDEO_PAGE = "videoPage";
        private static final String VALUE_LOCAL_TEMPLATE_VIDEO = "localTemplateVideo";
        private static final String VALUE_VID2MAST = "vid2mast";
        private static final String VALUE_PREVIEW_TEMPLATE = "previewTemplate";

        // Starts false, so a URI captured on the splash screen waits until the main screen has
        // started.
        private boolean isAppInForeground = false;

        // scheme 跳转数据
        private Uri pendingUri;

        @Override
        public void handleScheme(Activity activity) {
            if (activity == null) {
                return;
            }
            // A resume of the splash screen, or any resume before the main screen starts, leaves
            // pendingUri in place for a later resume.
            if (!isAppInForeground) {
                return;
            }
            if (pendingUri != null
                    && pendingUri.getPath() != null
                    && pendingUri.getPath().contains(KEY_STARTAPP_PATH)) {
                Bundle bundle = new Bundle();
                JSONObject extraParams = new JSONObject();
                int todocode = -1;
                for (String queryParam : pendingUri.getQueryParameterNames()) {
                    String value = pendingUri.getQueryParameter(queryParam);
                    if (KEY_TODOCODE.equalsIgnoreCase(queryParam)) {
                        try {
                            todocode = Integer.valueOf(value);
                        } catch (NumberFormatException e) {
                            AppLogger.error(TAG, "scheme todocode invalid: " + value);
                        }
                    } else {
                        try {
                            bundle.putString(queryParam, value);
                            extraParams.put(queryParam, value);
                        } catch (JSONException e) {
                        }
                    }
                }
                if (todocode == -1) {
                    AppLogger.error(TAG, "scheme todocode is NUll:" + extraParams.toString());
                    return;
                }
                // The JSON extras travel as a string, and the remaining arguments label the source
                // as a scheme jump.
                PushMsgIntent pushMsgIntent = new PushMsgIntent(todocode, "", extraParams.toString(),
                        "scheme_jump", "", "scheme", "scheme");
                INotificationService service = ModuleServiceMgr.getService(INotificationService.class);
                service.handlerMsgEvent(activity, pushMsgIntent);
                // Cleared only after a dispatch, so the same link is not handled again on the next
                // resume.
                clearPendingUri();
            } else {
                // Runs on every foreground resume that has no startapp link; the stored preference
                // flag is what stops repeated referrer handling.
                handleGoogleReferrer(activity);
            }
        }

        @Override
        public void updateForegroundFlag(Activity activity) {
            if (activity instanceof MainActivity) {
                isAppInForeground = true;
            } else if (activity instanceof SplashActivity) {
                isAppInForeground = false;
            }
        }

        @Override
        public void captureIntentData(Activity activity) {
            if (activity instanceof SplashActivity) {

                Intent intent = activity.getIntent();
                Uri uri = intent.getData();
                pendingUri = uri;
            }
        }

        private void clearPendingUri() {
            pendingUri = null;
        }

        // Reads the install referrer JSON and fills in a missing extra string from campaign and
        // adset. It then parses extra like a query string with '*' between pairs, and dispatches
        // the result the same way as a deep link.
        private void handleGoogleReferrer(Activity activity) {
            IAppFrameworkService service = ModuleServiceMgr.getService(IAppFrameworkService.class);
            // Returns quietly when the framework service is absent, the already-handled flag is
            // set, or there is no referrer data.
            if (service == null) {
                return;
            }
            if (PrefUtils.getBoolean(ContextHolder.getContext(), "hasHandleGpRefer", false)) {
                AppLogger.debug(TAG, "处理跳转 jumpWithGoogleReferrerV432 已经跳转过了，返回 ");
                return;
            }
            JSONObject googleIns = service.getInstallReferrerJSONObject();
            if (googleIns == null) {
                return;
            }

            AppLogger.debug(TAG, "处理跳转 " + googleIns);

            JSONObject referrerJSON = googleIns;
            AppLogger.debug(TAG, "google install referrerJSON: " + referrerJSON);
            if (VALUE_SHARE.equalsIgnoreCase(referrerJSON.optString(KEY_MEDIA_SOURCE))) {
                AppLogger.debug(TAG, "google install ：是通过分享安装");
            }
            try {
                // optString gives an empty string for a missing campaign, so no prefix matches and
                // only an extra already in the referrer can lead to a jump.
                String campaign = referrerJSON.optString(KEY_CAMPAIGN).toLowerCase();
                if (campaign.startsWith(VALUE_VIDEO_PAGE.toLowerCase())) {
                    AppLogger.debug(TAG, "google install ：从他人视频页分享 跳转");
                    if (!referrerJSON.has(KEY_EXTRA)) {
                        if (referrerJSON.has(KEY_ADSET))
                            referrerJSON.put(KEY_EXTRA, "todocode=1201*puid=" + referrerJSON.opt(KEY_ADSET));
                    }
                } else if (campaign.startsWith(VALUE_TEMPLATE_SHARE.toLowerCase())) {
                    AppLogger.debug(TAG, "google install ：从模板完成页分享 跳转");
                    if (!referrerJSON.has(KEY_EXTRA)) {
                        if (referrerJSON.has(KEY_ADSET))
                            referrerJSON.put(KEY_EXTRA, "todocode=630006*ttid=" + referrerJSON.opt(KEY_ADSET));
                    }
                } else if (campaign.startsWith(VALUE_LOCAL_TEMPLATE_VIDEO.toLowerCase())) {
                    AppLogger.debug(TAG, "google install ：从本地模板视频播放页分享 跳转");
                    if (!referrerJSON.has(KEY_EXTRA)) {
                        if (referrerJSON.has(KEY_ADSET))
                            referrerJSON.put(KEY_EXTRA, "todocode=630006*ttid=" + referrerJSON.opt(KEY_ADSET));
                    }
                } else if (campaign.startsWith(VALUE_VID2MAST.toLowerCase())) {
                    AppLogger.debug(TAG, "google install ：从vid2mast分享 跳转");
                    if (!referrerJSON.has(KEY_EXTRA)) {
                        if (referrerJSON.has(KEY_ADSET))
                            referrerJSON.put(KEY_EXTRA, "todocode=630006*ttid=" + referrerJSON.opt(KEY_ADSET));
                    }
                } else if (campaign.startsWith(VALUE_PREVIEW_TEMPLATE.toLowerCase())) {
                    AppLogger.debug(TAG, "google install ：从模版预览分享 跳转");
                    if (!referrerJSON.has(KEY_EXTRA)) {
                        if (referrerJSON.has(KEY_ADSET))
                            referrerJSON.put(KEY_EXTRA, "todocode=630006*ttid=" + referrerJSON.opt(KEY_ADSET));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If there is still no extra after the campaign step, nothing is dispatched.
            if (referrerJSON.has(KEY_EXTRA)) {
                try {
                    AppLogger.info("InstallReferrer: " + KEY_EXTRA + " -> " + referrerJSON.toString());
                    String extraStr = referrerJSON.getString(KEY_EXTRA);
                    if (extraStr != null) {
                        JSONObject extraParams = new JSONObject();
                        int todocode = -1;
                        String[] paramsList = extraStr.split("\\*");
                        for (String param : paramsList) {
                            String[] item = param.split("=");
                            if (item.length >= 2) {
                                if (KEY_TODOCODE.equalsIgnoreCase(item[0])) {
                                    try {
                                        todocode = Integer.valueOf(item[1]);
                                    } catch (NumberFormatException e) {
                                        AppLogger.error(TAG, "referrer todocode invalid: " + item[1]);
                                    }
                                } else if (KEY_USERTYPE.equalsIgnoreCase(item[0])) {
                                    String usertype = item[1];
                                } else if (KEY_TEMPLATE_ID.equalsIgnoreCase(item[0])) {
                                    String template_id = item[1];
                                } else {
                                    try {
                                        extraParams.put(item[0], item[1]);
                                    } catch (JSONException e) {
                                        AppLogger.error(TAG, "JSONException", e);
                                    }
                                }
                            }
                        }
                        if (todocode == -1) {
                            AppLogger.error(TAG, "scheme todocode is NUll:" + extraParams.toString());
                            return;
                        }
                        // Labelled with the referrer source strings instead of the scheme ones.
                        PushMsgIntent pushMsgIntent = new PushMsgIntent(todocode, "", extraParams.toString(),
                                "google_refer_jump", "", "google_refer", "google_refer");
                        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
                        notificationService.handlerMsgEvent(activity, pushMsgIntent);
                        // 从源数据中去掉 todocode
                        appFrameworkService.removeGoogleReferTodoCode(todocode);
                        // Also drops any stored URI, which at this point is null or not a startapp
                        // link.
                        clearPendingUri();
                    }
                } catch (JSONException e) {
                    AppLogger.error(TAG, "JSONException", e);
                }
            }
        }
    };

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SchemeManager instance;

    private IAppFrameworkService appFrameworkService;

    /**
     * The unlocked check skips synchronisation once the instance exists, and the locked check
     * stops two threads from both constructing it.
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    instance = new SchemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction asks for the first-launch referrer and starts or queues attribution, so
     * callers go through getInstance to do this only once.
     */
    public SchemeManager() {
        appFrameworkService = ModuleServiceMgr.getService(IAppFrameworkService.class);
        if (appFrameworkService != null) {
            // 首次接收谷歌商店安装参数
            appFrameworkService.firstLaunchNeedRequestGpInstallReferrer(detail -> onGoogleReferrerDetail(detail));
        }
        // the install attribution (Play referrer, Facebook deferred link, AppsFlyer, Huawei) starts beside it,
        // once the privacy policy is agreed (as RouterAppFramework.onCreate queues the device login)
        Runnable attribution = () -> com.dordeno.mobile.platform.mediasource.SourceDispatcher.getInstance().init(ContextHolder.getContext());
        // If privacy is already accepted, attribution starts now on the calling thread; otherwise
        // it is queued as a main-thread task.
        if (com.selterel.module.app.fragment.RouterAppNoLazyFramework.isPrivacyAccepted()) {
            attribution.run();
        } else {
            com.dordeno.vivashow.task.PrivacyTaskManager.INSTANCE.addMainThreadTask(attribution);
        }
    }

    private static void onGoogleReferrerDetail(GoogleInstallReferrerDetail detail) {
    }

    /**
     * Creates the singleton on first use, which also runs the constructor's side effects.
     */
    public static SchemeCallback getCallback() {
        return getInstance().schemeCallback;
    }
}
