/*
 * Wraps the commerce HTTP endpoints (prepay charges, template rights, coin accounts and logs, VIP
 * status and goods, order consumption and queries, exchange codes, notice settings) as RxJava
 * Singles. Each request method builds a JSONObject, either field by field or by turning a request
 * model into JSON with Gson. It then makes a request body with HttpParams for an endpoint path,
 * calls the matching CommerceApi method on the service ApiClient returns for that same path, and
 * passes the Single through observeResponse. observeResponse feeds every success, and every
 * HttpException turned into a BaseResponse, to all callbacks in the shared static map before the
 * subscriber sees it. Build failures come back as Single.error instead of being thrown, so callers
 * handle every failure in onError.
 */
package com.dordeno.mobile.platform.iap;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.mobile.platform.iap.model.ChargeReq;
import com.dordeno.mobile.platform.iap.model.ChargeResp;
import com.dordeno.mobile.platform.iap.model.CoinLogQueryResp;
import com.dordeno.mobile.platform.iap.model.CoinQueryResp;
import com.dordeno.mobile.platform.iap.model.ModelConsumeResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderQuery;
import com.dordeno.mobile.platform.iap.model.OrderReport;
import com.dordeno.mobile.platform.iap.model.OrderStatus;
import com.dordeno.mobile.platform.iap.model.OrderVipPerform;
import com.dordeno.mobile.platform.iap.model.PaymentReq;
import com.dordeno.mobile.platform.iap.model.SkuDetailQueryResp;
import com.dordeno.mobile.platform.iap.model.SkuDetailsQuery;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusReq;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsConfigResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetResp;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;
import com.dordeno.mobile.platform.util.HttpCoreLogger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Static-only facade with no instance state; the callback map is the only state shared across
 * calls.
 */
public class IapApi {
    /**
     * Keyed by a caller-chosen tag in a plain HashMap; a later put under the same tag replaces the
     * earlier callback instead of adding a second one.
     */
    public static Map<String, IapResponseCallback> callbacks = new HashMap<>(4);

    /**
     * A null callback may be stored here; dispatchResponse skips it rather than failing.
     */
    public static void registerCallback(String callbackTag, IapResponseCallback callback) {
        callbacks.put(callbackTag, callback);
    }

    /**
     * Returns the callback that was under the tag, or null if none was registered, so callers can
     * tell whether anything was removed.
     */
    public static IapResponseCallback unregisterCallback(String callbackTag){
        return callbacks.remove(callbackTag);
    }

    /**
     * Every non-null callback gets the same response object, in HashMap iteration order rather
     * than registration order. The boolean from onResponse is ignored, so no callback can stop the
     * others from receiving a response.
     */
    public static void dispatchResponse(final BaseResponse response) {
        for (IapResponseCallback callback : callbacks.values()) {
            if (callback == null) {
                continue;
            }
            callback.onResponse(response);
        }
    }

    /**
     * Both the success and the HTTP-error paths of observeResponse reach the callbacks through
     * this one method.
     */
    public static void handleResponse(final BaseResponse response) {
        dispatchResponse(response);
    }

    /**
     * Each subscription to the returned Single subscribes to source once, so every subscriber
     * triggers its own request. Callbacks run on whatever thread source signals on, which depends
     * on each caller's schedulers. The final observeOn still delivers results to the subscriber on
     * the Android main thread.
     */
    public static <T extends BaseResponse> Single<T> observeResponse(final Single<T> source) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) throws Exception {
                source.subscribe(new DisposableSingleObserver<T>() {
                    @Override
                    public void onSuccess(T t) {
                        // Callbacks run before the subscriber, so any state they update is already
                        // set when onSuccess arrives. Responses are not checked here, so a body
                        // whose code reports a server-side failure still counts as a success.
                        handleResponse(t);
                        emitter.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // http code 非 2xx 时，将错误码包装成 BaseResponse 分发给回调
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.code = httpException.code();
                            baseResponse.message = httpException.message();
                            handleResponse(baseResponse);
                        }
                        // Only HttpException reaches the callbacks. For example, a 401 reply
                        // produces a BaseResponse with code 401 and the HTTP status message for
                        // the callbacks, and then the same exception still goes to the subscriber.
                        // Network or parse failures reach only the subscriber.
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The Gson round trip exists only to produce the JSONObject that buildRequestBody takes; by
     * default Gson omits null fields, so unset ChargeReq fields are absent from the body.
     */
    public static Single<ChargeResp> pre_pay_charge(ChargeReq params) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(params));
            // The path string appears twice, once to pick the service and once to build the body;
            // the two must match for the request to be built for this endpoint.
            Single<ChargeResp> observer = ApiClient.getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/app/prepay")
                    .createCharge(HttpParams.buildRequestBody("api/rest/commerce/integrate/app/prepay", json, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // The subscribeOn nearest the source decides where the request starts, which is io
            // here. The observeOn added by observeResponse decides where the subscriber is called.
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "get_pay_charge->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so a null linkKey or token
     * simply leaves that field out.
     */
    public static Single<ModelResp> query_template_rights(String token, String linkKey) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (linkKey != null) {
                jsonObject.put("linkKey", linkKey);
            }
            jsonObject.put("token", token);

            // There is no observeOn here, so the callbacks are called on the io thread, while the
            // subscriber still gets the result on the main thread.
            Single<ModelResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/template/rights/query")
                    .queryTemplateRights(HttpParams.buildRequestBody("/api/rest/commerce/integrate/template/rights/query",  jsonObject, true))
                    .subscribeOn(Schedulers.io());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_user_coin->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Unlike the rights query, linkKey is always put. num is boxed so that null can mean "omit
     * it": null num or consumeId sends no such key at all.
     */
    public static Single<ModelConsumeResp> consume_template_rights(String token, String linkKey, Integer num, String consumeId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("linkKey", linkKey);
            if (num != null) {
                jsonObject.put("num", num);
            }
            if (consumeId != null) {
                jsonObject.put("consumeId", consumeId);
            }
            // Like the rights query, the source stays on io, so the callbacks see this response
            // off the main thread.
            Single<ModelConsumeResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/template/rights/consume")
                    .consumeTemplateRights(HttpParams.buildRequestBody("/api/rest/commerce/integrate/template/rights/consume", jsonObject, true))
                    .subscribeOn(Schedulers.io());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_user_coin->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Same as query_user_coin_by_currency with a null currency, so the body carries no
     * currencyCode key.
     */
    public static Single<CoinQueryResp> query_user_coin(String token) {
        return query_user_coin_by_currency(token, null);
    }

    /**
     * The currencyCode field is added only when given; otherwise the body holds just the token.
     */
    public static Single<CoinQueryResp> query_user_coin_by_currency(String token, String currencyCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (currencyCode != null) {
                jsonObject.put("currencyCode", currencyCode);
            }
            jsonObject.put("token", token);

            Single<CoinQueryResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/virtual/account/query")
                    .queryCoinAccount(HttpParams.buildRequestBody("api/rest/commerce/integrate/virtual/account/query",  jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_user_coin->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * All four fields are always sent because ints cannot be null. For example, (t, 1, 1, 20)
     * sends businessType 1, pageNum 1, pageSize 20. The values are passed as they are, without
     * range checks.
     */
    public static Single<CoinLogQueryResp> query_coin_log(String token, int businessType, int pageNum, int pageSize) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("businessType", businessType);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);

            Single<CoinLogQueryResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/virtual/log/query")
                    .queryCoinLog(HttpParams.buildRequestBody("api/rest/commerce/integrate/virtual/log/query",  jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_user_coin->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * The body holds only the token; a null token leaves it empty, since put drops null values.
     */
    public static Single<VipQueryResp> query_user_vip(String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);

            Single<VipQueryResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/vip/query")
                    .queryVip(HttpParams.buildRequestBody("api/rest/commerce/integrate/vip/query",  jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_user_vip->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * A token that is null or "" selects buildRequestBodyNoToken; any other value such as "abc"
     * uses the token-building variant. A null model fails inside the try block and is returned as
     * Single.error without logging.
     */
    public static Single<VipPerformResp> performVip(OrderVipPerform requestModel) {
        try {
            String json = new Gson().toJson(requestModel);
            JSONObject jsonObject = new JSONObject(json);
            RequestBody body = TextUtils.isEmpty(requestModel.token)
                    ? HttpParams.buildRequestBodyNoToken("/api/rest/commerce/integrate/vip/perform", jsonObject)
                    : HttpParams.buildRequestBody("/api/rest/commerce/integrate/vip/perform", jsonObject, true);
            // The source has no schedulers of its own, so observeResponse's subscribeOn(io)
            // decides where the call starts and the callbacks run.
            Single<VipPerformResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/vip/perform")
                    .performVip(body);
            return observeResponse(observer);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * Fields of VipFuncStatusReq are sent as Gson names them, so renaming a model field changes
     * the JSON key the server receives.
     */
    public static Single<VipFuncStatusResp> query_vip_func_status(VipFuncStatusReq params) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(params));
            Single<VipFuncStatusResp> observer = ApiClient.getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/vip/function/query")
                    .queryVipFuncStatus(HttpParams.buildRequestBody("api/rest/commerce/integrate/vip/function/query", json, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_vip_func_status->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * The nested "order" object is copied field by field from params.order. A null order throws
     * inside the try block and comes back as Single.error. Null leaf values such as extra are
     * dropped from the JSON instead of being sent as null.
     */
    public static Single<BaseResponse> consumeOrder(@NonNull PaymentReq params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payType", params.payType);
            jsonObject.put("token", params.token);
            JSONObject post = new JSONObject();
            post.put("signature", params.order.signature);
            post.put("originalJson", params.order.originalJson);
            post.put("revenue", params.order.revenue);
            post.put("currency", params.order.currency);
            post.put("extra", params.order.extra);
            jsonObject.put("order", post);
            jsonObject.put("countryCode",params.countryCode);
            jsonObject.put("msgTag",params.msgTag);

            // With only subscribeOn(io), the callbacks get this response on the io thread before
            // the subscriber gets it on the main thread.
            Single<BaseResponse> observer = ApiClient.getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/order/consume")
                    .consumeOrder(HttpParams.buildRequestBody("/api/rest/commerce/integrate/order/consume", jsonObject, true))
                    .subscribeOn(Schedulers.io());
            return observeResponse(observer);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * Sends the token and code as given; an empty code is passed to the server unchanged, with no
     * local check.
     */
    public static Single<BaseResponse> exchangeCode(String token, String exchangeCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("exchangeCode", exchangeCode);

            Single<BaseResponse> observer = ApiClient.getServiceInstance(CommerceApi.class,
                    "/api/rest/commerce/integrate/consume/exchangeCode")
                    .consumeExchangeCode(HttpParams.buildRequestBody("/api/rest/commerce/integrate/consume/exchangeCode", jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "exchangeVipCode->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * The whole OrderQuery model becomes the body, so any field added to it is sent to this
     * endpoint too.
     */
    public static Single<OrderStatus> query_order_status(OrderQuery query) {
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(query));
            Single<OrderStatus> observer = ApiClient.getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/order/query")
                    .queryOrderStatus(HttpParams.buildRequestBody("api/rest/commerce/integrate/order/query", jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_order_status->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Uses the same Gson-to-JSONObject conversion as the other model-based requests; null fields
     * of the query are left out.
     */
    public static Single<SkuDetailQueryResp> query_skuDetails_list(SkuDetailsQuery querys) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(gson.toJson(querys));
            Single<SkuDetailQueryResp> observer = ApiClient.getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/commodity/query")
                    .querySkuDetails(HttpParams.buildRequestBody("api/rest/commerce/integrate/commodity/query", jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "query_skuDetails_list->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Failures here are returned without logging, unlike most of the neighbouring methods.
     */
    public static Single<VipGoodsConfigResp> queryVipGoodsConfig(VipGoodsReq requestModel) {
        try {
            String json = new Gson().toJson(requestModel);
            JSONObject jsonObject = new JSONObject(json);
            Single<VipGoodsConfigResp> observer = ApiClient
                    .getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/commodity/foreign/query")
                    .queryVipGoodsConfig(HttpParams.buildRequestBody("api/rest/commerce/integrate/commodity/foreign/query",  jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * The source has no schedulers of its own; observeResponse supplies io for the call and the
     * main thread for the subscriber.
     */
    public static Single<BaseResponse> order_report(OrderReport orderReport) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(gson.toJson(orderReport));
            Single<BaseResponse> observer = ApiClient.getServiceInstance(CommerceApi.class, "api/rest/commerce/integrate/googleOrder/buriedPoint")
                    .reportGoogleOrderBuriedPoint(HttpParams.buildRequestBody("api/rest/commerce/integrate/googleOrder/buriedPoint", jsonObject, true));
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "order_report->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * 设置是否接受vip续费提醒
     */
    public static Single<VipNoticeSetResp> setVipNotice(VipNoticeSetReq orderReport) {
        // The request model is sent whole through the same Gson conversion, and the returned
        // VipNoticeSetResp also passes through the registered callbacks.
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(gson.toJson(orderReport));
            Single<VipNoticeSetResp> observer = ApiClient.getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/subscribe/accept/notice/extend")
                    .setVipNotice(HttpParams.buildRequestBody("/api/rest/commerce/integrate/subscribe/accept/notice/extend", jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "setVipNotice->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Reads back the setting written by setVipNotice, using the same request-building and callback
     * path on its own endpoint.
     */
    public static Single<VipNoticeGetResp> queryVipNotice(VipNoticeGetReq orderReport) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(gson.toJson(orderReport));
            Single<VipNoticeGetResp> observer = ApiClient.getServiceInstance(CommerceApi.class, "/api/rest/commerce/integrate/subscribe/query/notice/extend")
                    .queryVipNotice(HttpParams.buildRequestBody("/api/rest/commerce/integrate/subscribe/query/notice/extend", jsonObject, true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return observeResponse(observer);
        } catch (Exception e) {
            HttpCoreLogger.logInfoThrowable("SampleHttpCore", "setVipNotice->e="+e.getMessage(), e);
            return Single.error(e);
        }
    }
}
