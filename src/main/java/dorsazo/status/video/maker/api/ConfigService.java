/*
 * Retrofit declaration of the configuration endpoint. Each map entry is sent as a URL-encoded form
 * field in a POST body, and the wrapped reply arrives through an RxJava Flowable.
 */
package dorsazo.status.video.maker.api;

import com.dordeno.vivashow.video.moudle.AdvertisementConfig;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConfigService {
    @FormUrlEncoded
    @POST("/api/rest/support/configuration")
    Flowable<BaseDataWrapper<AdvertisementConfig>> fetchConfig(
            @FieldMap Map<String, String> params
    );
}
