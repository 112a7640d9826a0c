/*
 * An OkHttp interceptor that parses a copy of each response body as a BaseDataWrapper once the
 * response arrives. When the wrapper reports a failed result, it passes the request URL, error
 * code and message to the ErrorListener. The response itself is returned unchanged.
 */
package com.selterel.garvotia.retrofit;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局请求异常拦截器
 */
public final class ResultCheckInterceptor implements Interceptor {

    public ErrorListener errorListener;
    public Gson gson = new Gson();

    public ResultCheckInterceptor(@NonNull ErrorListener listener) {
        errorListener = listener;
    }

    public static ResultCheckInterceptor create(@NonNull ErrorListener listener) {
        return new ResultCheckInterceptor(listener);
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request req = chain.request();
        Response res = chain.proceed(req);

        // Any failure is swallowed so the response still reaches the caller. That covers a null
        // body, text that is not JSON, a gson parse error, or a null wrapper when the body is
        // empty.
        try {
            okio.BufferedSource source = res.body().source();
            // Buffers the whole body, since Long.MAX_VALUE asks for everything, and then reads
            // from a clone of the buffer. The original bytes stay unread for the converter that
            // consumes the response later.
            source.request(Long.MAX_VALUE);
            BaseDataWrapper dataWrapper = gson.fromJson(source.buffer().clone().readString(Charset.forName("UTF-8")), BaseDataWrapper.class);
            if (!dataWrapper.isResult()) {
                if (errorListener != null) {
                    // The listener parameter named monitor receives the full request URI string.
                    errorListener.onRequestError(req.url().uri().toString(), dataWrapper.getErrCode(), dataWrapper.getErrMsg());
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return res;
    }

    public interface ErrorListener {
        void onRequestError(String monitor, int errorCode, String message);
    }
}
