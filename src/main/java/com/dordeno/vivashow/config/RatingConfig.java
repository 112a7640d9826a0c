/*
 * Texts and day step for the rating prompt, read from remote config under a debug or release key.
 * When getObject returns null, the field defaults apply: step 1 plus the English title and text.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class RatingConfig implements Serializable {

    /**
     * 天数步长，到 day step 展示rating
     */
    public int dayStep = 1;

    public String rateTitle = "Rate your experience";
    public String rateText = "Show your love by giving us 5 stars";

    public static RatingConfig defaultValue() {
        return new RatingConfig();
    }

    /**
     * Never null, because the null case is replaced by a fresh default instance.
     */
    @NonNull
    public static RatingConfig getRemoteValue() {
        String key = "RELEASE_RATING_CONFIG_V_4_2_2";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_rating_config_v_4_2_2";
        }
        RatingConfig config = RemoteConfigManager.getInstance().getObject(key, RatingConfig.class);
        if (config == null) {
            return defaultValue();
        }
        return config;
    }

    public int getDayStep() {
        return dayStep;
    }

    public String getRateText() {
        return rateText;
    }

    public String getRateTitle() {
        return rateTitle;
    }

}
