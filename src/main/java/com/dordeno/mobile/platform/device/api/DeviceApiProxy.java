/*
 * Sends device login, update, report and delete calls to the device server, each as a POST with a
 * JSON body. Each path constant serves twice: as the Retrofit annotation and as the key ApiClient
 * uses to pick the host, so changing a path changes both. Every public method serializes its
 * request, fetches a service for that path and returns the cold Observable, so nothing is sent
 * until it is subscribed.
 */
package com.dordeno.mobile.platform.device.api;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.ReportRequest;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.httpcore.HttpParams;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the device server; each request object goes as a JSON body.
 */
public class DeviceApiProxy {
    public static final String LOGIN = "api/rest/device/login";
    public static final String UPDATE = "api/rest/device/update";
    public static final String REPORT = "api/rest/device/report";
    public static final String DELETE = "api/rest/device/delete";

    public interface DeviceApi {
        @POST(LOGIN)
        Observable<DeviceResponse> deviceLogin(@Body RequestBody body);

        @POST(UPDATE)
        Observable<DeviceResponse> updateDeviceInfo(@Body RequestBody body);

        @POST(REPORT)
        Observable<BaseResponse> reportDeviceInfo(@Body RequestBody body);

        @POST(DELETE)
        Observable<BaseResponse> deleteDevice(@Body RequestBody body);
    }

    /**
     * Gson serializes the request's fields into a UTF-8 JSON body and leaves out the null ones.
     */
    private static RequestBody body(Object request) {
        return RequestBody.create(HttpParams.JSON, new Gson().toJson(request));
    }

    public static Observable<DeviceResponse> deviceLogin(DeviceRequest request) {
        // A fresh service proxy is made on each call; only the Retrofit behind it is shared per
        // host.
        return ApiClient.getServiceInstance(DeviceApi.class, LOGIN).deviceLogin(body(request));
    }

    public static Observable<DeviceResponse> updateDeviceInfo(DeviceRequest request) {
        return ApiClient.getServiceInstance(DeviceApi.class, UPDATE).updateDeviceInfo(body(request));
    }

    public static Observable<BaseResponse> reportDeviceInfo(ReportRequest request) {
        return ApiClient.getServiceInstance(DeviceApi.class, REPORT).reportDeviceInfo(body(request));
    }

    public static Observable<BaseResponse> deleteDevice(DeviceRequest request) {
        return ApiClient.getServiceInstance(DeviceApi.class, DELETE).deleteDevice(body(request));
    }
}
