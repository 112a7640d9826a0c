/*
 * Reads a recommended group id and a topN count for template search from remote config, using a
 * debug or release key chosen by the build flags. It falls back to a new instance when the lookup
 * returns null, so getRemoteValue never yields null.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class TemplateSearchConfig implements Serializable {
    private String recommendGroup = "2020090217202271659";
    private int topN = 10;

    private static TemplateSearchConfig defaultValue(){
        TemplateSearchConfig value = new TemplateSearchConfig();
        return value;
    }

    public static TemplateSearchConfig getRemoteValue() {
        String key;
        if (AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) {
            key = "debug_template_search_v_4_3_5";
        } else {
            key = "RELEASE_TEMPLATE_SEARCH_V_4_3_5";
        }
        TemplateSearchConfig config = RemoteConfigManager.getInstance().getObject(key, TemplateSearchConfig.class);
        // The fallback keeps the field initializers, a topN of 10 and the built-in group id.
        if (config == null) return defaultValue();
        return config;
    }

    public String getRecommendGroup(){
        return recommendGroup;
    }

    public int getTopN() {
        return topN;
    }
}
