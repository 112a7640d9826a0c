package dorsazo.status.video.maker.api;

import com.dordeno.vivashow.video.moudle.AdvertisementConfig;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.j;

import java.util.Map;

import retrofit2.http.d_2;
import retrofit2.http.e_2;
import retrofit2.http.o;

/**
 * Retrofit interface for the support configuration endpoint; the whole params map goes with each
 * request.
 */
public interface ConfigService {
    @e_2
    @o("/api/rest/support/configuration")
    j<BaseDataWrapper<AdvertisementConfig>> fetchConfig(
            @d_2 Map<String, String> params
    );
}
