/*
 * Recommendation page settings read from remote config. Each static helper calls getRemoteValue
 * anew, so every call reads the debug or release key again and falls back to the field defaults
 * when getObject returns null. This class caches no value.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

/**
 * 推荐页配置
 */
public class RecommendConfig implements Serializable {

    @SerializedName("needClearExpose")
    private String needClearExpose = "true"; //是否清空expose

    @SerializedName("relationTemplatesCount")
    private int relationTemplatesCount = 6; //关联模板展示的个数

    @SerializedName("checkUserIsNew")
    private int checkUserIsNew = 1;

    public static RecommendConfig defaultValue() {
        return new RecommendConfig();
    }

    public static int getCheckUserIsNew() {
        return getRemoteValue().checkUserIsNew;
    }

    public static int getRelationTemplatesCount() {
        return getRemoteValue().relationTemplatesCount;
    }


    @NonNull
    public static RecommendConfig getRemoteValue() {
        String key = "RELEASE_RECOMMEND_CONFIG";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_recommend_config";
        }
        RecommendConfig config = RemoteConfigManager.getInstance().getObject(key, RecommendConfig.class);
        if (config == null) {
            return defaultValue();
        }
        return config;
    }

    public static boolean needClearExpose() {
        return "true".equalsIgnoreCase(getRemoteValue().needClearExpose);
    }

}
