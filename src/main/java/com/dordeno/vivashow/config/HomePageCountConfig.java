/*
 * Page sizes for the home feed, kept as strings and read from remote config under a debug or
 * release key. An empty instance is used when getObject returns null.
 */
package com.dordeno.vivashow.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class HomePageCountConfig implements Serializable {


    /**
     * Has no initializer, so an instance without this value reports "50" through getPageCount.
     */
    private String pageCount;
    private String realTimePageCount = "10";


    public static HomePageCountConfig defaultValue() {
        return new HomePageCountConfig();
    }

    @NonNull
    public static HomePageCountConfig getRemoteValue() {
        String key = "RELEASE_HOME_PAGE_COUNT_V_1_2_2";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_home_page_count_v_1_2_2";
        }
        HomePageCountConfig config = RemoteConfigManager.getInstance().getObject(key, HomePageCountConfig.class);
        if (config == null) {
            return defaultValue();
        }
        return config;
    }


    public String getPageCount() {
        if (pageCount == null) {
            return "50";
        }
        return pageCount;
    }

    public String getRealTimePageCount() {
        // Unlike getPageCount, an empty string also falls back here. Because the field starts as
        // "10", "20" appears only when the stored value is null or empty.
        if (TextUtils.isEmpty(realTimePageCount)) {
            return "20";
        }
        return realTimePageCount;
    }
}
