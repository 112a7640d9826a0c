/*
 * Carries per-request settings for the HTTP core: the OkHttp call, an ordered list of extra
 * interceptors, the target domain, the URL, token, timeout, timing stamp, request id, region and
 * app key. The fields are public and also reachable through plain getters and setters, so callers
 * may fill them either way before the request is built. Only getDomain does real work: it reads
 * the current server setting and may replace the stored domain.
 */
package com.dordeno.mobile.platform.httpcore.provider;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpDomain;
import com.dordeno.mobile.platform.viva_setting.ServerType;
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;

public class RequestContext {
    public Call call;
    /**
     * Final and created in the constructor, so it is never null. Callers add to it in order, and
     * getInterceptors hands out this same list rather than a copy.
     */
    public final List<Interceptor> interceptors;
    public HttpDomain domain;
    public String url;
    public String token;
    public Long timeout;
    public Long timestamp;
    public Long requestId;
    public String region;
    public String appKey;

    public RequestContext() {
        this.interceptors = new ArrayList<>();
    }

    public void addInterceptor(Interceptor interceptor) {
        // Null interceptors are ignored, so the list never holds null entries.
        if (interceptor == null) {
            return;
        }
        this.interceptors.add(interceptor);
    }

    public Call getCall() {
        return call;
    }

    public Long getTimeout() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * For the QA, QA_ABROAD, QA_XJP and PreProduction server settings this replaces the domain
     * field with a fixed HttpDomain, overriding any value from setDomain. For any other server
     * type the stored domain is returned as is, which is null if it was never set.
     */
    public HttpDomain getDomain() {
        ServerType serverType = VivaSettingLoader.getSetting(ApiClient.getContext()).mServerType;
        if (serverType == ServerType.QA) {
            domain = new HttpDomain(2);
        } else if (serverType == ServerType.QA_ABROAD) {
            domain = new HttpDomain(1);
        } else if (serverType == ServerType.QA_XJP) {
            domain = new HttpDomain(4);
        } else if (serverType == ServerType.PreProduction) {
            domain = new HttpDomain(3);
        }
        return domain;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Returns the value stored by setTimeout.
     */
    public Long getTimeoutValue() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    public Long getRequestId() {
        return requestId;
    }

    // ------------------------------- setter ---------------------------------------
    public void setCall(Call call) {
        this.call = call;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDomain(@NonNull HttpDomain domain) {
        this.domain = domain;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }
}
