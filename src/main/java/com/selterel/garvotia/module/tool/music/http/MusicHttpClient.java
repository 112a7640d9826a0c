/*
 * Wraps the music HTTP endpoints: history, favourites, tabs, legacy tag and path calls, and fuzzy
 * audio search. Every fetch and search method first calls checkNetwork, which reports onNoNetWork
 * to the callback and sends nothing when offline. History, favourite and tab calls build a form
 * map and run it through RetrofitRequestHelper. requestLegacy and searchAudio instead subscribe on
 * the IO scheduler and deliver to the callback on the main thread. Search responses become
 * LyricAudioEntity objects whose durations are multiplied by 1000.
 */
package com.selterel.garvotia.module.tool.music.http;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.privatra.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.mobile.platform.template.api.TemplateApi;
import com.dordeno.mobile.platform.template.api.model.AudioInfoListWithFuzzyMatchResponse;
import com.dordeno.vivashow.lyric.LyricAudioEntity;
import com.dordeno.vivashow.lyric.LyricFavoriteAndHistoryListEntity;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.vivashow.lyric.LyricTagsEntity;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class MusicHttpClient {
    public static final String EMPTY = "";
    public static MusicHistoryService getService() {
        return RetrofitServiceFactory.getDefaultService(MusicHistoryService.class);
    }

    @Deprecated
    public static MusicSearchService getLegacyService() {
        return RetrofitServiceFactory.getLegacyService(MusicSearchService.class);
    }

    public static boolean enabled = false;

    /**
     * Each map entry becomes one form field, and each response comes wrapped in BaseDataWrapper.
     */
    public interface MusicHistoryService {
        @FormUrlEncoded
        @POST("/api/rest/support/historyaudiolist")
        Flowable<BaseDataWrapper<LyricFavoriteAndHistoryListEntity>> getHistory(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("/api/rest/support/favoriteaudiolist")
        Flowable<BaseDataWrapper<LyricFavoriteAndHistoryListEntity>> getFavorites(@FieldMap Map<String, Object> map);
        
        @FormUrlEncoded
        @POST("api/rest/support/tab")
        Flowable<BaseDataWrapper<LyricInfoEntity>> getTabs(@FieldMap Map<String, Object> map);
    }
    
    @Deprecated
    public interface MusicSearchService {
        @Deprecated
        @FormUrlEncoded
        @POST("api/rest/support/searchaudio")
        Flowable<LyricAudioEntity> searchAudioLegacy(@FieldMap Map<String, Object> map);

        @Deprecated
        @FormUrlEncoded
        @POST("api/rest/t/taa")
        Flowable<LyricTagsEntity> getTagList(@FieldMap Map<String, Object> map);
        
        /**
         * With encoded set, Retrofit inserts the path value as given, so a value such as "a/b"
         * keeps its slash. requestLegacy converts the untyped LinkedTreeMap body to the caller's
         * type.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("/api/rest/{api}")
        Flowable<LinkedTreeMap> getApiByPath(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, String> map);
    }

    /**
     * Requests one page of history with a fixed page size of 30; offline, only onNoNetWork is
     * called.
     */
    public static void fetchHistory(int pageNo, long userId, RetrofitCallback<LyricFavoriteAndHistoryListEntity> callback) {
        if (checkNetwork(callback)) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageNo", pageNo);
            map.put("pageSize", 30);
            map.put("userId", userId);
            RetrofitRequestHelper.RetrofitClient.create(getService().getHistory(map), callback).execute();
        }
    }

    /**
     * Same flow as fetchHistory, but with a fixed page size of 10.
     */
    public static void fetchFavorites(int pageNo, long userId, RetrofitCallback<LyricFavoriteAndHistoryListEntity> callback) {
        if (checkNetwork(callback)) {
            Map<String, Object> map = new HashMap<>();
            map.put("pageNo", pageNo);
            map.put("pageSize", 10);
            map.put("userId", userId);
            RetrofitRequestHelper.RetrofitClient.create(getService().getFavorites(map), callback).execute();
        }
    }

    public static void fetchTabList(String businessCode, String scenceType, String flag, String userId, int num,
                                    RetrofitCallback<LyricInfoEntity> callback) {
        if (checkNetwork(callback)) {
            Map<String, Object> map = new HashMap<>();
            map.put("", businessCode);
            map.put("", scenceType);
            map.put("audioClassType", "1");
            map.put("", flag);
            map.put("", userId);
            map.put("", num);
            RetrofitRequestHelper.RetrofitClient.create(getService().getTabs(map), callback).execute();
        }
    }

    // Uses the legacy service when beta is true, the default service otherwise
    @Deprecated
    public static <T> void requestLegacy(boolean beta, String path, Map<String, String> map, final RetrofitCallback<T> callback) {
        // Starts from the legacy-factory service and replaces it with the default-factory service
        // when beta is false; both expose the same MusicSearchService paths.
        MusicSearchService service = MusicHttpClient.getLegacyService();
        if (!beta) {
            service = RetrofitServiceFactory.getDefaultService(MusicSearchService.class);
        }
        service.getApiByPath(path, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<LinkedTreeMap>() {
                    @Override
                    public void onNext(LinkedTreeMap value) {
                        if (callback != null) {
                            // Round-trips the untyped map through Gson JSON to build an instance
                            // of callback.getTClass(). Fields missing from the map keep their
                            // default values.
                            T json = new Gson().fromJson(new Gson().toJson(value), callback.getTClass());
                            callback.onSuccess(json);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null){
                            // Errors here report code -1, while searchAudio reports 0.
                            callback.onError(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null){
                            // onFinish runs only on completion, not after onError.
                            callback.onFinish();
                        }
                    }
                });
    }
    
    /**
     * Sends through the legacy service (beta true). The network check happens here because
     * requestLegacy does not check.
     */
    @Deprecated
    public static void fetchTags(String cmd, final RetrofitCallback<LyricTagsEntity> callback) {

        if (checkNetwork(callback)) {
            Map<String, String> map = new HashMap<>();
            map.put("", cmd);
            map.put("audioClassType", "1");

            requestLegacy(true, "", map, callback);
        }
    }

    /**
     * Builds a JSON body from the keyword, the paging strings and the SIM-derived country code,
     * and posts it through TemplateApi rather than a Retrofit service here.
     */
    public static void searchAudio(String keyword, String pageNum, String pageSize, final RetrofitCallback<LyricAudioEntity> callback) {

        if (checkNetwork(callback)) {
            Map<String, Object> map = new HashMap<>();
            map.put("nameOrAuthor", keyword);
            map.put("pageNum", pageNum);
            map.put("pageSize", pageSize);
            map.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            TemplateApi.getAudioInfoListWithFuzzyMatch(new JSONObject(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AudioInfoListWithFuzzyMatchResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(AudioInfoListWithFuzzyMatchResponse response) {
                            LyricAudioEntity entity = MusicHttpClient.convertResponse(response);
                            // Durations are scaled by 1000, e.g. "12" becomes "12000", and an
                            // empty duration becomes "0". A non-numeric value throws; it is caught
                            // and logged, the items after it keep their raw durations, and the
                            // entity is still delivered.
                            try {
                                List<LyricAudioEntity.DataBean> infoList = entity.getData();
                                if (infoList != null) {
                                    for (LyricAudioEntity.DataBean info : infoList) {
                                        if (TextUtils.isEmpty(info.getDuration())) {
                                            info.setDuration("0");
                                        } else {
                                            info.setDuration(String.valueOf(Integer.parseInt(info.getDuration()) * 1000));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onSuccess(entity);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                // Errors here report code 0.
                                callback.onError(0, e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (callback != null) {
                                // As in requestLegacy, onFinish follows only a completed stream.
                                callback.onFinish();
                            }
                        }
                    });
        }
    }

    public static LyricAudioEntity convertResponse(AudioInfoListWithFuzzyMatchResponse response) {
        return toLyricAudioEntity(response);
    }

    /**
     * Maps each item of response.dataList to a DataBean in the same order. audioInfoId must parse
     * as an int, otherwise NumberFormatException escapes to the caller. Duration is copied
     * unscaled; searchAudio scales it afterwards.
     */
    public static LyricAudioEntity toLyricAudioEntity(AudioInfoListWithFuzzyMatchResponse response){
        List<LyricAudioEntity.DataBean> tmpList = new ArrayList<>();
        for (AudioInfoListWithFuzzyMatchResponse.Data data:response.dataList){
            LyricAudioEntity.DataBean dataBean = new LyricAudioEntity.DataBean();
            dataBean.setAlbum(data.album);
            dataBean.setAudioUrl(data.audioUrl);
            dataBean.setAuid(data.auid);
            dataBean.setAuther(data.author);
            dataBean.setAvatarurl(data.audioUrl);
            dataBean.setCoverUrl(data.coverUrl);
            dataBean.setDuration(data.duration);
            dataBean.setId(Integer.parseInt(data.audioInfoId));
            dataBean.setLrc(data.lrc);
            dataBean.setName(data.name);
            dataBean.setSize(data.size);
            dataBean.setState(data.state);
            tmpList.add(dataBean);
        }
        LyricAudioEntity lyricAudioEntity = new LyricAudioEntity();
        lyricAudioEntity.setData(tmpList);
        return lyricAudioEntity;
    }


    /**
     * Returns true when a network is available. Otherwise it notifies onNoNetWork on a non-null
     * callback and returns false, so callers only need to skip the request.
     */
    public static boolean checkNetwork(RetrofitCallback callback) {
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(ContextHolder.getContext());
        if (hasNetwork) {
            return true;
        } else {
            if (callback != null) {
                callback.onNoNetWork();
            }

            return false;
        }
    }
}
