/*
 * Holds the RetrofitConfig set by init and lazily builds up to four Retrofit instances, one per
 * type constant, each with the base URL chosen by getBaseUrl. createRetrofit starts from
 * ApiClient's OkHttp builder with a 10-second connect timeout. It adds a logging interceptor, an
 * optional result-check interceptor, an optional debug proxy, and either the parameter-adding
 * interceptor or one supplied by config, plus a network interceptor that logs I/O failures. The
 * getters use double-checked locking on the class, and the clear methods null a cached field so
 * the next getter call rebuilds it.
 */
package com.selterel.garvotia.retrofit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.debugconfig.DebugConfigManager;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.selterel.garvotia.retrofit.config.RetrofitConfig;
import com.selterel.garvotia.retrofit.config.RetrofitParamBuilder;
import com.selterel.garvotia.retrofit.entity.FourStringHolder;
import com.selterel.garvotia.retrofit.listener.ErrorCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    public static final String TAG = "CamdyRetrofitClient";

    /**
     * Applied through okHttpClientBuilder.connectTimeout with TimeUnit.SECONDS, so 10 means 10 seconds.
     */
    public static final int TIMEOUT_SECONDS = 10;

    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Each type value selects both the base URL in getBaseUrl and the cached field that
     * createRetrofit fills. Any other value falls to the main case in both places.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_ALTERNATE = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;

    /**
     * volatile, so the double-checked getters see a fully built Retrofit that another thread has
     * published.
     */
    public static volatile Retrofit mainClient = null;
    public static volatile Retrofit alternateClient = null;
    public static volatile Retrofit secondaryClient = null;
    public static volatile Retrofit tertiaryClient = null;
    /**
     * Set only by init. getBaseUrl dereferences it and throws NullPointerException before init,
     * while createRetrofit checks for null and throws IllegalStateException.
     */
    public static RetrofitConfig config;

    public static RetrofitConfig getConfig() {
        return config;
    }

    public static String getAppKey() {
        return config.getSignKey();
    }

    /**
     * When config supplies a FourStringHolder, its first to fourth strings are used as-is for
     * main, alternate, secondary and tertiary. Otherwise isEnabled() chooses between a release URL
     * and a debug URL for each type. Example: type 2 with no holder and isEnabled() true returns
     * getApiHost().
     */
    public static String getBaseUrl(int type) {
        FourStringHolder mockCommonParams = config.getCommonParams();
        String baseUrl;
        if (mockCommonParams != null) {

            switch (type) {
                case TYPE_TERTIARY: {
                    baseUrl = mockCommonParams.fourth;
                    break;
                }
                case TYPE_SECONDARY: {
                    baseUrl = mockCommonParams.third;
                    break;
                }
                case TYPE_ALTERNATE: {
                    baseUrl = mockCommonParams.second;
                    break;
                }
                case TYPE_MAIN:
                default:
                    baseUrl = mockCommonParams.first;
                    break;
            }

            config.getLogger().logInfo("NetRemoteConfigHelper", "getBaseUrl: return mock=> type=" + type + ", baseurl=" + baseUrl);
        } else {
            boolean isReleaseVersion = config.isEnabled();
            switch (type) {
                case TYPE_TERTIARY: {
                    baseUrl = isReleaseVersion ? config.getMvtBaseUrl() : config.getMediUrl();
                    break;
                }

                case TYPE_SECONDARY: {
                    baseUrl = isReleaseVersion ? config.getApiHost() : config.getSdkUrl();
                    break;
                }
                case TYPE_ALTERNATE: {
                    baseUrl = isReleaseVersion ? config.getMvtUrl() : config.getApiUrlQa();
                    break;
                }
                case TYPE_MAIN:
                default: {
                    baseUrl = isReleaseVersion ? config.getBaseUrlRelease() : config.getBaseUrlDebug();
                    // TextUtils.isEmpty is true for both null and "", so either value falls back
                    // to a fixed host. Only the main type has this fallback; the other types
                    // return whatever the config holds.
                    if (TextUtils.isEmpty(baseUrl)) {
                        baseUrl = isReleaseVersion ? "http://main.example" : "http://staging.example";
                    }
                    break;
                }

            }
            config.getLogger().logInfo("NetRemoteConfigHelper", "getBaseUrl: type=" + type + ",  isReleaseVersion=" + isReleaseVersion + ", baseurl=" + baseUrl);
        }
        return baseUrl;
    }

    public static String getCdnHost() {
        return config.getAppName();
    }

    public static String getStaticHost() {
        return config.getCommunity();
    }

    public static String getLogHost() {
        return config.getDeviceId();
    }

    public static String getAnalyticsHost() {
        return config.getLanguage();
    }

    /**
     * The unlocked null test avoids locking once the client is built. The second test inside the
     * lock stops two threads that both saw null from each building a client. createRetrofit also
     * writes the field itself, so this assignment stores the same instance.
     */
    public static Retrofit getTertiaryRetrofit() {
        if (tertiaryClient == null) {
            synchronized (RetrofitClient.class) {
                if (tertiaryClient == null) {
                    tertiaryClient = createRetrofit(TYPE_TERTIARY);
                }
            }
        }
        return tertiaryClient;
    }

    public static Retrofit getMainRetrofit() {
        if (mainClient == null) {
            synchronized (RetrofitClient.class) {
                if (mainClient == null) {
                    mainClient = createRetrofit(TYPE_MAIN);
                }
            }
        }
        return mainClient;
    }

    @Deprecated
    public static Retrofit getAlternateRetrofit() {
        if (alternateClient == null) {
            synchronized (RetrofitClient.class) {
                if (alternateClient == null) {
                    alternateClient = createRetrofit(TYPE_ALTERNATE);
                }
            }
        }
        return alternateClient;
    }

    public static Retrofit getSecondaryRetrofit() {
        if (secondaryClient == null) {
            synchronized (RetrofitClient.class) {
                if (secondaryClient == null) {
                    secondaryClient = createRetrofit(TYPE_SECONDARY);
                }
            }
        }
        return secondaryClient;
    }

    /**
     * Each call builds a new client regardless of the cache and overwrites the field for its type.
     * Calling it directly therefore replaces an instance that getters may already have handed out.
     * Application interceptors run in the order they are added: logging first, then result check,
     * then parameters.
     */
    public static Retrofit createRetrofit(final int type) {

        if (config == null) {
            throw new IllegalStateException("请先调用 init 方法进行初始化！！");
        }
        config.getLogger().logWarning(TAG, "initRetrofit:" + type);
        // getLogHost() passes config.getDeviceId() here.
        OkHttpClient.Builder okHttpClientBuilder = ApiClient.createClientBuilder(config.getMonitor(), getLogHost());
        // 配置超时时间
        okHttpClientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Both branches install a logger whose log method discards every line; only the level
        // differs, BODY or NONE.
        if (config.isDebugMode()) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });

            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            okHttpClientBuilder.addInterceptor(logging);
        } else {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            });

            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            okHttpClientBuilder.addInterceptor(logging);
        }

        // 错误拦截器
        if (config.getErrorHandler() != null) {
            okHttpClientBuilder.addInterceptor(ResultCheckInterceptor.create(config.getErrorHandler()));
        }

        // A proxy is set only when the debug proxy host is non-empty. The port string goes through
        // Integer.parseInt, so a null or non-numeric port throws NumberFormatException out of
        // createRetrofit. Example: host set with port "8888" gives an HTTP proxy at that host on
        // port 8888.
        String proxyHost = DebugConfigManager.getConfig().getProxyHost();
        if (proxyHost != null && !TextUtils.isEmpty(proxyHost)) {
            String proxyPort = DebugConfigManager.getConfig().getProxyPort();
            okHttpClientBuilder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort))));
        }

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request req = chain.request();


                FormBody.Builder paramBuilder;
                // The legacy flag lives on the single shared config, so setting it and calling
                // addCommonParams happen under one lock. Without the lock, a concurrent request on
                // another client type could flip the flag between the two calls. Tertiary sets it
                // true; every other type sets it false.
                synchronized (RetrofitClient.class) {
                    getConfig().setLegacyMode(type == TYPE_TERTIARY);

                    paramBuilder = RetrofitParamBuilder.getInstance().addCommonParams(getConfig(), req);
                }

                // The rebuilt request keeps its original method, but its body is replaced by the
                // form body from paramBuilder.
                Request.Builder builder = chain.request().newBuilder().method(req.method(), paramBuilder.build());

                // A non-empty app channel becomes the only User-Agent value. The old header is
                // removed first because addHeader appends rather than replaces.
                if (!TextUtils.isEmpty(getConfig().getAppChannel())) {
                    builder.removeHeader(USER_AGENT_HEADER).addHeader(USER_AGENT_HEADER, getConfig().getAppChannel());
                }
                return chain.proceed(builder.build());
            }
        };

        // When config provides an interceptor, it is used instead of the parameter interceptor
        // above, not in addition to it.
        if (config.getOkHttpClient() != null) {
            okHttpClientBuilder.addInterceptor(config.getOkHttpClient());
        } else {
            okHttpClientBuilder.addInterceptor(interceptor);
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(okHttpClientBuilder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request req = chain.request();
                        Response res = null;
                        try {
                            res = chain.proceed(req);
                            return res.newBuilder().build();
                        } catch (SocketTimeoutException e) {
                            getConfig().getLogger().logWarning(TAG, "timeOut!!!!");
                            getConfig().getLogger().logDebug("okhttp", "=== NetworkInterceptor SocketTimeoutException !! ");
                            getConfig().getLogger().logDebug("okhttp", req.toString());
                            getConfig().getLogger().logDebug("okhttp", String.valueOf(e));
                            e.printStackTrace();
                            throw e;
                        } catch (IOException e) {
                            getConfig().getLogger().logDebug("okhttp", "=== NetworkInterceptor IOException !! ");
                            getConfig().getLogger().logDebug("okhttp", req.toString());
                            getConfig().getLogger().logDebug("okhttp", String.valueOf(e));
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(RetrofitClient.getBaseUrl(type));

        // Stores the new instance in the field for its type; an unknown type is stored as main.
        Retrofit working;
        if (type == TYPE_ALTERNATE) {
            alternateClient = retrofitBuilder.build();
            working = alternateClient;
        } else if (type == TYPE_SECONDARY) {
            secondaryClient = retrofitBuilder.build();
            working = secondaryClient;
        } else if (type == TYPE_TERTIARY) {
            tertiaryClient = retrofitBuilder.build();
            working = tertiaryClient;
        } else {
            mainClient = retrofitBuilder.build();
            working = mainClient;
        }
        return working;
    }

    /**
     * Already cached clients keep their base URL and client settings until cleared. The parameter
     * and network interceptors, however, read the current config through getConfig() on each
     * request.
     */
    public static void init(@NonNull RetrofitConfig conf) {
        config = conf;
        RetrofitRequestHelper.setEventListener(config.getEventListener());
    }

    public static void clearMainRetrofit() {
        mainClient = null;
    }

    public static void clearSecondaryRetrofit() {
        secondaryClient = null;
    }

    /**
     * Only nulls the secondary field, the same as clearSecondaryRetrofit.
     */
    public static void clearSecondaryRetrofitCache() {
        secondaryClient = null;
    }

    public static void clearAlternateRetrofit() {
        alternateClient = null;
    }

    public static void addRequestListener(ErrorCallback listener) {
        RetrofitParamBuilder.getInstance().setListener(listener);
    }

    /**
     * Reads RetrofitConfig.getInstance() rather than the config field set by init.
     */
    public static RetrofitConfig getConfigInstance() {
        return RetrofitConfig.getInstance();
    }
}
