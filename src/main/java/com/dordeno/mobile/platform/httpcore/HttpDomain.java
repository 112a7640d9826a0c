/*
 * Holds either a fixed URL (type 0) or a type with no URL.
 */
package com.dordeno.mobile.platform.httpcore;

import com.selterel.garvotia.retrofit.config.RetrofitConfig;

/**
 * The host a request goes to: a base URL, or a server type (1 QA abroad, 2 QA, 3 pre-production,
 * 4 QA Singapore) whose host is the debug base URL of the Retrofit config.
 */
public class HttpDomain {
    public final int type;
    public final String url;

    public HttpDomain(String url) {
        this.type = 0;
        this.url = url;
    }

    public HttpDomain(int type) {
        this.type = type;
        this.url = null;
    }

    public String getUrl() {
        // Every typed domain, whatever its number, gets the same debug base URL from
        // RetrofitConfig, read at each call.
        return url != null ? url : RetrofitConfig.getInstance().getBaseUrlDebug();
    }
}
