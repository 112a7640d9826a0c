/*
 * Builds JSON request bodies and signed GET query maps from a JSONObject and the path. The body
 * overloads all end in the two-argument buildRequestBody and add the token only when asked.
 * buildQueryMap reads the signing info from ApiClient.init and the path's RequestContext. Both
 * should be set before it runs, or the key, product id and device id fall back to empty, 0 or
 * absent.
 */
package com.dordeno.mobile.platform.httpcore;

import com.dordeno.mobile.platform.httpcore.provider.RequestContext;
import com.dordeno.mobile.platform.httpcore.provider.ResponseInfo2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Request bodies and query parameters for the platform APIs.
 */
public class HttpParams {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The json object as the body of the request to path.
     */
    public static RequestBody buildRequestBody(String path, JSONObject json) {
        // A null json sends an empty object, never an empty body.
        return RequestBody.create(JSON, json == null ? "{}" : json.toString());
    }

    /**
     * The json object as the body; with withToken the user token of the path's request context
     * goes with it under "token".
     */
    public static RequestBody buildRequestBody(String path, JSONObject json, boolean withToken) {
        if (!withToken) {
            return buildRequestBody(path, json);
        }
        try {
            // Copies json by reparsing its text, so the caller's object never gains a token key.
            JSONObject withUser = new JSONObject(json == null ? "{}" : json.toString());
            String token = ApiClient.requestContext(path).getToken();
            // With no token, the body goes out without the key rather than failing.
            if (token != null) {
                withUser.put("token", token);
            }
            return buildRequestBody(path, withUser);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static RequestBody buildRequestBody(String path, JSONObject json, RequestOptions options) {
        return buildRequestBody(path, json, options != null && options.withToken);
    }

    public static RequestBody buildRequestBodyNoToken(String path, JSONObject json) {
        return buildRequestBody(path, json, false);
    }

    public static RequestBody createRequestBody(String path, JSONObject json) {
        return buildRequestBody(path, json);
    }

    /**
     * The signed query parameters of a GET request to path: a = path, c = app key, m = product id,
     * l = timestamp, i = the json parameters, e = device id, j = MD5 signature of
     * "GET" + path + i + l + app key; with withToken also h = user token.
     */
    public static Map<String, Object> buildQueryMap(String path, JSONObject json, boolean withToken) {
        ResponseInfo2 info = ApiClient.getResponseInfo();
        RequestContext context = ApiClient.requestContext(path);
        String appKey = info != null && info.body != null ? info.body : "";
        String content = json == null ? "{}" : json.toString();
        // Taken once so that the l value and the signed text hold the same timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> query = new HashMap<>();
        query.put("a", path);
        query.put("c", appKey);
        query.put("m", String.valueOf(info != null && info.httpCode != null ? info.httpCode : 0));
        query.put("l", timestamp);
        query.put("i", content);
        if (context.getUrl() != null) {
            query.put("e", context.getUrl());
        }
        if (withToken && context.getToken() != null) {
            query.put("h", context.getToken());
        }
        // Example: path p, empty json and time 1000 sign the text "GETp{}1000" followed by the app
        // key; e and h are not part of the signed text.
        query.put("j", md5("GET" + path + content + timestamp + appKey));
        return query;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive and %032x pads it to 32 hex digits, so
            // a digest starting with a zero byte keeps its leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
