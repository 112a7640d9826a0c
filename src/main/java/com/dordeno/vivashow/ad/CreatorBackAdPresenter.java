/*
 * Supplies the creator-back page settings to the shared interstitial presenter base through one
 * static instance: its preference-key prefix, ad unit list string and log source value. The config
 * lookup prefers the back-creator entry from getAdVcmConfig() and falls back to the one from
 * getAdConfig().
 */
package com.dordeno.vivashow.ad;

import com.dordeno.vivashow.config.PageBackAdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 * ClassName: com.dordeno.vivashow.ad
 * Description:
 * 博主回退弹屏广告
 * </pre>
 */
public final class CreatorBackAdPresenter extends BaseInterstitialAdPresenterHelperImpl {

    @NotNull
    public static final CreatorBackAdPresenter instance = new CreatorBackAdPresenter();

    @NotNull
    @Override
    public String getSpKeyPrefixPageName() {
        return spKeyPrefixPageName;
    }

    @NotNull
    public static final String spKeyPrefixPageName = "CREATOR_BACK";

    @Nullable
    @Override
    public PageBackAdConfig parsePageBackAdConfig(@Nullable AdAllConfig adConfigCall) {
        PageBackAdConfig pageBackAdConfig = null;
        if (adConfigCall != null && adConfigCall.getAdVcmConfig() != null) {
            pageBackAdConfig = adConfigCall.getAdVcmConfig().getBackCreatorAdConfig();
        }
        // The fallback runs only when the first source gave null, so a non-null entry from
        // getAdVcmConfig() wins; a null argument skips both branches and returns null.
        if (pageBackAdConfig == null && adConfigCall != null && adConfigCall.getAdConfig() != null) {
            pageBackAdConfig = adConfigCall.getAdConfig().getBackCreatorAdConfig();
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
    public static final String adMobKeyListStr = "YOUR_CREATOR_BACK_AD_UNIT_ID";

    @NotNull
    @Override
    public String getLogFromParamValue() {
        // Returned as a literal, with no matching static constant as the prefix and ad unit string
        // have.
        return "creator_back";
    }
}
