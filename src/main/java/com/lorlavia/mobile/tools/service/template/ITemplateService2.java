/*
 * Service contract for template data. It loads config and assets, requests package and template
 * lists over the network, downloads templates, serves lists and single templates, and posts action
 * and exposure reports. Network work answers through callbacks (RetrofitCallback,
 * ITemplatePackageListener, TemplateRefreshListener, HomeTemplateRefreshListener,
 * TemplateDownloadListener). The getVidTemplateList overloads and the ttid and path lookups return
 * values directly. Lists are keyed either by a numeric group id or by TemplateListType.
 */
package com.lorlavia.mobile.tools.service.template;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.RetrofitCallback;

import java.util.List;

import org.json.JSONObject;

public interface ITemplateService2 extends IBaseService {

    void getTemplateConfig(List<String> bgAudios, List<String> hdAudios, RetrofitCallback<TemplateConfig> callback);


    void initAssets(Application application, boolean enableReport, AssetManager assets);

    void checkUpLocalTemplateDB();

    void requestTemplatePackageList(String subGroupID, String language, ITemplatePackageListener callback);

    /**
     * Same as the two-argument form plus a boxed Boolean vip argument, which, being an object, can
     * be passed as null.
     */
    void requestTemplatePackageList(String templateGroupID, String language, Boolean vip, ITemplatePackageListener callback);

    void getVidTemplateAsync(String ttid, String templateMode, String language, RetrofitCallback<VidTemplate> callback);

    /**
     * Adds a leading boxed Boolean isAvailable to the four-argument form; the remaining parameters
     * keep the same order.
     */
    void getVidTemplateAsync(Boolean isAvailable, String ttid, String templateMode, String language, RetrofitCallback<VidTemplate> callback);

    void refreshTemplateList(long templateGroupID, TemplateRefreshListener listener);

    void refreshTemplateList(TemplateListType type, TemplateRefreshListener listener);

    void requestTemplateList(TemplateListType type, TemplateRefreshListener listener);

    /**
     * Many same-typed neighbours (several ints, booleans and Strings in a row) mean swapped
     * arguments still compile. The answer arrives through HomeTemplateRefreshListener, whose
     * success callback also carries a subTCID and a requestNextPage flag.
     */
    void refreshTemplateList(long subTCID, boolean requestNextPage, String templateMode, int sysFlag, int pageIndex, int pageSize, boolean city, boolean zj, String countryCode, int businessType, int statusType, long lastID, boolean border, long width, int height, List<String> indicators, boolean hdTemplate, String domestic, String slotNum, String engineVersion, HomeTemplateRefreshListener listener);

    /**
     * Progress, completion, unzip and failure for this download are reported through
     * TemplateDownloadListener.
     */
    void download(VidTemplate vidTemplate, TemplateDownloadListener listener);

    List<VidTemplate> getVidTemplateList(long subTCID);

    List<VidTemplate> getVidTemplateList(long subTCID, boolean isRefresh);

    List<VidTemplate> getVidTemplateList(TemplateListType type);

    List<VidTemplate> getVidTemplateList(TemplateListType type, boolean isRefresh);

    VidTemplate getVidTemplateByTtidLong(long ttidLong);

    VidTemplate getVidTemplateByPath(String path);

    Bitmap getTemplateThumbnail(VidTemplate vidTemplate, int width, int height);

    void openTest(Context context);

    /**
     * This overload reports one ttid with a type, where from and fromPos may be null; the next
     * overload reports a batch of ttids under one from value.
     */
    void postActionReport(@NonNull String ttid, @NonNull String type, @Nullable String from, @Nullable String fromPos, int subTcid);

    void postActionReport(String from, @NonNull List<String> ttids);

    void postTemplateExpose(JSONObject jsonObject);

    void clearRamCache();

    int updateVidTemplate(VidTemplate template);

    void saveTemplate(VidTemplate template);

    /**
     * Interface field, so it is implicitly public static final with the value -1.
     */
    int TEMPLATE_NO_GROUP_CODE = -1;
}
