/*
 * Wraps each cloud composite endpoint as an RxJava Observable. Every public method builds a JSON
 * body, either from a request object through Gson or key by key. It hands that body, with the
 * endpoint's path, to HttpParams.buildRequestBody, then calls the matching Service method on a
 * service that ApiClient creates for that path. Each call is subscribed on Schedulers.io(), so the
 * request runs off the caller's thread and the caller picks where to observe. An exception while
 * building the call is not thrown; the method returns an Observable that errors at once. Only
 * queryDetail looks inside the reply; the others pass the response through, so callers check
 * success themselves.
 */
package com.dordeno.mobile.platform.cloudcomposite;

import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeMakeRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryResponse;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The cloud composite server: makes a video from a template and the user's media (and face-fusion
 * videos), answers the state of a task, lists, renames and deletes the results.
 */
public class CloudCompositeApi {
    /**
     * Each path is used three times: as the POST target, as the argument to createService, and as
     * the first argument to buildRequestBody. Changing a constant here changes all three together.
     */
    public static final String PATH_MAKE = "/api/rest/cfc/file/make";
    public static final String PATH_QUERY = "/api/rest/cfc/file/query";
    public static final String PATH_QUERY_LIST = "/api/rest/cfc/file/queryList";
    public static final String PATH_QUERY_DETAIL = "/api/rest/cfc/file/queryDetail";
    public static final String PATH_DELETE = "/api/rest/cfc/file/delete";
    public static final String PATH_UPDATE_TITLE = "/api/rest/cfc/file/updateTitle";
    public static final String PATH_TENCENT_MAKE = "/api/rest/cfc/file/tencent/make";
    public static final String PATH_TENCENT_QUERY = "/api/rest/cfc/file/tencent/query";

    /**
     * Every method posts a body built beforehand. query and queryDetail both parse into
     * CloudCompositeQueryResponse, while delete and updateTitle read only the common BaseResponse
     * fields.
     */
    interface Service {
        @POST(PATH_MAKE)
        Observable<CloudCompositeMakeResponse> make(@Body RequestBody body);

        @POST(PATH_QUERY)
        Observable<CloudCompositeQueryResponse> query(@Body RequestBody body);

        @POST(PATH_QUERY_LIST)
        Observable<CloudCompositeQueryListResponse> queryList(@Body RequestBody body);

        @POST(PATH_QUERY_DETAIL)
        Observable<CloudCompositeQueryResponse> queryDetail(@Body RequestBody body);

        @POST(PATH_DELETE)
        Observable<BaseResponse> delete(@Body RequestBody body);

        @POST(PATH_UPDATE_TITLE)
        Observable<BaseResponse> updateTitle(@Body RequestBody body);

        @POST(PATH_TENCENT_MAKE)
        Observable<TencentCompositeMakeResponse> tencentMake(@Body RequestBody body);

        @POST(PATH_TENCENT_QUERY)
        Observable<TencentCompositeQueryResponse> tencentQuery(@Body RequestBody body);
    }

    /**
     * Creates a service for each call, passing that call's own path.
     */
    static Service service(String path) {
        return ApiClient.createService(Service.class, path);
    }

    /**
     * Gson writes the request to a JSON string and JSONObject parses it back, so the keys follow
     * Gson's field naming. By Gson's default, null fields are left out of the body. A
     * JSONException here reaches the caller's catch.
     */
    static RequestBody body(String path, Object request) throws JSONException {
        return HttpParams.buildRequestBody(path, new JSONObject(new Gson().toJson(request)));
    }

    /**
     * The catch turns any failure in building the body or the service into Observable.error, so
     * subscribers get onError instead of the caller getting an exception.
     */
    public static Observable<CloudCompositeMakeResponse> compositeMake(CloudCompositeMakeRequest request) {
        try {
            return service(PATH_MAKE).make(body(PATH_MAKE, request)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /** The task's state; lastFlag marks the caller's last poll. */
    public static Observable<CloudCompositeQueryResponse> compositeQuery(String businessId, boolean lastFlag) {
        try {
            // JSONObject.put with a null value removes the key, so a null businessId is left out
            // of the body rather than sent as null.
            JSONObject json = new JSONObject().put("businessId", businessId).put("lastFlag", lastFlag);
            return service(PATH_QUERY).query(HttpParams.buildRequestBody(PATH_QUERY, json)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Posts to the same PATH_QUERY with the same businessId as compositeQuery. The only difference
     * is the second key: showWatermark instead of lastFlag.
     */
    public static Observable<CloudCompositeQueryResponse> queryStatus(String businessId, boolean showWatermark) {
        try {
            JSONObject json = new JSONObject().put("businessId", businessId).put("showWatermark", showWatermark);
            return service(PATH_QUERY).query(HttpParams.buildRequestBody(PATH_QUERY, json)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Same pattern as compositeMake, but against PATH_TENCENT_MAKE with its own request and
     * response types.
     */
    public static Observable<TencentCompositeMakeResponse> tencentCompositeMake(TencentCompositeMakeRequest request) {
        try {
            return service(PATH_TENCENT_MAKE).tencentMake(body(PATH_TENCENT_MAKE, request)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public static Observable<TencentCompositeQueryResponse> tencentCompositeQuery(TencentCompositeQueryRequest request) {
        try {
            return service(PATH_TENCENT_QUERY).tencentQuery(body(PATH_TENCENT_QUERY, request)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * A second name for tencentCompositeQuery: it delegates unchanged, so both build the same
     * call.
     */
    public static Observable<TencentCompositeQueryResponse> queryTencentComposite(TencentCompositeQueryRequest request) {
        return tencentCompositeQuery(request);
    }

    /** A page (index from 0, count items) of the user's results of a type. */
    public static Observable<CloudCompositeQueryListResponse> queryList(int index, int count, int type) {
        try {
            // index and count are sent exactly as given, with no check for negative values or a
            // zero count.
            JSONObject json = new JSONObject().put("index", index).put("count", count).put("type", type);
            return service(PATH_QUERY_LIST).queryList(HttpParams.buildRequestBody(PATH_QUERY_LIST, json)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /** The detail (one object on the wire, as the cloud file detail reads it) as a list item. */
    static CloudCompositeQueryListResponse.Data toListItem(CloudCompositeQueryResponse.Data detail) {
        // Copies nine fields one by one; engineCode and engineMessage of the detail are not
        // copied. The caller must pass a non-null detail, which queryDetail checks before calling
        // this.
        CloudCompositeQueryListResponse.Data item = new CloudCompositeQueryListResponse.Data();
        item.businessId = detail.businessId;
        item.taskId = detail.taskId;
        item.title = detail.title;
        item.templateCode = detail.templateCode;
        item.fileUrl = detail.fileUrl;
        item.coverImageUrl = detail.coverImageUrl;
        item.duration = detail.duration;
        item.state = detail.state;
        item.createTime = detail.createTime;
        return item;
    }

    /** One result by its task id; an error when the server has none. */
    public static Observable<CloudCompositeQueryListResponse.Data> queryDetail(String taskId) {
        try {
            JSONObject json = new JSONObject().put("taskId", taskId);
            // flatMap runs after the reply arrives. A reply that is not a success, or has no data,
            // becomes an IllegalStateException whose message joins code and message with a space.
            // For example, code 1001 with message "not found" reads "1001 not found".
            return service(PATH_QUERY_DETAIL).queryDetail(HttpParams.buildRequestBody(PATH_QUERY_DETAIL, json))
                    .subscribeOn(Schedulers.io())
                    .flatMap(response -> response.success && response.data != null
                            ? Observable.just(toListItem(response.data))
                            : Observable.<CloudCompositeQueryListResponse.Data>error(new IllegalStateException(response.code + " " + response.message)));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Returns the bare BaseResponse, so the caller must check success to know the result was
     * removed.
     */
    public static Observable<BaseResponse> delete(String businessId) {
        try {
            JSONObject json = new JSONObject().put("businessId", businessId);
            return service(PATH_DELETE).delete(HttpParams.buildRequestBody(PATH_DELETE, json)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public static Observable<BaseResponse> updateTitle(String businessId, String title) {
        try {
            // A null title drops the "title" key from the body, as JSONObject.put does with null
            // values.
            JSONObject json = new JSONObject().put("businessId", businessId).put("title", title);
            return service(PATH_UPDATE_TITLE).updateTitle(HttpParams.buildRequestBody(PATH_UPDATE_TITLE, json)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
