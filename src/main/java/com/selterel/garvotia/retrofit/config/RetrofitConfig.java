/*
 * Holds the process-wide network settings that the request helpers read: base URLs, user, device
 * and token values, the signing key, the logger and the listeners. Most setters return this, so a
 * caller can chain them on getInstance() during setup; a few return void. RetrofitParamBuilder
 * reads these values at request time. Some getters fill gaps lazily: getLogger installs a no-op
 * logger and getEncodedKey derives its value from signKey.
 */
package com.selterel.garvotia.retrofit.config;

import android.content.Context;
import android.util.Base64;

import com.dordeno.mobile.platform.monitor.MonitorEventListener;
import com.selterel.garvotia.retrofit.Logger;
import com.selterel.garvotia.retrofit.ResultCheckInterceptor;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.entity.FourStringHolder;
import com.selterel.garvotia.retrofit.listener.HttpHeaderProvider;

import lombok.Getter;

import okhttp3.Interceptor;

public class RetrofitConfig {

    public final static String TAG = "NetRemoteConfigHelper";

    public static final String API_IND_URL = "http://api.host-a.example";
    public static final String MVT_IND_URL = "http://mvt.host-a.example";
    public static final String MVT_IND_BACKUP_URL = "http://mvt.host-a.example";
    public static final String MVT_IND_SECONDARY_URL = "http://mvt.host-a.example";
    public static final String MVT_IND_TERTIARY_URL = "http://mvt.host-a.example";
    public static final String UB_INDIA_URL = "http://ub.host-a.example";
    public static final String AM_SGP_URL = "https://am.host-a.example";
    public static final String QA_URL = "http://qa.host-b.example";
    public static final String API_IND_RSNET_URL = "https://rsnet.host-a.example";
    public static final String MEDI_QA_SH_URL = "http://medi-qa-sh.host-c.example";
    public static final String API_RSNET_SECONDARY_URL = "https://rsnet.host-b.example";
    public static final String FEEDBACK_URL = "https://feedback.host-b.example";

    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile RetrofitConfig instance;
    public String baseUrlDebug = QA_URL;
    public String baseUrlRelease = API_IND_URL;
    @Getter
    @Deprecated
    public String apiUrlQa = "http://t-qa.api.host-d.example";
    @Getter
    @Deprecated
    public String mvtUrl = MVT_IND_URL;
    @Getter
    public String mediUrl = "http://medi-qa.host-c.example/";
    @Getter
    public String mvtBaseUrl = MVT_IND_URL;
    @Getter
    public String sdkUrl = "http://s-qa.api.host-d.example";
    @Getter
    public String apiHost = MVT_IND_URL;
    public String community;
    public String appName;
    @Getter
    public Context context;
    @Getter
    public String deviceId;
    @Getter
    public Interceptor okHttpClient;
    @Getter
    public String language = "en";

    public Logger logger;

    @Getter
    public ResultCheckInterceptor.ErrorListener errorHandler;

    /**
     * When commonParams is unset, true makes RetrofitParamBuilder.splitUrl strip baseUrlRelease
     * from request URLs, and false makes it strip baseUrlDebug.
     */
    public boolean enabled = true;

    public boolean debugMode = false;
    @Getter
    public String encodedKey;
    @Getter
    public FourStringHolder commonParams;
    @Getter
    public MonitorEventListener monitor;
    @Getter
    public String version = "68";
    @Getter
    public String appChannel;
    @Getter
    public String signKey;
    @Getter
    public HttpHeaderProvider listener;
    @Getter
    public String userId;

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    /**
     * Makes RetrofitParamBuilder use the long parameter names and the legacy form layout. By
     * default the short-key layout is used.
     */
    public boolean legacyMode = false;

    public boolean isEnabled() {
        return this.enabled;
    }

    @Getter
    public RetrofitRequestHelper.RetrofitEventListener eventListener;

    public RetrofitConfig() {

    }

    /**
     * The unsynchronized check keeps later calls lock-free. The second check inside the lock stops
     * two threads that both saw null from creating two instances.
     */
    public static RetrofitConfig getInstance() {
        if (instance == null) {
            synchronized (RetrofitConfig.class) {
                if (instance == null) {
                    instance = new RetrofitConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The value is computed once from signKey and cached. A null or empty encodedKey triggers the
     * derivation, which throws NullPointerException if signKey was never set. After setSignKey
     * changes the key, a value cached earlier is still returned.
     */
    public String getEncodedKey() {
        if (encodedKey == null || encodedKey.isEmpty()) {
            encodedKey = Base64.encodeToString(signKey.getBytes(), 10);
        }
        return encodedKey;
    }

    /**
     * Every read is logged at warning level, including the reads splitUrl makes for each request
     * when commonParams is unset.
     */
    public String getBaseUrlDebug() {
        getLogger().logWarning(TAG, "getBaseUrlDebug => " + baseUrlDebug);
        return baseUrlDebug;
    }

    public String getBaseUrlRelease() {
        getLogger().logWarning(TAG, "getBaseUrlRelease => " + baseUrlRelease);
        return baseUrlRelease;
    }

    // 未设置logger时使用空实现
    public Logger getLogger() {
        // The logger is assigned once and kept, so later calls return the same instance until
        // setLogger replaces it.
        if (logger == null) {
            logger = new EmptyRetrofitLogger();
        }
        return logger;
    }

    public RetrofitConfig setBaseUrlDebug(String baseUrlDebug) {
        getLogger().logWarning(TAG, "setBaseUrlDebug => " + baseUrlDebug);
        this.baseUrlDebug = baseUrlDebug;
        return this;
    }

    public RetrofitConfig setBaseUrlRelease(String baseUrlRelease) {
        getLogger().logWarning(TAG, "setBaseUrlRelease => " + baseUrlRelease);
        this.baseUrlRelease = baseUrlRelease;
        return this;
    }


    public RetrofitConfig setEventListener(RetrofitRequestHelper.RetrofitEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public RetrofitConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public RetrofitConfig setCommunity(String community) {
        this.community = community;
        return this;
    }

    /**
     * Keeps only the application context, so this long-lived config does not hold on to an
     * activity. A null argument leaves the previous context in place.
     */
    public RetrofitConfig setContext(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
        return this;
    }

    public RetrofitConfig setDeviceId(String deviceId) {
        // The hash code in the log lets separate config objects be told apart, since the public
        // constructor allows more than the singleton.
        getLogger().logInfo(TAG, " this =" + this.hashCode() + " ---- setDeviceId : ----- = " + deviceId);
        this.deviceId = deviceId;
        return this;
    }

    public RetrofitConfig setOkHttpClient(Interceptor okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public RetrofitConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public RetrofitConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public RetrofitConfig setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public RetrofitConfig setErrorHandler(ResultCheckInterceptor.ErrorListener errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Unlike setBaseUrlDebug, this neither logs nor returns this for chaining.
     */
    public void applyBaseUrlDebug(String baseUrlDebug) {
        this.baseUrlDebug = baseUrlDebug;
    }

    /**
     * Returns void, so it cannot be chained with the other setters; setLegacyMode below behaves
     * the same way.
     */
    public void setMvtBaseUrl(String url) {
        this.mvtBaseUrl = url;
    }


    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    public RetrofitConfig setCommonParams(FourStringHolder params) {
        this.commonParams = params;
        return this;
    }

    public RetrofitConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public RetrofitConfig setMonitor(MonitorEventListener monitor) {
        this.monitor = monitor;
        return this;
    }

    public RetrofitConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RetrofitConfig setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    public RetrofitConfig setListener(HttpHeaderProvider listener) {
        this.listener = listener;
        return this;
    }

    public RetrofitConfig setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
        return this;
    }

    public RetrofitConfig setApiHost(String apiHost) {
        this.apiHost = apiHost;
        return this;
    }

    public RetrofitConfig setApiUrlQa(String apiUrlQa) {
        this.apiUrlQa = apiUrlQa;
        return this;
    }

    public RetrofitConfig setMvtUrl(String mvtUrl) {
        this.mvtUrl = mvtUrl;
        return this;
    }

    public RetrofitConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getCommunity() {
        return this.community;
    }

    public String getAppName() {
        return this.appName;
    }

    public RetrofitConfig setUserId(String userId) {
        getLogger().logInfo(TAG, " this =" + this.hashCode() + " ---- setUserId : ----- = " + userId);
        this.userId = userId;
        return this;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * The token itself is logged only when it is null or empty; any real value appears as ***.
     */
    public RetrofitConfig setUserToken(String userToken) {
        getLogger().logInfo(TAG, " this =" + this.hashCode() + " ---- setUserToken : ----- = "
                + (userToken == null || userToken.isEmpty() ? userToken : "***"));
        this.userToken = userToken;
        return this;
    }

    public String userToken;
}
