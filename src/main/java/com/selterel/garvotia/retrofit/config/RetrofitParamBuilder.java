/*
 * Builds the common form fields that wrap every outgoing request, from a RetrofitConfig and the
 * original okhttp Request. addCommonParams records the config and derives the method name by
 * stripping a base URL with splitUrl. It serializes the original body into one content field and
 * signs it with an MD5 over the method, content, timestamp and encoded key. It then adds user,
 * token and device values, filling missing ones from stored preferences. Legacy mode switches to
 * long names instead of single-letter keys and drops the header-named fields.
 */
package com.selterel.garvotia.retrofit.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.retrofit.listener.ErrorCallback;
import com.selterel.garvotia.retrofit.listener.HttpHeaderProvider;
import com.selterel.garvotia.retrofit.utils.Md5Utils;
import com.selterel.garvotia.retrofit.utils.SimCountryUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitParamBuilder{
    public final static String TAG = "RetrofitClientParamBuilder";

    /**非legacy模式使用的短key**/
    public final String shortKeyA = "a";
    public final String shortKeyB = "b";
    public final String shortKeyC = "c";
    public final String shortKeyD = "d";
    public final String shortKeyE = "e";
    public final String shortKeyF = "f";
    public final String shortKeyG = "g";
    public final String shortKeyH = "h";
    public final String shortKeyI = "i";
    public final String shortKeyJ = "j";
    public final String shortKeyK = "k";
    public final String shortKeyL = "l";
    public final String shortKeyM = "m";
    public final String shortKeyN = "n";

    public final String moduleHeader = "X-MODULE";
    public final String languageHeader = "X-LANGUAGE";
    public final String communityHeader = "X-COMMUNITY";

    public final String userKey = "user";
    public final String deviceKey = "device";
    public final String appKey = "appKey";
    public final String productIdKey = "productId";
    public final String methodKey = "method";
    public final String signKey = "sign";
    public final String timestampKey = "timestamp";
    public final String contentKey = "content";
    public final String tokenKey = "token";

    public boolean paramsInitialized = false;

    /**
     * The JVM initializes this holder class once, on first use, so the shared instance is created
     * lazily without explicit locking.
     */
    public static class InstanceHolder{
        public static RetrofitParamBuilder INSTANCE = new RetrofitParamBuilder();

        public static RetrofitParamBuilder getInstance() {
            return INSTANCE;
        }
    }

    public static RetrofitParamBuilder getInstance() {
        return InstanceHolder.getInstance();
    }

    public ErrorCallback listener;
    /**
     * Holds the config from the latest addCommonParams call and is shared by every caller of the
     * singleton.
     */
    public RetrofitConfig config;

    public RetrofitParamBuilder() {
    }

    public FormBody.Builder addCommonParams(RetrofitConfig clientConfig, Request request) throws UnsupportedEncodingException {
        clientConfig.getLogger().logInfo(TAG, "---- start addCommonParams , this = " + hashCode() + " , clientConfig = " + clientConfig.hashCode());
        // This must be assigned before splitUrl runs, because splitUrl reads this field.
        config = clientConfig;

        String url = request.url().toString();
        String requestBody = null;

        Map<String, String> map = new HashMap<>();

        RequestBody requestBodyInternal = request.body();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Example: if the stripped base is B and the url is B followed by user/login, the split
        // gives an empty string and user/login, so url_suffix is user/login. When the base is
        // absent the array has one element and the suffix falls back to test.
        String[] splits = splitUrl(url);

        formBuilder.add(shortKeyN, SimCountryUtils.getCountryCode(clientConfig.getContext()));

        String url_suffix;
        if (splits.length > 1) {
            url_suffix = splits[1];
        } else {
            url_suffix = "test";
        }

        //Head
        if (!clientConfig.isLegacyMode()) {
            //legacy模式不加这些header
            HttpHeaderProvider headerProvider = clientConfig.getListener();
            if (headerProvider != null) {
                formBuilder.add(moduleHeader, clientConfig.getListener().getStringForHttpHeader());
            }

            // If the system_select_community preference is set, its value is read again and sent.
            // Otherwise system_language is read with a default of en. These header-named values go
            // into the form body, not the HTTP headers.
            String languageKey = "system_select_community";
            String dedault = null;
            String ln = SharedPrefsUtil.getString(languageKey, dedault);
            if (ln == null) {
                languageKey = "system_language";
                dedault = "en";
            }
            formBuilder.add(languageHeader, SharedPrefsUtil.getString(languageKey, dedault));
            //初始化community 参数， 传入community的参数优先于由language来判断生成的community
            if (!TextUtils.isEmpty(clientConfig.getCommunity())) {
                formBuilder.add(communityHeader, clientConfig.getCommunity());
            } else {
                //支持9种语言，其他语言的community都给hi
                List<String> valueList = Arrays.asList("bn", "gu", "hi", "kn", "ml", "mr", "pa", "ta", "te");
                if (valueList.contains(clientConfig.getLanguage())) {
                    formBuilder.add(communityHeader, clientConfig.getLanguage());
                } else {
                    formBuilder.add(communityHeader, "hi");
                }
            }
        }

        // The same timestamp string goes into the form and into the signed string, so both carry
        // identical values.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        if (!clientConfig.isLegacyMode()) {
            formBuilder.add(shortKeyA, url_suffix);
            formBuilder.add(shortKeyC, clientConfig.getSignKey());
            formBuilder.add(shortKeyM, String.valueOf(clientConfig.getVersion()));
            formBuilder.add(shortKeyL, timeStamp);
        } else {
            formBuilder.add(methodKey, url_suffix);
            formBuilder.add(appKey, clientConfig.getSignKey());
            formBuilder.add(productIdKey, String.valueOf(clientConfig.getVersion()));
            formBuilder.add(timestampKey, timeStamp);
        }

        if (requestBodyInternal instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            // Form fields are collected into a HashMap, so a repeated name keeps only its last
            // value, and the field order is not kept in the JSON.
            if (request.body() != null) {
                for (int i = 0; i < formBody.size(); i++) {
                    map.put(formBody.name(i), formBody.value(i));
                }
            }
            //序列化请求内容
            Gson gson = new GsonBuilder()
                    //不转义html特殊字符
                    .disableHtmlEscaping()
                    .create();
            requestBody = gson.toJson(map);
        } else {
            // Any other body is copied out as UTF-8 text. If writing fails, {} is used instead.
            Buffer buffer = new Buffer();
            try {
                request.body().writeTo(buffer);
                requestBody = buffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
                requestBody = "{}";
            }
        }

        // In legacy mode a content of {} (length 2) is left out. The short-key layout always sends
        // field i, even when it is {}.
        if (clientConfig.isLegacyMode()) {
            //仅仅添加非空参数
            if (!TextUtils.isEmpty(requestBody) && requestBody.length() > 2) {
                formBuilder.add(contentKey, requestBody);
            }
        } else {
            formBuilder.add(shortKeyI, requestBody);
        }

        //基于json和不同的参数生成一个md5
        StringBuilder sb = new StringBuilder();
        sb.append("POST");
        sb.append(url_suffix);
        sb.append(requestBody);
        sb.append(timeStamp);
        sb.append(clientConfig.getEncodedKey() != null ? clientConfig.getEncodedKey() : "");

        // Example: suffix user/login, content {} and timestamp T give the MD5 of POSTuser/login{}T
        // followed by the encoded key. Any change to these inputs changes the sign.
        String sign = Md5Utils.getStringMd5(sb.toString());
        if (clientConfig.isLegacyMode()) {
            formBuilder.add(signKey, sign);
        } else {
            formBuilder.add(shortKeyJ, sign);
        }

        // The encoded key is replaced by *** in this log line.
        clientConfig.getLogger().logWarning("OkHttp", "paramsToSign = " + "POST" + url_suffix + requestBody + timeStamp + "***");

        if (!TextUtils.isEmpty(clientConfig.getUserId())) {
            if (clientConfig.isLegacyMode()) {
                formBuilder.add(userKey, clientConfig.getUserId());
            } else {
                formBuilder.add(shortKeyF, clientConfig.getUserId());
            }
        }

        // When the token is missing but the user is known, the token is loaded from the
        // m_user_token preference and stored back into the config. Later requests then skip this
        // lookup unless the stored value is empty too.
        if (TextUtils.isEmpty(clientConfig.getUserToken()) && !TextUtils.isEmpty(clientConfig.getUserId())) {
            clientConfig.getLogger().logInfo(TAG, "---- userToken is null, but userId is not null");
            String userToken = PrefUtils.getString(config.getContext(), "m_user_token", "");
            clientConfig.getLogger().logInfo(TAG, "---- get token from SharePreferenceUtils : "
                    + (TextUtils.isEmpty(userToken) ? userToken : "***"));
            clientConfig.setUserToken(userToken);
        }

        if (!TextUtils.isEmpty(clientConfig.getUserToken())) {
            if (clientConfig.isLegacyMode()) {
                formBuilder.add(tokenKey, clientConfig.getUserToken());
            } else {
                formBuilder.add(shortKeyH, clientConfig.getUserToken());
            }
        }

        String deviceId = clientConfig.getDeviceId();

        // Same fallback for the device id, using the device_id preference. An empty stored value
        // means no device field is added.
        if (TextUtils.isEmpty(deviceId)) {
            clientConfig.getLogger().logInfo(TAG, "---- deviceId is null -----");
            deviceId = PrefUtils.getString(config.getContext(), "device_id", "");
            clientConfig.getLogger().logInfo(TAG, "---- get deviceId from SharePreferenceUtils : " + deviceId);
            clientConfig.setDeviceId(deviceId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            if (clientConfig.isLegacyMode()) {
                formBuilder.add(deviceKey, deviceId);
            } else {
                formBuilder.add(shortKeyE, deviceId);
            }
        }

        StringBuilder builder = new StringBuilder();
        FormBody body = formBuilder.build();
        JSONObject wholeJsonObject = new JSONObject();
        try{
            // Logs every field on its own line and hides the values of both token field names
            // behind ***.
            for (int i = 0; i < body.size(); i++) {
                builder.append(body.name(i)).append(" = ")
                        .append(tokenKey.equals(body.name(i)) || shortKeyH.equals(body.name(i)) ? "***" : body.value(i))
                        .append("\n");
                wholeJsonObject.put(body.name(i), body.value(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientConfig.getLogger().logWarning("OkHttp", builder.toString());

        // The builder is returned unbuilt, so the caller can still add fields after these common
        // ones.
        return formBuilder;
    }


    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }

    /**
     * Both splits use String.split, so each stripped base is treated as a regular expression. With
     * commonParams set, its first value is tried and then its second. Without it, enabled chooses
     * baseUrlRelease then mvtUrl, or baseUrlDebug then apiUrlQa. A result of length one means
     * neither base occurred.
     */
    public final String[] splitUrl(String url) {
        boolean enabled = this.config.isEnabled();
        String[] splits = null;

        if (this.config.getCommonParams() != null) {
            splits = url.split(this.config.getCommonParams().first);
            if (splits.length <= 1) {
                splits = url.split(this.config.getCommonParams().second);
            }
        } else {
            splits = url.split(enabled ? this.config.getBaseUrlRelease() : this.config.getBaseUrlDebug());
            if (splits.length <= 1) {
                splits = url.split(enabled ? this.config.getMvtUrl() : this.config.getApiUrlQa());
            }
        }
        return splits;
    }
}
