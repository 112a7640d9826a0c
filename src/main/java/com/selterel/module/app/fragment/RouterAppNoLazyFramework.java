/*
 * Application-level startup that wires third-party SDKs, networking, push and analytics when the
 * app is created. onCreate registers this object on the event buses and takes the notification and
 * user-behaviour services from ModuleServiceMgr, failing fast if either is missing, since later
 * push handling dereferences both. It then configures Retrofit and ApiClient, schedules Firebase,
 * remote config and Facebook setup now or after privacy consent, and starts the push client and
 * business monitor. Incoming pushes go from the listener to showPushNotification, which picks a
 * display style from remote config, reports the receipt on a secondary pool and shows or routes
 * the message. Remote config refreshes run on the default pool at startup and after each fetch.
 */
package com.selterel.module.app.fragment;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.privatra.vivashow.library.commonutils.GaidUtils;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.mobile.component.push.EventReporter;
import com.dordeno.mobile.component.push.PushClient;
import com.dordeno.mobile.component.push.PushConfig;
import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.fcm.FcmChannel;
import com.dordeno.mobile.core.monitor.biz.BizMonitor;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpDomain;
import com.dordeno.mobile.platform.httpcore.provider.RequestContext;
import com.dordeno.mobile.platform.httpcore.provider.ResponseInfo2;
import com.dordeno.mobile.platform.monitor.MonitorEventListener;
import com.dordeno.vivashow.appstatus.AppStatus;
import com.dordeno.vivashow.datatunnel.DataTunnel;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.NetworkErrorEvent;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.dordeno.vivashow.task.PrivacyTaskManager;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AppFlagUtil;
import com.dordeno.vivashow.utils.PushIntentRouter;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.module.app.fragment.push.PushManager;
import com.selterel.module.app.fragment.push.PushListenerHolder;
import com.selterel.garvotia.module.service.IAppPageRecorderService;
import com.selterel.garvotia.module.service.IRemoteConfigURLService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationListener;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.retrofit.Logger;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.entity.FourStringHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import dorsazo.status.video.maker.BuildConfig;

/**
 * 未做懒加载优化
 * 主要调用第三方SDK初始化
 */
public class RouterAppNoLazyFramework extends AdvanceRouterMapXML {
    /**
     * Set in onCreate, which throws if it is absent; used to register the tap callback and show
     * each push.
     */
    public INotificationService notificationService;
    /**
     * Set in onCreate and non-null from then on; reportPushReceived and the token and push event
     * callbacks report through it.
     */
    public XYUserBehaviorService userBehaviorService;
    /**
     * Starts as AppStatus.create(true, false) until the first AppStatus event arrives; its
     * background and home flags are passed to every shown notification.
     */
    public AppStatus appStatus = AppStatus.create(true, false);

    /**
     * Static so it can be run directly on the default pool by initAdIdWithPrivacy.
     */
    public static void initAdId() {
        GaidUtils.init(ContextHolder.getContext());
    }

    /**
     * Sink for BizMonitor events set up in initBusinessMonitor; it forwards the event to
     * AnalyticsAgent's behaviour service and logs its name and params.
     */
    public static void reportMonitorEvent(String eventName, HashMap params) {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), eventName, params);
        AppLogger.debug("AdvanceRouterMapXMLV2", "QuBusinessMonitor onKVEvent:" + eventName + " params:" + params);
    }

    /**
     * Default-pool task that onRemoteConfigChanged submits after each remote config fetch.
     */
    private void refreshConfigAsync() {
        refreshRemoteConfig();
    }

    /**
     * isSuc is ignored. The refresh runs on the default pool so the fetch callback does not block.
     */
    private void onRemoteConfigChanged(boolean isSuc) {
        ThreadPoolTaskManagerKt.defaultExecutor().execute(this::refreshConfigAsync);
    }

    /**
     * Submitted to the default pool by initRetrofit, so the first refresh runs beside the Retrofit
     * setup instead of holding up onCreate.
     */
    private void refreshConfigOnStart() {
        refreshRemoteConfig();
    }

    /**
     * Installed as the Retrofit error handler: each failure is logged, reported as
     * App_Network_Error_V1_0_0 with the code turned into a string, and posted as a
     * NetworkErrorEvent on the global bus for any subscriber.
     */
    public static void reportNetworkError(String url, int code, String msg) {
        AppLogger.error("App", "url= " + url + " errorMessage= " + msg);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("errorMsg", msg);
        params.put("errorCode", String.valueOf(code));
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_Network_Error_V1_0_0", params);
        EventBusHelper.getGlobalBus().post(NetworkErrorEvent.newInstance(url, code, msg));
    }

    /**
     * If no recorder service is registered yet, a VivaShowPageRecorder is created and registered,
     * so later calls reuse it; Retrofit calls this through its listener for a header value.
     */
    public static String getPageRecorderHeader() {
        IAppPageRecorderService service = ModuleServiceMgr.getService(IAppPageRecorderService.class);
        if (service == null) {
            service = new VivaShowPageRecorder();
            ModuleServiceMgr.getInstance().addService(IAppPageRecorderService.class.getName(), service);
        }
        return service.getStringForHttpHeader();
    }

    /**
     * ApiClient calls this for every request path; the domain comes from remote config where a key
     * exists, with a fixed domain when the value is empty. Paths match exactly and ignore case,
     * and some listed paths start with a slash while others do not, so the caller's form must
     * match. For example, in a release build "api/rest/log/upload" with an empty
     * RELEASE_KAKA_DOMAIN_V_4_4_7 value gets the fixed log domain.
     */
    private RequestContext buildHttpProvider(boolean isRelease, String path) {
        RequestContext provider = new RequestContext();
        if (isRelease) {
            if ("api/rest/log/upload".equalsIgnoreCase(path)) {
                String uploadLogUrl = RemoteConfigManager.getInstance().getString("RELEASE_KAKA_DOMAIN_V_4_4_7");
                if (TextUtils.isEmpty(uploadLogUrl)) {
                    provider.setDomain(new HttpDomain("http://log.example"));
                } else {
                    provider.setDomain(new HttpDomain(uploadLogUrl));
                }
            } else if ("api/rest/metric/log".equalsIgnoreCase(path)) {
                String reportMonitorEventUrl = RemoteConfigManager.getInstance().getString("RELEASE_API_MONITOR_CONFIG_URL");
                if (TextUtils.isEmpty(reportMonitorEventUrl)) {
                    provider.setDomain(new HttpDomain("https://monitor.example"));
                } else {
                    provider.setDomain(new HttpDomain(reportMonitorEventUrl));
                }
            } else if ("/api/rest/rs/exposure/report".equalsIgnoreCase(path) || "/api/rest/rs/action/report".equalsIgnoreCase(path)) {
                String exposureDomain = RemoteConfigManager.getInstance().getString("RELEASE_EXPOSE_REPORT_DOMAIN_V_4_3_0");
                if (TextUtils.isEmpty(exposureDomain)) {
                    provider.setDomain(new HttpDomain("https://report.example"));
                } else {
                    provider.setDomain(new HttpDomain(exposureDomain));
                }
            } else if (isWorkOrderApi(path)) {
                provider.setDomain(new HttpDomain("https://feedback.example"));
            } else if ("/api/rest/rs/item/getPersonalConfigs".equalsIgnoreCase(path)) {
                provider.setDomain(new HttpDomain("https://recommend.example"));
            } else {
                String template = RemoteConfigManager.getInstance().getString("RELEASE_TEMPLATE_DOMAIN_V_4_2_2");
                if (TextUtils.isEmpty(template)) {
                    provider.setDomain(new HttpDomain("http://template.example"));
                } else {
                    provider.setDomain(new HttpDomain(template));
                }
            }
        } else {
            if ("/api/rest/rs/exposure/report".equalsIgnoreCase(path) || "/api/rest/rs/action/report".equalsIgnoreCase(path)) {
                String exposureDomain = RemoteConfigManager.getInstance().getString("debug_expose_report_domain_v_4_3_0");
                if (TextUtils.isEmpty(exposureDomain)) {
                    provider.setDomain(new HttpDomain("http://report-qa.example"));
                } else {
                    provider.setDomain(new HttpDomain(exposureDomain));
                }
            } else {
                String template = RemoteConfigManager.getInstance().getString("debug_template_domain_v_4_2_2");
                if (TextUtils.isEmpty(template)) {
                    provider.setDomain(new HttpDomain(2));
                } else {
                    provider.setDomain(new HttpDomain(template));
                }
            }
        }

        // Region is the stored community (default "en"), an underscore and the country code; for
        // example "en" and a country code of "US" give "en_US".
        provider.setRegion(SharedPrefsUtil.getString("system_select_community", "en") + "_" + SimCardUtil.getCountryCode(ContextHolder.getContext()));
        provider.setUrl(DeviceIdManager.getDeviceId());
        provider.setToken(SimCardUtil.getCountryCode(ContextHolder.getContext()));
        return provider;
    }

    /**
     * Runs notification setup, then Firebase and remote config, then Facebook;
     * initPrivacyGatedSdks queues the same three steps in the same order when consent is still
     * pending.
     */
    private void initThirdPartySdks() {
        initNotificationService();
        initFirebaseAndRemoteConfig();
        FacebookSdk.sdkInitialize(ContextHolder.getContext());
    }

    /**
     * Runs on the secondary pool through reportPushAsync, after showPushNotification has set the
     * message style that is reported here as msgStyle.
     */
    private void reportPushReceived(NotificationMessage message) {
        AppLogger.debug("AdvanceRouterMapXMLV2", Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());
        String msgId = message.getXYMsgId();
        String tag = message.getmStrMsgTag();
        String messageType = message.getType();
        String pushChannel = message.getPushChannel();
        HashMap<String, String> params = new HashMap<>();
        // type is always "unknown"; the other message fields are added only when they are
        // non-empty.
        params.put("type", "unknown");
        params.put("msgStyle", String.valueOf(message.getMsgStyle()));
        if (!TextUtils.isEmpty(msgId)) {
            params.put("XYMsgId", msgId);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        if (!TextUtils.isEmpty(messageType)) {
            params.put("messageType", messageType);
        }
        if (!TextUtils.isEmpty(pushChannel)) {
            params.put("pushChannel", pushChannel);
        }
        userBehaviorService.onKVEvent(
                ContextHolder.getContext(),
                "App_Push_Notification_Recive_V1_0_0",
                params
        );

        // Channel numbers for the client report: "MIPUSH" gives 4, "FCM" gives 6 (the same number
        // the FCM channel is registered under in initPushComponent), and anything else gives 0.
        int pushChannelInt = 0;
        if ("MIPUSH".equals(message.getPushChannel())) {
            pushChannelInt = 4;
        } else if ("FCM".equals(message.getPushChannel())) {
            pushChannelInt = 6;
        } else {
            pushChannelInt = 0;
        }

        // An empty or null message id is sent as "-1".
        String messageId = TextUtils.isEmpty(message.getXYMsgId()) ? "-1" : message.getXYMsgId();
        PushClient.reportClientEvent(0,
                messageId,
                pushChannelInt);
    }

    /**
     * Returns the applicationContext field inherited from the base class.
     */
    public static Context getAppContext() {
        return applicationContext;
    }

    public static XYUserBehaviorService getUserBehaviorService(RouterAppNoLazyFramework app) {
        return app.userBehaviorService;
    }

    /**
     * Consent is taken to be given once a positive timestamp is stored; the -1 default, or a
     * stored 0, counts as not accepted.
     */
    public static boolean isPrivacyAccepted() {
        long showTimeStamp = SharedPrefsUtil.getLong("SP_last_show_gp_privacy_time", -1L);
        return showTimeStamp > 0;
    }

    /**
     * Reporting runs on the secondary pool, apart from the config and SDK work on the default pool.
     */
    public final void reportPushAsync(NotificationMessage message) {
        ThreadPoolTaskManagerKt.secondaryExecutor().execute(() -> {
            reportPushReceived(message);
        });
    }

    /**
     * Does nothing when no IRemoteConfigURLService is registered.
     */
    public final void refreshRemoteConfig() {
        IRemoteConfigURLService remoteConfigURLService = ModuleServiceMgr.getService(IRemoteConfigURLService.class);
        if (remoteConfigURLService != null) {
            remoteConfigURLService.refreshConfig();
        }
    }

    /**
     * Called for each non-null message from the push listener. The style key depends on
     * AppBuildFlags.reportedFlag.
     */
    public final void showPushNotification(NotificationMessage message) {
        String showStyleConfig = RemoteConfigManager.getInstance().getString(AppBuildFlags.reportedFlag ? "debug_push_show_style_1_1_1" : "RELEASE_PUSH_SHOW_STYLE_1_1_1");
        AppLogger.debug("pushStyle", "push_style : " + showStyleConfig);
        int pushStyle = -1;
        if (!TextUtils.isEmpty(showStyleConfig)) {
            try {
                // optInt returns 0 when push_style is missing, so valid JSON without the field
                // gives style 0. Malformed JSON is caught and leaves -1. For example,
                // {"push_style":2} sets style 2 and stores 2 under SP_KEY_PUSH_STYLE.
                pushStyle = new JSONObject(showStyleConfig).optInt("push_style");
                message.setMsgStyle(pushStyle);
                PrefUtils.putInt(applicationContext.getApplicationContext(), "SP_KEY_PUSH_STYLE", pushStyle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Covers an empty config, a parse failure or an explicit -1, so the message and preference
        // always end up holding 0 or a parsed style.
        if (-1 == pushStyle) {
            message.setMsgStyle(0);
            PrefUtils.putInt(applicationContext.getApplicationContext(), "SP_KEY_PUSH_STYLE", 0);
        }
        //消息打点
        reportPushAsync(message);
        if (message.getEventTodoCodo() == 61008) {
            PushIntentRouter.handleTodoCode(
                    null,
                    message.getEventTodoCodo(),
                    message.getEventTodoContent(),
                    "notification"
            );
            return;
        }

        try {
            // Any exception from showing the notification is caught and dropped, so one bad
            // message cannot break push handling.
            notificationService.showNotification((Application) applicationContext, message, appStatus.appGoBackGround, appStatus.appHomeGround);
        } catch (Exception e) {
        }
    }

    /**
     * Reads a public static field by name, first from the BuildConfig class in the running package
     * and, if that class is missing, from the bundled BuildConfig. A missing field or denied
     * access is logged and gives null.
     */
    @Override
    public Object getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> clazz;
            try {
                clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            } catch (ClassNotFoundException e) {
                clazz = BuildConfig.class;
            }
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (NoSuchFieldException ex) {
            AppLogger.error("AdvanceRouterMapXMLV2", "getBuildConfigValue NoSuchFieldException", ex);
            return null;
        } catch (IllegalAccessException ex) {
            AppLogger.error("AdvanceRouterMapXMLV2", "getBuildConfigValue IllegalAccessException", ex);
            return null;
        }
    }

    /**
     * Subscribed on the main thread, so appStatus is replaced there; showPushNotification reads
     * the latest value when a notification is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusEvent(AppStatus event) {
        this.appStatus = event;
    }

    /**
     * Order matters: the services must be resolved before the push and notification setup that
     * uses them, and each timing log shows milliseconds since the start of this method, not the
     * length of each step.
     */
    @Override
    public void onCreate() {
        long start = System.currentTimeMillis();
        //初始化各个组件
        if (!EventBusHelper.getGlobalBus().isRegistered(this)) {
            EventBusHelper.getGlobalBus().register(this);
        }
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        //获取组件服务对象
        notificationService = ModuleServiceMgr.getService(INotificationService.class);
        userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        // Throwing here stops startup at once rather than failing later inside push or event
        // handling.
        if (null == notificationService) {
            throw new IllegalArgumentException("INotification Service is null");
        }
        if (null == userBehaviorService) {
            throw new IllegalArgumentException("xyUserBehaviorService Service is null");
        }
        AppLogger.debug("AdvanceRouterMapXMLV2", "getAllService timestamp:" + (System.currentTimeMillis() - start));
        initRetrofit();
        AppLogger.debug("AdvanceRouterMapXMLV2", "initRetrofit timestamp:" + (System.currentTimeMillis() - start));
        initPrivacyGatedSdks();
        initAdIdWithPrivacy();
        initPushComponent();
        DataTunnel.init((Application) ContextHolder.getContext());

        AppLogger.debug("AdvanceRouterMapXMLV2", "initRemoteConfig timestamp:" + (System.currentTimeMillis() - start));
        initBusinessMonitor();
        AppLogger.debug("AdvanceRouterMapXMLV2", "initQuBusinessMonitor timestamp:" + (System.currentTimeMillis() - start));
    }

    /**
     * The list is rebuilt on every call and compared exactly, ignoring case. The entries have no
     * leading slash, so "/api/rest/workorder/feedback" does not match. A null name matches nothing
     * and returns false.
     */
    public final boolean isWorkOrderApi(String apiName) {
        List<String> workOrderApis = new ArrayList<>();
        workOrderApis.add("api/rest/workorder/createIssue");
        workOrderApis.add("api/rest/workorder/updateIssue");
        workOrderApis.add("api/rest/workorder/checkNewMessage");
        workOrderApis.add("api/rest/workorder/feedback");
        workOrderApis.add("api/rest/workorder/getPhone");
        workOrderApis.add("api/rest/support/appConfig/queryConfiguration");
        workOrderApis.add("api/rest/workorder/getHistoryLog");
        workOrderApis.add("api/rest/workorder/getQuestionList");
        for (int i = 0; i < workOrderApis.size(); i++) {
            if (workOrderApis.get(i).equalsIgnoreCase(apiName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the VidBox service is missing or has no mock URL. Otherwise the holder's
     * slots are first = base, second = template, third = support, fourth = middle, which is not
     * the order the fields are assigned in.
     */
    public final FourStringHolder getMockBaseUrlConfig() {
        IVidBoxService vidBoxService = ModuleServiceMgr.getService(IVidBoxService.class);
        FourStringHolder mockBaseUrl = null;
        if (vidBoxService != null) {
            if (vidBoxService.getMockBaseUrl() != null) {
                mockBaseUrl = new FourStringHolder();
                mockBaseUrl.first = vidBoxService.getMockBaseUrl().baseUrl;
                mockBaseUrl.fourth = vidBoxService.getMockBaseUrl().middleBaseUrl;
                mockBaseUrl.third = vidBoxService.getMockBaseUrl().supportBaseUrl;
                mockBaseUrl.second = vidBoxService.getMockBaseUrl().templateBaseUrl;
            }
        }
        return mockBaseUrl;
    }

    /**
     * Produces "DorsaZo/" followed by the version name. If the package lookup fails, it is plain
     * "DorsaZo".
     */
    public final String getUserAgent() {
        String userAgent = "DorsaZo";
        try {
            PackageInfo packageInfo = ContextHolder.getContext().getPackageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            userAgent = userAgent + "/" + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passed to Retrofit as the app channel in initRetrofit.
        return userAgent;
    }

    /**
     * With privacy accepted, the ad id is set up now on the default pool. Otherwise the same setup is handed
     * to PrivacyTaskManager instead of running now.
     */
    public final void initAdIdWithPrivacy() {
        if (isPrivacyAccepted()) {
            ThreadPoolTaskManagerKt.defaultExecutor().execute(
                    RouterAppNoLazyFramework::initAdId
            );
        } else {
            AppLogger.error("AdvanceRouterMapXMLV2", "not initAdId 还没同意隐私政策");
            // The deferred task calls GaidUtils.init directly, the same call initAdId makes.
            PrivacyTaskManager.INSTANCE.addCacheThreadTask(new Runnable() {
                @Override
                public void run() {
                    GaidUtils.init(ContextHolder.getContext());
                }
            });
        }
    }

    /**
     * The listener and tap callback are registered before notificationService.init, so they are in
     * place when the service starts.
     */
    public final void initNotificationService() {
        // start is taken just before the first log, so that elapsed time is about zero; later logs
        // show time since this point.
        long start = System.currentTimeMillis();
        AppLogger.debug("AdvanceRouterMapXMLV2", "GrowNotificaitonMgr.getInstance().init timestamp:" + (System.currentTimeMillis() - start));

        PushListenerHolder.getInstance().setListener(new NotificationListener() {

            @Override
            public void onMessageReceived(NotificationMessage message) {
                // Null messages are dropped; the rest reach showPushNotification through
                // dispatchNotification.
                if (null == message) {
                    return;
                }
                AppLogger.error("AdvanceRouterMapXMLV2", "refreshToken: onMessageReceived");
                AppLogger.error("refreshToken", "message: " + message.toString());
                RouterAppNoLazyFramework.dispatchNotification(RouterAppNoLazyFramework.this, message);
            }

            @Override
            public void onTokenRefresh(String token) {
                AppLogger.info("AdvanceRouterMapXMLV2", "onTokenRefresh refreshToken: " + token);
                HashMap<String, String> params = new HashMap<>();
                params.put("pushToken", token);
                getUserBehaviorService(RouterAppNoLazyFramework.this)
                        .onKVEvent(
                                getAppContext(),
                                "Event_App_Push_Tag_Refresh_v1_0_0",
                                params
                        );
            }
        });
        AppLogger.debug("AdvanceRouterMapXMLV2", "GrowNotificaitonMgr. setNotificationListener timestamp:" + (System.currentTimeMillis() - start));
        // a tapped push opens the home with the push's extras, which HomePresenter routes
        notificationService.setPendingIntentCallback((context, msgIntent, message) -> {
            // CLEAR_TOP clears activities above an existing MainActivity so the home screen gets
            // the push extras.
            Intent intent = new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(INotificationService.EVENT_TODO_CODE, msgIntent.getTodoCode())
                    .putExtra(INotificationService.EVENT_TODO_CONTENT, msgIntent.getTodoContent())
                    .putExtra(INotificationService.EVENT_MESSAGE_ID, msgIntent.getMsgId())
                    .putExtra(INotificationService.EVENT_XY_MESSAGE_ID, msgIntent.getStrXYMsgId())
                    .putExtra(INotificationService.EVENT_XY_MESSAGE_TAG, msgIntent.getMsgTag())
                    .putExtra(INotificationService.EVENT_XY_MESSAGE_TYPE, msgIntent.getMessageType())
                    .putExtra(INotificationService.EVENT_XY_PUSH_TYPE, message.getPushChannel());
            // Intents that differ only in extras count as equal, so a request code taken from the
            // current time gives each tap its own PendingIntent rather than updating an earlier
            // one's extras. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        });

        notificationService.init(applicationContext);
        AppLogger.debug("AdvanceRouterMapXMLV2", "iNotificationService.init timestamp:" + (System.currentTimeMillis() - start));
    }

    public final void initPushComponent() {
        // 上次启动耗时超过4秒时不初始化推送
        boolean forbiddenPush = SharedPrefsUtil.getLong("sp_key_last_start_cost_timev118", 0) > 4000;
        if (forbiddenPush) {
            return;
        }
        // Push is also skipped entirely when AppFlagUtil forbids it.
        boolean disableForeground = AppFlagUtil.isForbiddenPush();
        if (disableForeground) {
            return;
        }
        PushConfig.PushConfigBuilder builder =
                new PushConfig.PushConfigBuilder()
                        .setMessageHandler(PushManager.getInstance().getPushEventCallback())
                        .setAutoStart(!AppFlagUtil.isForbiddenPush())
                        .setClientCallback(PushManager.getInstance().getTokenCallback())
                        .setEventReporter(new EventReporter() {
                            @Override
                            public void onEventReport(String eventName, HashMap map) {
                                getUserBehaviorService(RouterAppNoLazyFramework.this)
                                        .onKVEvent(
                                                ContextHolder.getContext(),
                                                eventName,
                                                map
                                        );
                            }
                        })
                        .setIgnoreBrand(true)
                        .setInterceptor(PushManager.getInstance().getMsgCallback());
        // The FCM channel is registered under 6 before initWithConfig; 6 is also the FCM value
        // reported in reportPushReceived.
        PushManager2.getInstance().registerChannel(6, new FcmChannel());
        PushClient.initWithConfig(applicationContext, builder.build());
    }

    public final void initBusinessMonitor() {
        // Every BizMonitor event goes to reportMonitorEvent.
        BizMonitor.init((eventName, map) -> {
            reportMonitorEvent(eventName, map);
        });
    }


    public final void initFirebaseAndRemoteConfig() {
        // FirebaseApp.getInstance throws IllegalStateException when no default app exists, so the
        // catch and the null check both lead to initializeApp.
        try {
            FirebaseApp app = FirebaseApp.getInstance();
            if (null == app) {
                FirebaseApp.initializeApp(applicationContext);
            }
        } catch (Exception e) {
            FirebaseApp.initializeApp(applicationContext);
        }

        //初始化RemoteConfig
        RemoteConfigManager.getInstance().initWithDebug((Application) applicationContext, AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag);
        // Each fetch result triggers onRemoteConfigChanged, which schedules another refresh on the
        // default pool.
        RemoteConfigManager.getInstance().fetchAndActivate2(this::onRemoteConfigChanged);
    }

    public final void initRetrofit() {
        // Release is judged only by reportedFlag being unset; this value also chooses the domain
        // branch in buildHttpProvider through the provider set at the end.
        boolean isRelease = !AppBuildFlags.reportedFlag;
        boolean isAllowReportLog = AppBuildFlags.featureEnabled;

        //1、初始化网络配置
        //1.1 初始化RemoteConfig配置
        ThreadPoolTaskManagerKt.defaultExecutor().execute(this::refreshConfigOnStart);
        //1.2 初始化RetrofitClient
        RetrofitClient.init(RetrofitClient.getConfigInstance()
                .setEnabled(isRelease)
                .setDebugMode(isAllowReportLog)
                .setErrorHandler((url, errorCode, msg) -> {
                    reportNetworkError(url, errorCode, msg);
                })
                .setEventListener(new RetrofitRequestHelper.RetrofitEventListener() {
                    // Failed calls with a response code are ignored here; HTTP errors reach
                    // reportNetworkError through the error handler instead.
                    @Override
                    public void onCallFailed(int responseCode, String errorMsg) {

                    }

                    @Override
                    public void onCallError(String errorMsg) {
                        // Empty error messages are not reported; others are sent with the current
                        // network type.
                        if (TextUtils.isEmpty(errorMsg)) {
                            return;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("network", DeviceUtils.getNetworkType(ContextHolder.getContext()));
                        map.put("message", errorMsg);
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_RxJava_Call_Error_V1_0_0", map);
                    }
                })
                .setLanguage(LanguageUtils.getLanTag(ContextHolder.getContext()))
                .setCommunity(LanguageUtils.getCommunityTag(ContextHolder.getContext()))
                .setSignKey(DeviceUtils.getMetaData(ContextHolder.getContext(), "JallaRix_AppKey", null))
                .setAppName(AppBuildFlags.googlePlayRefer)
                .setDeviceId(String.valueOf(PrefUtils.getString(ContextHolder.getContext(), "device_id", "")))
                .setAppChannel(getUserAgent())
                .setContext(ContextHolder.getContext())
                .setCommonParams(getMockBaseUrlConfig())
                .setMonitor(new MonitorEventListener() {
                    @Override
                    public void onKVEvent(String eventKey, HashMap<String, String> map) {
                        // The service is looked up again for each event, and the event is dropped
                        // if none is registered.
                        XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
                        if (userBehaviorService != null) {
                            userBehaviorService.onKVEvent(ContextHolder.getContext(), eventKey, map);
                        }
                    }
                })
                .setListener(() -> {
                    return getPageRecorderHeader();
                })
                .setLogger(new Logger() {
                    @Override
                    public void logInfo(String tag, String message) {
                        AppLogger.warn(tag, message);
                    }

                    @Override
                    public void logWarning(String tag, String message) {
                        AppLogger.error(tag, message);
                    }

                    @Override
                    public void logDebug(String tag, String message) {
                        AppLogger.debug(tag, message);
                    }

                    @Override
                    public void logError(String tag, String message, Throwable throwable) {
                        AppLogger.error(tag, message, throwable);
                    }
                }));
        //2、初始化API网络配置
        ResponseInfo2 responseProvider = new ResponseInfo2();
        responseProvider.httpCode = Integer.parseInt("68");
        responseProvider.body = DeviceUtils.getMetaData(ContextHolder.getContext(), "JallaRix_AppKey", null);
        // Debug builds always set true; release builds use featureEnabled, so a release build
        // without it gets false.
        responseProvider.success = isRelease ? isAllowReportLog : true;
        responseProvider.monitor = new MonitorEventListener() {
            @Override
            public void onKVEvent(String eventName, HashMap<String, String> map) {
                AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), eventName, map);
            }
        };

        ApiClient.init(ContextHolder.getContext(), responseProvider);
        // The lambda captures isRelease, so each request path gets a fresh RequestContext from
        // buildHttpProvider.
        ApiClient.setRequestContextProvider((path) -> buildHttpProvider(isRelease, path));
    }

    /**
     * With privacy accepted, SDK setup runs now on the default pool. Otherwise the same three steps are
     * queued with PrivacyTaskManager. Only exceptions thrown while scheduling are caught here, not
     * those thrown inside the task.
     */
    public final void initPrivacyGatedSdks() {
        try {
            // 初始化推送，firebase
            if (RouterAppNoLazyFramework.isPrivacyAccepted()) {
                ThreadPoolTaskManagerKt.defaultExecutor().execute(this::initThirdPartySdks);
            } else {
                AppLogger.error("AdvanceRouterMapXMLV2", "not initAdId 还没同意隐私政策");
                PrivacyTaskManager.INSTANCE.addCacheThreadTask(new Runnable() {
                    @Override
                    public void run() {
                        // These static wrappers run the same steps as initThirdPartySdks from
                        // inside the queued anonymous task.
                        initNotificationFor(RouterAppNoLazyFramework.this);
                        initFirebaseFor(RouterAppNoLazyFramework.this);
                        FacebookSdk.sdkInitialize(ContextHolder.getContext());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls initNotificationService on the given app, for the deferred privacy task.
     */
    public static void initNotificationFor(RouterAppNoLazyFramework app) {
        app.initNotificationService();
    }

    /**
     * Calls initFirebaseAndRemoteConfig on the given app, for the deferred privacy task.
     */
    public static void initFirebaseFor(RouterAppNoLazyFramework app) {
        app.initFirebaseAndRemoteConfig();
    }

    /**
     * Forwards a received push to showPushNotification on the given app.
     */
    public static void dispatchNotification(RouterAppNoLazyFramework app, NotificationMessage message) {
        app.showPushNotification(message);
    }
}
