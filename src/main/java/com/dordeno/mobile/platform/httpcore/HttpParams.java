package com.dordeno.mobile.platform.httpcore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Request bodies for the platform APIs.
 */
public class HttpParams {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The json object as the body of the request to path.
     */
    public static RequestBody buildRequestBody(String path, JSONObject json) {
        return RequestBody.create(JSON, json == null ? "{}" : json.toString());
    }
}
