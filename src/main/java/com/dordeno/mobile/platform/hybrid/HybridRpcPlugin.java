/*
 * Bridges web pages to the native API layer for the "medi_rpc" action. It reads method,
 * operationUrl, parseJson and requestData from the event parameters, starts an ApiRequest on the
 * io scheduler, and sends the result back to the page on the main thread. Every reply is a JSON
 * object built by createResponse, with errorCode 0 on success, the HTTP status on an HTTP failure,
 * or -999 otherwise. handleEvent returns before the request finishes, and the reply arrives later
 * through event.sendBack.
 */
package com.dordeno.mobile.platform.hybrid;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.api.ApiRequest;
import com.dordeno.mobile.platform.api.MethodType;
import com.dordeno.mobile.platform.util.HttpCoreLogger;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Hybrid插件，Hybrid调用此plugin发起API请求
 */
@H5ActionFilterAnnotation(actions = {"medi_rpc"})
public class HybridRpcPlugin implements H5Plugin {
    public static final String TAG = "HybridRpcPlugin";
    public static final String ACTION = "medi_rpc";

    // 响应码代表状态
    // 请求成功
    public static final int CODE_OK = 0;
    //参数错误
    public static final int CODE_PARAM_ERROR = 2;

    @Override
    public boolean handleEvent(final H5Event event) throws JSONException {
        String action = event.getAction();
        final JSONObject paramJson = event.getParam();
        HttpCoreLogger.logDebug(TAG, "h5Event getAction = " + action + ",paramJson=" + paramJson);
        // Without parameters no request is sent. The page gets errorCode 2 at once, and false
        // tells the caller the event was not handled.
        if (paramJson == null) {
            event.sendBack(createResponse(CODE_PARAM_ERROR, "params null", null));
            return false;
        }

        // optString gives "" for a missing key, so a missing method ends up as POST, as does any
        // value other than "get" in any letter case.
        String method = paramJson.optString("method");
        String apiName = paramJson.optString("operationUrl");
        // A missing parseJson defaults to false, so the body goes back as the raw string.
        final boolean parseJson = paramJson.optBoolean("parseJson", false);
        JSONObject requestObj = paramJson.optJSONObject("requestData");
        HttpCoreLogger.logDebug(TAG, "h5Event apiName = " + apiName + ",method = " + method + ",params = " + requestObj);

        ApiRequest.request(method.equalsIgnoreCase(MethodType.GET.name()) ? MethodType.GET : MethodType.POST, apiName, requestObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull String s) {
                                HttpCoreLogger.logDebug(TAG, "h5Event onNext = " + s);
                                try {
                                    // With parseJson set, the reply's data is a JSONObject;
                                    // otherwise it is the raw text. If the body is not a JSON
                                    // object, the constructor throws, and onError turns that into
                                    // an error reply.
                                    Object data = s;
                                    if (parseJson) {
                                        data = new JSONObject(s);
                                    }
                                    event.sendBack(createResponse(CODE_OK, "request OK", data));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onError(e);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A non-HTTP failure keeps -999 and a message built from the class
                                // name; for example, an IOException with message "timeout" becomes
                                // "IOException(timeout)". An HttpException replaces both with its
                                // status code and status message.
                                int errorCode = -999;
                                String errorMsg = e.getClass().getSimpleName() + "(" + e.getMessage() + ")";
                                if (e instanceof HttpException) {
                                    HttpException he = (HttpException) e;
                                    errorCode = he.code();
                                    errorMsg = he.message();
                                }
                                HttpCoreLogger.logInfoThrowable("DordeNoHttpCore", "HttpException code=" + errorCode + ",msg=" + errorMsg, e);
                                try {
                                    JSONObject errorInfo = createResponse(errorCode, errorMsg, null);
                                    event.sendBack(errorInfo);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {
                                HttpCoreLogger.logDebug(TAG, "h5Event onComplete = ");
                            }
                        }
                );

        // True means the event was taken; the result is delivered asynchronously.
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter h5ActionFilter) {

    }

    @Override
    public void onRelease() {

    }


    // Builds the reply sent to the page. errorCode is always present, while errorMsg and data are
    // added only when not null. For example, createResponse(0, "request OK", null) yields just
    // errorCode and errorMsg.
    public final JSONObject createResponse(int code, String msg, Object data) throws JSONException {
        JSONObject resultObj = new JSONObject();
        resultObj.put("errorCode", code);
        if (msg != null) {
            resultObj.put("errorMsg", msg);
        }
        if (data != null) {
            resultObj.put("data", data);
        }
        return resultObj;
    }
}
