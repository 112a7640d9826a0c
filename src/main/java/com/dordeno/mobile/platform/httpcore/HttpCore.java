/*
 * Thin front over ApiClient's static state, read at each call, so it reflects the latest init.
 */
package com.dordeno.mobile.platform.httpcore;

import android.content.Context;

import com.dordeno.mobile.platform.httpcore.provider.ResponseInfo2;

/**
 * What the HTTP core was started with (ApiClient.init): the context and the parameters requests
 * are signed with.
 */
public class HttpCore {

    /** The signing parameters of requests. */
    public static class ParamsProvider {
        /** The app key requests are signed with. */
        public String getAppKey() {
            ResponseInfo2 info = ApiClient.getResponseInfo();
            // Returns null before init, or when init had no body.
            return info == null ? null : info.body;
        }
    }

    private static final ParamsProvider PARAMS = new ParamsProvider();

    public static Context getContext() {
        return ApiClient.getContext();
    }

    /** Null until ApiClient.init ran. */
    public static ParamsProvider getParamsProvider() {
        // The one shared PARAMS instance is returned, and it reads ApiClient afresh each time
        // getAppKey runs.
        return ApiClient.getResponseInfo() == null ? null : PARAMS;
    }
}
