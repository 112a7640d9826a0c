/*
 * Reports video exposures as a form-encoded POST to /api/rest/video/expose, with each map entry
 * sent as one form field. reportExpose gets the service from the default factory, wraps the
 * returned Flowable together with the callback in a RetrofitClient and executes it straight away.
 */
package com.dordeno.common.retrofitlib.api.expose;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ExposeApi {
    public interface ExposeService {
        @FormUrlEncoded
        @POST("/api/rest/video/expose")
        Flowable<BaseDataWrapper<EmptyEntity>> expose(@FieldMap Map<String, String> params);
    }

    public static void reportExpose(Map<String, String> params, RetrofitCallback<EmptyEntity> callback) {
        RetrofitRequestHelper.RetrofitClient.create(getService().expose(params), callback).execute();
    }

    /**
     * Asks the default factory for the service on every call.
     */
    public static ExposeService getService(){
        return RetrofitServiceFactory.getDefaultService(ExposeService.class);
    }

}
