/*
 * Lets callers reach any endpoint through the same Retrofit stack as the typed APIs. request picks
 * the GET or POST method of a Service built for that path; both take the target as a @Url
 * argument. It then maps the response body to a String on an IO thread.
 */
package com.dordeno.mobile.platform.api;

import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A request to any platform API path (e.g. from an H5 page), answered as the raw response text.
 * The host comes from the path's RequestContext like every platform API; GET sends the signed
 * query parameters, POST the JSON body.
 */
public class ApiRequest {

    interface Service {
        @GET
        Observable<okhttp3.ResponseBody> get(@Url String path, @QueryMap Map<String, Object> query);

        @POST
        Observable<okhttp3.ResponseBody> post(@Url String path, @Body RequestBody body);
    }

    public static Observable<String> request(MethodType method, String path, JSONObject params) {
        Service service = ApiClient.createService(Service.class, path);
        // With @Url, a leading slash resolves from the host root and drops any path in the base
        // URL; trimming it makes "/api/x" resolve as "api/x" under the base. The untrimmed path
        // still goes to the parameter builders.
        String relative = path.startsWith("/") ? path.substring(1) : path;
        // Any method other than GET, including null, is sent as POST.
        Observable<okhttp3.ResponseBody> call = method == MethodType.GET
                ? service.get(relative, HttpParams.buildQueryMap(path, params, false))
                : service.post(relative, HttpParams.buildRequestBody(path, params));
        // string() reads the whole body; subscribeOn moves both the network call and this read
        // onto Schedulers.io().
        return call.map(okhttp3.ResponseBody::string).subscribeOn(Schedulers.io());
    }
}
