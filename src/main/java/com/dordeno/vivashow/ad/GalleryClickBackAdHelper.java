/*
 * Supplies the gallery-back interstitial settings to the shared presenter base class: a fixed
 * storage-key prefix, an ad unit list string and a log tag value, plus the page config picked from
 * the remote config. One shared instance is exposed as a static field.
 */
package com.dordeno.vivashow.ad;

import com.dordeno.vivashow.config.PageBackAdConfig;
import com.dordeno.vivashow.config.RemoteAdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GalleryClickBackAdHelper extends BaseInterstitialAdPresenterHelperImpl {

    @NotNull
    public static final GalleryClickBackAdHelper instance = new GalleryClickBackAdHelper();

    @NotNull
    @Override
    public String getSpKeyPrefixPageName() {
        return spKeyPrefixPageName;
    }

    @Nullable
    @Override
    public PageBackAdConfig parsePageBackAdConfig(@Nullable AdAllConfig adAllConfig) {
        // Prefers the gallery-back config from getAdVcmConfig and reads getAdConfig only when the
        // first gives null. A null argument, or no config in either source, returns null.
        PageBackAdConfig adInfo = null;
        if (adAllConfig != null) {
            RemoteAdConfig adVcmConfig = adAllConfig.getAdVcmConfig();
            if (adVcmConfig != null) {
                adInfo = adVcmConfig.getGalleryBackAdConfig();
            }
        }

        // This fallback also runs when the first source exists but has no gallery-back entry.
        if (adInfo == null) {
            if (adAllConfig != null) {
                RemoteAdConfig adConfig = adAllConfig.getAdConfig();
                if (adConfig != null) {
                    adInfo = adConfig.getGalleryBackAdConfig();
                }
            }
        }
        return adInfo;
    }

    @NotNull
    @Override
    public String getAdMobKeyListStr() {
        return adMobKeyListStr;
    }

    @NotNull
    @Override
    public String getLogFromParamValue() {
        return logFromParamValue;
    }

    @NotNull
    public static final String spKeyPrefixPageName = "GALLERY_CLICK_BACK";

    @NotNull
    public static final String adMobKeyListStr = "ca-app-pub-0000000000000000/1111111111";

    @NotNull
    public static final String logFromParamValue = "gallery_back";

}
