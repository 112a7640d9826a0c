/*
 * Sends the latest-version request for the update module. requestLatestVersion gets the
 * UpdateApiService proxy from RetrofitServiceFactory and builds the form-encoded POST from the
 * given parameters. It then hands that request and the callback to RetrofitClient, whose execute
 * starts the request.
 */
package com.selterel.update.api;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import java.util.Map;

public class UpdateApi extends RetrofitRequestHelper {


        /**
         * request getlatestversion
         * @param params 传入要请求的参数
         * @param callback get data on success and error.
         */
    public static void requestLatestVersion(Map<String,String> params, RetrofitCallback<UpdateVersionResponse> callback) {
        // Returns nothing, so results and failures reach the caller only through the callback.
        RetrofitClient.create(getUpdateApi().getLatestVersion(params),
                callback).execute();
    }


    public static UpdateApiService getUpdateApi() {
        return RetrofitServiceFactory.getDefaultService(UpdateApiService.class);
    }


}
