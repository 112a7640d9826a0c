/*
 * Provides the tip text about closing personalized recommendation, read from remote config under a
 * debug or release key. getRemoteValue falls back to defaultValue when the lookup returns null.
 * getCloseRecommendPopTip falls back to the built-in constant when the stored text is null or
 * empty, so callers always get non-empty text.
 */
package com.dordeno.vivashow.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class TextConfig implements Serializable {

    /**
     * Kept as a separate constant so that a payload with an empty or null tip still resolves to
     * this text; the field below starts with the same text.
     */
    private static final String DEFAULT_CLOSE_RECOMMEND_TIP = "Personalized Recommendation\n" +
            "In order to ensure the quality of the recommended content, and recommend the templates and related content that you may be interested in, we will provide you with better personalized services based on the following related necessary log information (such as click, use, save and other action information). If you are not interested in the recommended content, you may close Personalized Recommendation . This will help you achieve the control and independent decision-making for the recommended content.";

    private String closeRecommendTip = "Personalized Recommendation\n" +
            "In order to ensure the quality of the recommended content, and recommend the templates and related content that you may be interested in, we will provide you with better personalized services based on the following related necessary log information (such as click, use, save and other action information). If you are not interested in the recommended content, you may close Personalized Recommendation . This will help you achieve the control and independent decision-making for the recommended content.";

    public static TextConfig defaultValue() {
        TextConfig value = new TextConfig();
        return value;
    }

    @NonNull
    public static TextConfig getRemoteValue() {
        String key;
        if (AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) {
            key = "debug_text_config_v134";
        } else {
            key = "RELEASE_TEXT_CONFIG_V134";
        }
        TextConfig textConfig = RemoteConfigManager.getInstance().getObject(key, TextConfig.class);
        if (textConfig == null) return defaultValue();
        return textConfig;
    }

    public String getCloseRecommendPopTip() {
        // TextUtils.isEmpty treats both null and "" as empty; e.g. a payload with
        // closeRecommendTip set to "" still yields the constant.
        if (TextUtils.isEmpty(closeRecommendTip)) return DEFAULT_CLOSE_RECOMMEND_TIP;
        return closeRecommendTip;
    }

}
