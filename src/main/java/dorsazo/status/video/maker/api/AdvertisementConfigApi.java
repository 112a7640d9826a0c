/*
 * Requests the advertisement configuration from the server and hands the result to the caller's
 * callback. loadAdvertisementConfig builds the request through ConfigService with a single form
 * field. The request starts only when execute() runs, and the result comes back only through the
 * callback.
 */
package dorsazo.status.video.maker.api;

import com.dordeno.vivashow.video.moudle.AdvertisementConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Collections;

public class AdvertisementConfigApi {

    public static void loadAdvertisementConfig(RetrofitCallback<AdvertisementConfig> callback) {
        Flowable<BaseDataWrapper<AdvertisementConfig>> flowable = getConfigService().fetchConfig(Collections.singletonMap("modelCode", "62008"));
        RetrofitRequestHelper.RetrofitClient.create(flowable, callback)
                .execute();
    }

    public static ConfigService getConfigService() {
        return RetrofitServiceFactory.getDefaultService(ConfigService.class);
    }
}
