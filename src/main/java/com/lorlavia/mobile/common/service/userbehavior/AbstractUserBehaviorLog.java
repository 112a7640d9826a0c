/*
 * Abstract base for a user-behavior logging backend: subclasses implement page lifecycle hooks,
 * single and key-value events, timed events split into begin and end calls, user identification,
 * error reporting, and sampling and report-policy settings.
 */
package com.lorlavia.mobile.common.service.userbehavior;

import android.content.Context;

import java.util.Map;

public abstract class AbstractUserBehaviorLog {
    /**
     * init params
     */
    public static final String INIT_PARAM_FLURRY_USERID = "Flurry_User_ID";
    /**
     * These are key names only; the matching values are not held in this class.
     */
    public static final String INIT_PARAM_FLURRY_API_KEY = "Flurry_API_key";
    public static final String INIT_PARAM_ALIYUN_MAN_DEV_KEY = "Aliyun_Man_Dev_Key";
    public static final String INIT_PARAM_ALIYUN_MAN_DEV_SECRET = "Aliyun_Man_Dev_Secret";
    public static final String INIT_PARAM_SCREEN_ID = "GAScreenID";
    public static final String INIT_PARAM_APPSFLYER_DEV_KEY = "Appsflyer_Dev_Key";
    public static final String INIT_PARAM_APPSFLYER_SENDER_ID = "Appsflyer_Sender_ID";

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void setPageName(Context context, String pagename);

    public abstract void onEvent(Context context, String eventId);

    public abstract void onEvent(Context context, String eventId, String key);

    /**
     * Overloads mirror onEvent, with and without a key; onEventEnd below has the same two shapes.
     */
    public abstract void onEventBegin(Context context, String eventId);

    public abstract void onEventBegin(Context context, String eventId, String key);

    public abstract void onEventEnd(Context context, String eventId);

    public abstract void onEventEnd(Context context, String eventId, String key);

    public abstract void onAliyunUserRegister(String userId);


    public abstract void onKVEvent(Context context, String eventId, Map<String, String> paramMap);

    public abstract void onKVEventBegin(Context context, String eventId, Map<String, String> paramMap, String label);

    /**
     * Takes only eventId and label, not the map given to onKVEventBegin.
     */
    public abstract void onKVEventEnd(Context context, String eventId, String label);

    /**
     * Unlike onKVEvent, map values here are Objects rather than Strings.
     */
    public abstract void onKVObject(Context context, String eventId, Map<String, Object> paramMap);

    public abstract void identify(Context context, String userId, Map<String, Object> paramMap);

    public abstract void onError(Context context);

    /**
     * Takes no Context, unlike most methods here.
     */
    public abstract void onSend(long currentTime, String path, String pageName);


    public abstract void onKillProcess(Context context);

    public abstract void updateOnlineConfig(Context context);


    /**
     * Kept beside reportErrorNew, which has the same parameters.
     */
    @Deprecated
    public abstract void reportError(Context context, String error);

    public abstract void reportErrorNew(Context context, String error);

    public abstract void setDebugMode(boolean flag);

    public abstract String getConfigParam(Context context, String key);

    public abstract String getRecordStack(Context context, String key);

    public abstract void clearStack(Context context);

    public abstract void setReportPolicy(Context context, int policy);

    public abstract void setCrashLogReport(boolean enable);

    public abstract void setSampleRate(Context context, double sampleRate);

    public abstract void onAliyunUpdatePageProperties(Map<String, String> properties);

    /**
     * duration is a boxed Long, so callers may pass null.
     */
    public abstract void onAliyunCustomHitEvent(String event, String name, Long duration, Map<String, String> properties);

    public abstract void onAliyunUpdateUserAccount(String userNick, String userId);
}
