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

    public static <T> T getServiceInstance(Class<T> service, String path) {
        RequestContext requestContext = provider != null ? provider.createRequestContext(path) : new RequestContext();
        HttpDomain domain = requestContext.getDomain();
        String baseUrl = domain != null ? domain.getUrl() : new HttpDomain(2).getUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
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
