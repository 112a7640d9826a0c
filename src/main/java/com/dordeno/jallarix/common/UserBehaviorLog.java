/*
 * Holds analytics settings in static fields shared by the whole process. It forwards events and
 * account updates to the XYUserBehaviorService that ModuleServiceMgr finds. setInitParam should
 * run first, because until it stores a context every event and account update is only logged.
 */
package com.dordeno.jallarix.common;

import com.garrato.analysis.mobile.ub.AnalysisConfig;
import com.garrato.analysis.mobile.ub.AnalysisManager;
import android.content.Context;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics entry of the common library: keeps the init parameters and hands each event to the
 * registered XYUserBehaviorService; with none registered, the event is only logged.
 */
public class UserBehaviorLog {
    public static final String TAG = "UserBehaviorLog";

    public static Context context;
    public static HashMap<String, Object> initParams = new HashMap<>();
    public static EnableConfig enableConfig = new EnableConfig();
    public static boolean debugMode = false;
    public static boolean loggerDebug = false;
    public static boolean allowCollectPrivacy = false;

    public static void setInitParam(Context ctx, HashMap<String, Object> configMap, EnableConfig config) {
        // ctx and config must not be null; keeping the application context means the static field
        // holds no activity.
        context = ctx.getApplicationContext();
        initParams = configMap;
        enableConfig = config;
        // the in-house analytics SDK (com.garrato) starts with its config when it is switched on
        if (config.enableKakaAnalysis && configMap.get("kaka_config") instanceof AnalysisConfig) {
            AnalysisManager.getInstance().init(context, (AnalysisConfig) configMap.get("kaka_config"));
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLoggerDebug(boolean debug) {
        loggerDebug = debug;
    }

    public static void setAllowCollectPrivacy(boolean allow) {
        allowCollectPrivacy = allow;
    }

    public static void onAliEvent(String event, Map<String, String> params) {
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        // The service is looked up on every call, so a service registered later is used from then
        // on.
        if (service != null && context != null) {
            // The params are copied into a new map, and null becomes an empty map.
            service.onKVEvent(context, event, params == null ? new HashMap<>() : new HashMap<>(params));
        } else {
            AppLogger.info(TAG, "event " + event + " " + params);
        }
    }

    public static void updateAccount(String nickName, long duid) {
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        // This uses the same fallback as onAliEvent: without a service or a context, only a log
        // line is written.
        if (service != null && context != null) {
            service.onAliyunUpdateUserAccount(context, nickName, duid);
        } else {
            AppLogger.info(TAG, "account " + nickName + " " + duid);
        }
    }
}
