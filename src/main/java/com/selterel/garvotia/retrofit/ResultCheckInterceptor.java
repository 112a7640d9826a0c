package com.selterel.garvotia.retrofit;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.c0;
import okhttp3.h0;
import okhttp3.j0;

/**
 * 全局请求异常拦截器
 */
public final class ResultCheckInterceptor implements c0 {

    public ErrorListener errorListener;
    public Gson gson = new Gson();

    public ResultCheckInterceptor(@NonNull ErrorListener listener) {
        errorListener = listener;
    }

    public static ResultCheckInterceptor create(@NonNull ErrorListener listener) {
        return new ResultCheckInterceptor(listener);
    }

    /**
     * Reads the body without consuming it: the whole body is buffered and a clone of the buffer is
     * parsed, so callers still get the full response. Any failure, such as a non-JSON body or a
     * null wrapper from an empty body, is swallowed and the response is returned unchanged.
     */
    @Override
    public j0 intercept(@NonNull c0.a_2 chain) throws IOException {
        h0 req = chain.request();
        j0 res = chain.c(req);

        try {
            okio.e_2 source = res.c().source();
            source.request(Long.MAX_VALUE);
            BaseDataWrapper dataWrapper = gson.fromJson(source.E().clone().n0(Charset.forName("UTF-8")), BaseDataWrapper.class);
            if (!dataWrapper.isResult()) {
                if (errorListener != null) {
                    errorListener.onRequestError(req.k().S().toString(), dataWrapper.getErrCode(), dataWrapper.getErrMsg());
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
