/*
 * Builds two template requests, sends them to the backend and hands back their results by two
 * different routes. fetchSuggestTemplates builds a JSON body from locale, device and
 * install-referrer data and posts it on an IO thread. It converts each returned item into a
 * VidTemplate and publishes the list through the static suggestTemplates LiveData, posting null
 * when nothing usable arrives. fetchShareWord sends a smaller body, retries failures within a time
 * limit and passes the outcome to the caller's own Observer on the main thread. In both methods, a
 * failure while creating the request becomes an error stream, so it reaches the normal error path.
 */
package com.garvotia.mast.api;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.httpcore.HttpParams;
import com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AppFrameworkManager;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.retrofit.RetrofitRequestHelper;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;
import com.selterel.garvotia.template.net.TemplateNetApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

public class TemplateRepository extends RetrofitRequestHelper {
    /**
     * Shared by every caller of fetchSuggestTemplates. A list means a response that had items, and
     * null means an empty response or an error. When calls overlap, the value posted last is the
     * one kept.
     */
    public static MutableLiveData<List<VidTemplate>> suggestTemplates = new MutableLiveData<>();

    /**
     * Takes the community language, or the system language when the stored community value is
     * empty, and appends the SIM country code. For example, a stored "pt" with country code "BR"
     * gives "pt_BR".
     */
    public static String getCommunityLocale() {
        String langStr = SharedPrefsUtil.getString("system_select_community", "en");
        if (TextUtils.isEmpty(langStr)) {
            langStr = SharedPrefsUtil.getString("system_language", "en");
        }
        return langStr + "_" + SimCardUtil.getCountryCode(ContextHolder.getContext());
    }

    @NotNull
    public static String getLanguageLocale() {
        // Unlike getCommunityLocale, ignores the community selection and always uses the system
        // language, which defaults to "en".
        return SharedPrefsUtil.getString("system_language", "en") + "_" + SimCardUtil.getCountryCode(ContextHolder.getContext());
    }

    public static void fetchSuggestTemplates(String tp, String relShareGroupCode, String recSceneCode, String pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            params.put("lang", getCommunityLocale());
            // The version is sent as the decimal string of this constant, not in hex form.
            params.put("templateVersion", String.valueOf(0x60000));
            params.put("shareGroupCode", relShareGroupCode);
            params.put("shareTemplateCode", tp);
            params.put("customId", "suggest");
            // Only the first page is requested; the page size comes from the caller as a string.
            params.put("pageNum", "1");
            params.put("pageSize", pageSize);
            params.put("ignoreMinCode", false);
            params.put("reinstall", DeviceIdManager.needsMatch());
            params.put("firstOpenTime", DeviceIdManager.getFirstOpenTime());
            params.put("registerTime", DeviceIdManager.getRegisterTime());
            String recSceneCodeUse = recSceneCode;
            params.put("recSceneCode", recSceneCodeUse);

            // closeRecommend is added only when the stored preference is explicitly false. When
            // the key is missing it defaults to true and the field is left out.
            if (!SharedPrefsUtil.getBoolean("spkey_isPersonalRO_V134", true))
                params.put("closeRecommend", true);
            params.put("minSize", 6);
            // Install-referrer fields are optional. Without the service none are sent, and each
            // one is added only when it is non-empty.
            IAppFrameworkService appFrameworkService = ModuleServiceMgr.getService(IAppFrameworkService.class);
            if (appFrameworkService != null) {
                String dpTTid = appFrameworkService.getInstallReferrerTTid();
                if (!TextUtils.isEmpty(dpTTid)) {
                    params.put("dpTemplateCode", dpTTid);
                }
                String middleSource = appFrameworkService.getInstallReferrerMediaSource();
                String middleAdSet = appFrameworkService.getInstallReferrerAdset();
                String middleAdCampaign = appFrameworkService.getInstallReferrerCampaign();
                if (!TextUtils.isEmpty(middleSource)) {
                    params.put("mediaSource", middleSource);
                }
                if (!TextUtils.isEmpty(middleAdSet)) {
                    params.put("adset", middleAdSet);
                }
                if (!TextUtils.isEmpty(middleAdCampaign)) {
                    params.put("campaign", middleAdCampaign);
                }
            }
        } catch (JSONException e) {
            // The request is still sent after this, carrying only the keys that were added before
            // the failure.
            e.printStackTrace();
        }

        Observable<SpecificTemplateGroupResponseExt> observable;
        try {
            observable = ApiClient.createService(TemplateNetApi.class, "/api/rest/tc/getRelationTemplatePost")
                    .getRelationTemplatePost(HttpParams.buildRequestBody("/api/rest/tc/getRelationTemplatePost", params, false))
                    .subscribeOn(Schedulers.io());

        } catch (Exception e) {
            // Any exception while building the request becomes an error stream, so onError below
            // posts null instead of the exception reaching the caller.
            observable = Observable.error(e);
        }
        // Results are handled on an IO thread, which is why the LiveData is updated with postValue
        // rather than setValue.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<SpecificTemplateGroupResponseExt>() {
            // The Disposable is not stored, so nothing here cancels the request once it has
            // started.
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull SpecificTemplateGroupResponseExt templateGroupResponseExt) {
                // A null or empty data list is handled like an error: the LiveData receives null.
                if (templateGroupResponseExt.data != null && templateGroupResponseExt.data.size() > 0) {
                    List<VidTemplate> templates = new ArrayList<>();
                    for (SpecificTemplateGroupResponseExt.Data dataItem : templateGroupResponseExt.data) {
                        VidTemplate template = new VidTemplate();
                        // Every converted item is flagged as a suggestion.
                        template.setSuggest(true);
                        template.setAppmaxcode(dataItem.appmaxcode);
                        template.setAppmincode(dataItem.appmincode);
                        template.setAudioFlag(dataItem.audioFlag);
                        template.setAuthor(dataItem.author);
                        template.setChannel(dataItem.channel);
                        template.setDowncount(dataItem.downcount);
                        template.setDownurl(dataItem.downUrl);
                        template.setDuration(dataItem.duration);
                        template.setEvent(dataItem.event);
                        template.setExtraInfo(dataItem.extraInfo);
                        template.setFileformat(dataItem.fileformat);
                        template.setFilename(dataItem.filename);
                        template.setFilesize(dataItem.filesize);
                        template.setHeight(dataItem.height);
                        template.setHotflag(dataItem.hotFlag);
                        template.setIcon(dataItem.iconFromTemplate);
                        template.setIntro(dataItem.intro);
                        template.setLang(dataItem.lang);
                        template.setLikecount(dataItem.likecount);
                        template.setNewflag(dataItem.newFlag);
                        template.setOrderno(dataItem.orderNo);
                        template.setPoints(dataItem.points);
                        template.setPreviewtype(dataItem.previewtype);
                        template.setPreviewurl(dataItem.previewurl);
                        template.setPublishtime(dataItem.publishTime);
                        template.setRecommendflag(dataItem.recommendFlag);
                        template.setScenecode(dataItem.sceneCode);
                        template.setShowImg(dataItem.showImg);
                        template.setSubtype(dataItem.subTcid);
                        template.setTcid(dataItem.tcid);
                        template.setTemplateExtend(dataItem.templateExtend);
                        template.setTemplateImgLength(dataItem.templateImgLength);
                        template.setTemplateTextLength(dataItem.templateTextLength);
                        // templateCode is used three times: as templateCode, as ttid, and as the
                        // numeric ttidLong after TemplateServiceUtils.hexToLong parses it.
                        template.setTemplateCode(dataItem.templateCode);
                        template.setTemplateRule(dataItem.templateRule);
                        // titleFromTemplate fills both title and titleFromTemplate.
                        template.setTitle(dataItem.titleFromTemplate);
                        template.setTitleFromTemplate(dataItem.titleFromTemplate);
                        template.setTtid(dataItem.templateCode);
                        template.setType(dataItem.type);
                        template.setVer(dataItem.version);
                        template.setWidth(dataItem.width);
                        template.setTraceId(dataItem.traceId);
                        template.setTtidLong(TemplateServiceUtils.hexToLong(dataItem.templateCode));
                        template.setExtendFromTemplateInfoCountry(dataItem.extendFromTemplateInfoCountry);
                        template.setCreatorAddress(dataItem.creatorAddress);
                        template.setCreatorAvatarUrl(dataItem.creatorAvatarUrl);
                        template.setCreatorBirthday(dataItem.creatorBirthday);
                        template.setCreatorCountry(dataItem.creatorCountry);
                        template.setCreatorExtendInfo(dataItem.creatorExtendInfo);
                        template.setCreatorGender(dataItem.creatorGender);
                        template.setCreatorId(dataItem.creatorId);
                        template.setCreatorLanguage(dataItem.creatorLanguage);
                        template.setCreatorName(dataItem.creatorName);
                        template.setEventFromTemplateInfo(dataItem.eventFromTemplateInfo);
                        templates.add(template);
                    }
                    // The whole list is posted at once, in response order.
                    suggestTemplates.postValue(templates);
                } else {
                    suggestTemplates.postValue(null);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // The error itself is not forwarded; observers only see null, the same as for an
                // empty response.
                suggestTemplates.postValue(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The caller supplies the Observer, so unlike fetchSuggestTemplates this method publishes
     * nothing to shared state.
     */
    public static void fetchShareWord(String templateCode, String groupCode, Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>> observer) {
        JSONObject params = new JSONObject();
        try {
            params.put("country", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            // The language comes from AppFrameworkManager rather than getCommunityLocale, and the
            // country key is named country, not countryCode.
            params.put("lang", AppFrameworkManager.getCommunityLocaleKey());
            // Null or empty codes are left out of the body instead of being sent as empty strings.
            if (!TextUtils.isEmpty(templateCode))
                params.put("templateCode", templateCode);
            if (!TextUtils.isEmpty(groupCode))
                params.put("groupCode", groupCode);
        } catch (JSONException e) {
            e.printStackTrace();
            // The method returns before any request is made, so the observer gets no callback at
            // all.
            return;
        }

        Observable<MiddleBaseDataWrapper<TemplateShareWordEntity>> observable;
        try {
            // The retry window is measured from this moment, when the chain is built, not from
            // subscription or from the first failure.
            final long startTime = System.currentTimeMillis();
            observable = ApiClient.createService(TemplateNetApi.class, "/api/rest/tc/getShareWord")
                    .getShareWord(HttpParams.createRequestBody("/api/rest/tc/getShareWord", params))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                            // retry every 3 seconds while less than 10 seconds have passed since the start
                            return observable.delay(3, TimeUnit.SECONDS).flatMap(new Function<Throwable, ObservableSource<Throwable>>() {
                                @Override
                                public ObservableSource<Throwable> apply(Throwable throwable) {
                                    // The check runs after the 3-second delay. Failures at about
                                    // 0, 3 and 6 seconds each lead to a new subscription at about
                                    // 3, 6 and 9 seconds. A failure near 9 seconds is checked at
                                    // about 12, which is past the limit, so the stream ends with
                                    // the error.
                                    if (Math.abs(System.currentTimeMillis() - startTime) < 10 * 1000) {
                                        return Observable.just(throwable);
                                    }
                                    // Emitting an error here stops the retries and passes this
                                    // last throwable to the observer's onError.
                                    return Observable.<Throwable>error(throwable);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // A failure while creating the service or the body gets no retries, because retryWhen
            // was never attached to a stream.
            AppLogger.error("MiddleProxy", e.getMessage());
            observable = Observable.error(e);
        }
        // The request runs on the IO scheduler and the observer is called on the Android main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
