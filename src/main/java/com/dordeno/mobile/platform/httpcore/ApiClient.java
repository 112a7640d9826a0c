/*
 * Holds process-wide state set at startup: the context and signing info from init, and the
 * provider that maps each API path to a RequestContext. getServiceInstance asks the provider for
 * the path's domain, normalises the base URL, and reuses or builds one Retrofit for that host.
 * DeviceApiProxy calls through it, and HttpParams reads the same RequestContext and signing info.
 * getCache and putCache keep string answers in a private preferences file and do nothing before
 * init.
 */
package com.dordeno.mobile.platform.httpcore;

import android.content.Context;

import com.dordeno.mobile.platform.httpcore.provider.RequestContext;
import com.dordeno.mobile.platform.httpcore.provider.RequestContextProvider;
import com.dordeno.mobile.platform.httpcore.provider.ResponseInfo2;
import com.dordeno.mobile.platform.monitor.MonitorEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Platform HTTP client: each API path gets its host from the RequestContext the provider builds
 * for it; one Retrofit is kept per host.
 */
public class ApiClient {
    private static Context context;
    private static ResponseInfo2 responseInfo;
    private static RequestContextProvider provider;
    /**
     * Keyed by base URL after the trailing slash is added, so every path on one host shares a
     * single Retrofit and its OkHttp client.
     */
    private static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    public static void init(Context ctx, ResponseInfo2 info) {
        context = ctx;
        responseInfo = info;
    }

    public static Context getContext() {
        return context;
    }

    public static void setRequestContextProvider(RequestContextProvider contextProvider) {
        provider = contextProvider;
    }

    public static OkHttpClient.Builder createClientBuilder(MonitorEventListener monitor, String deviceId) {
        return new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS);
    }

    /** The service for the API path (same as getServiceInstance). */
    public static <T> T createService(Class<T> service, String path) {
        return getServiceInstance(service, path);
    }

    /** The product id (68) and app key that sign requests, as init gave them. */
    static ResponseInfo2 getResponseInfo() {
        return responseInfo;
    }

    /** The RequestContext the provider builds for path. */
    static RequestContext requestContext(String path) {
        // With no provider set, every path gets a fresh empty RequestContext.
        return provider != null ? provider.createRequestContext(path) : new RequestContext();
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    private static final ApiClient INSTANCE = new ApiClient();
    private static final String CACHE_PREFS = "platform_http_cache";

    /** The answer last stored under key (e.g. an API path), or null. */
    public String getCache(String key) {
        return context == null ? null : context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public void putCache(String key, String value) {
        if (context != null) {
            context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static <T> T getServiceInstance(Class<T> service, String path) {
        RequestContext requestContext = requestContext(path);
        HttpDomain domain = requestContext.getDomain();
        // Without a domain, the host is that of a type 2 HttpDomain, which resolves to the
        // Retrofit config's debug base URL.
        String baseUrl = domain != null ? domain.getUrl() : new HttpDomain(2).getUrl();
        // Retrofit requires a base URL ending in a slash; adding it here also makes "x" and "x/"
        // share one cache entry.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // The client takes the monitor and context URL of the first path that reaches this
            // host; later paths to the same host reuse it unchanged.
            retrofit = new Retrofit.Builder()
                    .client(createClientBuilder(responseInfo != null ? responseInfo.monitor : null, requestContext.getUrl()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }
}
