/*
 * Supplies the gallery-to-editor interstitial settings to the shared presenter base class: a fixed
 * storage-key prefix, an ad unit list string and a log tag value, plus the page config chosen from
 * the remote config. It follows the same two-source lookup as the gallery-back helper, but can add
 * a build-flag default. One shared instance is exposed as a static field.
 */
package com.dordeno.vivashow.ad;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.dordeno.vivashow.config.PageBackAdConfig;
import com.dordeno.vivashow.config.RemoteAdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GalleryToEditorAdHelper extends BaseInterstitialAdPresenterHelperImpl {

    @NotNull
    public static final GalleryToEditorAdHelper instance = new GalleryToEditorAdHelper();

    @NotNull
    @Override
    public String getSpKeyPrefixPageName() {
        return spKeyPrefixPageName;
    }

    @Nullable
    @Override
    public PageBackAdConfig parsePageBackAdConfig(@Nullable AdAllConfig adAllConfig) {

        // The lookup order is getAdVcmConfig, then getAdConfig, then the flagged default. So a
        // config from either source always wins over the default.
        PageBackAdConfig adInfo = null;
        if (adAllConfig != null) {
            RemoteAdConfig adVcmConfig = adAllConfig.getAdVcmConfig();
            if (adVcmConfig != null) {
                adInfo = adVcmConfig.getGoToEditorAdConfig();
            }
        }

        if (adInfo == null) {
            if (adAllConfig != null) {
                RemoteAdConfig adConfig = adAllConfig.getAdConfig();
                if (adConfig != null) {
                    adInfo = adConfig.getGoToEditorAdConfig();
                }
            }

            // Neither source has a config: flagged builds fall back to a closed default
            if (adInfo == null && (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag)) {
                // The config is built with its no-argument constructor. Without either flag, the
                // result stays null.
                adInfo = new PageBackAdConfig();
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
    public static final String spKeyPrefixPageName = "GALLERY_TO_EDITOR";

    @NotNull
    public static final String adMobKeyListStr = "ca-app-pub-0000000000000000/2222222222";

    @NotNull
    public static final String logFromParamValue = "gallery_to_editor";

}
