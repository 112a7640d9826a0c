/*
 * Supplies the search-cancel page settings to the shared interstitial presenter base through one
 * static instance: its preference-key prefix, ad unit list string and log source value, each kept
 * as a public constant. The config lookup prefers the search-cancel entry from getAdVcmConfig()
 * and falls back to the one from getAdConfig().
 */
package com.dordeno.vivashow.ad;

import com.dordeno.vivashow.config.PageBackAdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 * ClassName: com.dordeno.vivashow.ad
 * Description:
 * 搜索回退弹屏广告
 * </pre>
 */
public final class SearchBackAdPresenter extends BaseInterstitialAdPresenterHelperImpl {

    @NotNull
    public static final SearchBackAdPresenter instance = new SearchBackAdPresenter();
    @NotNull
    public static final String spKeyPrefixPageName = "SEARCH_CLICK_CANCEL";

    @NotNull
    @Override
    public String getSpKeyPrefixPageName() {
        return spKeyPrefixPageName;
    }

    @Nullable
    @Override
    public PageBackAdConfig parsePageBackAdConfig(@Nullable AdAllConfig adConfigCall) {
        PageBackAdConfig pageBackAdConfig = null;
        if (adConfigCall != null && adConfigCall.getAdVcmConfig() != null) {
            pageBackAdConfig = adConfigCall.getAdVcmConfig().getSearchCancelAdConfig();
        }
        // The fallback runs only when the first source gave null, so a non-null entry from
        // getAdVcmConfig() wins; a null argument skips both branches and returns null.
        if (pageBackAdConfig == null && adConfigCall != null && adConfigCall.getAdConfig() != null) {
            pageBackAdConfig = adConfigCall.getAdConfig().getSearchCancelAdConfig();
        }
        return pageBackAdConfig;
    }

    @NotNull
    @Override
    public String getAdMobKeyListStr() {
        return adMobKeyListStr;
    }

    /**
     * 使用 Admob
     */
    @NotNull
    public static final String adMobKeyListStr = "YOUR_SEARCH_BACK_AD_UNIT_ID";

    @NotNull
    @Override
    public String getLogFromParamValue() {
        // The log value search_cancel differs from the preference prefix SEARCH_CLICK_CANCEL, so
        // the two are not interchangeable.
        return logFromParamValue;
    }

    /**
     * 日志中 from 参数的取值
     */
    @NotNull
    public static final String logFromParamValue = "search_cancel";


}
