/*
 * Holds two A/B switches with their texts, a template group id and a maximum count, fetched from
 * remote config under a key chosen by build type. The field defaults keep both cases closed.
 * defaultValue() instead opens both, sets a group id and keeps maxTimes at 20.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class CreateUserToTemplateConfig implements Serializable {

    private String openA = "close";
    private String openB = "close";

    private String textA = "A case 的文字描述";
    private String textB = "B case 的文字描述";

    private String templateGroupId = "";

    private int maxTimes = 20;

    public static CreateUserToTemplateConfig defaultValue() {
        CreateUserToTemplateConfig config = new CreateUserToTemplateConfig();
        config.openA = "open";
        config.openB = "open";
        config.templateGroupId = "202001081932211507";
        config.maxTimes = 20;
        return config;
    }

    /**
     * Only test or debug builds replace a null lookup with defaultValue(). Other builds return the
     * lookup result as is, so callers must handle null.
     */
    public static CreateUserToTemplateConfig getRemoteValue() {
        CreateUserToTemplateConfig config = RemoteConfigManager.getInstance().getObject(
                !AppBuildFlags.IS_TEST && !AppBuildFlags.IS_DEBUG ? "RELEASE_CREATOR_TO_TEMPLATE_V_4_2_1" : "debug_creator_to_template_v_4_2_1",
                CreateUserToTemplateConfig.class);
        if (AppBuildFlags.IS_TEST || AppBuildFlags.IS_DEBUG) {
            if (config == null) {
                return defaultValue();
            }
        }
        return config;
    }

    public boolean isOpenA() {
        // The match ignores case, so "open", "Open" and "OPEN" all count; null counts as closed.
        return "OPEN".equalsIgnoreCase(openA);
    }

    public boolean isOpenB() {
        return "OPEN".equalsIgnoreCase(openB);
    }

    public String getTextA() {
        return textA;
    }

    public String getTextB() {
        return textB;
    }

    public String getTemplateGroupId() {
        return templateGroupId;
    }

    public int getMaxTimes() {
        return maxTimes;
    }
}
