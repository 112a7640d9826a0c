/*
 * Builds the form parameters for recommended-audio requests and returns Retrofit Observables from
 * MusicListService; callers pick schedulers and subscribe. Both builders send audioTypeModel "1",
 * page size 20, the page number, the model code and the SIM-derived country code. They add
 * audioClassCode only when it is non-empty.
 */
package com.selterel.garvotia.module.tool.music.http;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.lyric.HotClassAudioList;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MusicListApi {
    public static MusicListService getService() {
        return RetrofitServiceFactory.getDefaultService(MusicListService.class);
    }

    /**
     * Retrofit Observables are cold, so nothing is posted until the caller subscribes.
     */
    public static Observable<HotClassAudioList> getAudioListByClass(int pageNumber, String audioClassCode, int modelCode, int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("audioTypeModel", "1");

        map.put("modelCode", String.valueOf(modelCode));
        if (!TextUtils.isEmpty(audioClassCode)) {
            map.put("audioClassCode", audioClassCode);
        }
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        // The country code is read when the map is built, i.e. at call time rather than at
        // subscription.
        map.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
        map.put("", String.valueOf(type));
        return getService().fetchRecommendByClass(map);
    }

    /**
     * Sends the same fields as getAudioListByClass plus isRecommend, posted to the model-code
     * endpoint; HotMusicLoader calls this with page 1.
     */
    public static Observable<LyricInfoEntity> getRecommendLyricList(int pageNumber, String audioClassCode, int modelCode, int type , int isRecommend) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("audioTypeModel", "1");
        map.put("modelCode", String.valueOf(modelCode));
        if (!TextUtils.isEmpty(audioClassCode)) {
            map.put("audioClassCode", audioClassCode);
        }
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
        map.put("isRecommend", String.valueOf(isRecommend));
        map.put("", String.valueOf(type));
        return getService().fetchRecommendByModel(map);
    }

    /**
     * Form-posted endpoints returning Observables; each map entry becomes one form field.
     */
    public interface MusicListService {
        @POST("/api/rest/support/sp/audioclasslist")
        @FormUrlEncoded
        Observable<MusicClassBean> fetchMusicClasses(@FieldMap Map<String, String> map);

        @POST("/api/rest/support/sp/audioinforecommendlistbyaudioclasscode")
        @FormUrlEncoded
        Observable<HotClassAudioList> fetchRecommendByClass(@FieldMap Map<String, String> map);

        @POST("/api/rest/support/sp/audioinforecommendlistbymodelcode")
        @FormUrlEncoded
        Observable<LyricInfoEntity> fetchRecommendByModel(@FieldMap Map<String, String> map);
    }
}
