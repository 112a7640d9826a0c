/*
 * Answers, from a remotely delivered TemplateOrderConfig, whether a template group is hot, its
 * place config, two counts and a new-user switch. Each query loads the config first and falls back
 * to false, 0 or the default place config when it is missing.
 */
package com.dordeno.vivashow.home.viewmodel;

import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.dordeno.vivashow.config.TemplateOrderConfig;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

public enum HotTemplateHelper {
    INSTANCE;

    public TemplateOrderConfig config;

    private void initConfig() {
        // Cached in the enum singleton once fetched; while the remote value stays null, each query
        // tries again. Either build flag selects the debug key.
        if (config == null) {
            config = RemoteConfigManager.getInstance().getObject(AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag ? "debug_template_topn_v_4_2_0" : "RELEASE_TEMPLATE_TOPN_V_4_2_0", TemplateOrderConfig.class);
        }
        // Only under pendingFlag does a missing remote value give way to built-in test values.
        if (config == null && AppBuildFlags.pendingFlag) {
            config = TemplateOrderConfig.testValue();
        }
    }


    public boolean isHotGroup(String groupCode) {
        if (TextUtils.isEmpty(groupCode)) {
            return false;
        }
        initConfig();
        if (config == null) {
            return false;
        }
        if (!config.isOpen()) {
            return false;
        }
        return config.getHotTemplates().containsKey(groupCode);
    }

    public int getN1() {
        initConfig();
        return null == config ? 0 : config.getN1();
    }

    public int getN2() {
        initConfig();
        return null == config ? 0 : config.getN2();
    }

    public TemplateOrderConfig.PlaceConfig getTopNConfig(String groupCode) {
        if (TextUtils.isEmpty(groupCode)) {
            return TemplateOrderConfig.PlaceConfig.defaultValue();
        }
        initConfig();
        if (config == null) {
            return TemplateOrderConfig.PlaceConfig.defaultValue();
        }
        // Unlike isHotGroup, this does not consult isOpen, so a closed config still returns its
        // stored place.
        TemplateOrderConfig.PlaceConfig placeConfig = config.getHotTemplates().get(groupCode);
        return placeConfig == null ? TemplateOrderConfig.PlaceConfig.defaultValue() : placeConfig;
    }

    public boolean isOpenNewUserPlanC() {
        initConfig();
        return config != null && config.isOpenNewUserPlanC();
    }
}
