/*
 * Maps error codes to error-page content (title, description, image and action) and is filled from
 * remote config as one JSON object keyed by code. getRemoteValue picks the source. Debug builds
 * get the fixed testInstance map. Other builds read a debug or release key and get an empty map
 * when getObject returns null. Callers then pass a code to handleErrorConfig, which returns null
 * for any code not in the map, so the calling page must handle that case itself.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;
import java.util.HashMap;

//错误页配置
public class ExportErrorConfig extends HashMap<String, ExportErrorConfig.ConfigBean> implements Serializable {
    /**
     * Static and mutable, so a value set here is shared by every caller in the process.
     */
    public static int mockErrCode = 0;

    public static final class ConfigBean implements Serializable {
        @SerializedName("code")
        public String code;

        @SerializedName("title")
        public String title;

        @SerializedName("des")
        public String des;

        @SerializedName("image")
        public String image;

        //取值如 "reselect"、"quit"
        @SerializedName("action")
        public String action;

        public ConfigBean(String code, String title, String des, String image, String action) {
            this.code = code;
            this.title = title;
            this.des = des;
            this.image = image;
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        public String getCode() {
            return code;
        }

        public String getDes() {
            return des;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }


    }


    public static ExportErrorConfig defaultValue() {
        return new ExportErrorConfig();
    }

    public static ExportErrorConfig getRemoteValue() {
        if (AppBuildFlags.DEBUG) {
            return testInstance();
        }
        boolean isDebug = AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG;
        String key = isDebug ? "debug_export_error_v1_1_3" : "RELEASE_EXPORT_ERROR_V1_1_3";
        ExportErrorConfig config = RemoteConfigManager.getInstance().getObject(key, ExportErrorConfig.class);
        // When getObject returns null, an empty map stands in, and every handleErrorConfig lookup
        // then yields null.
        if (config == null) {
            return defaultValue();
        }
        return config;
    }

    public static ExportErrorConfig testInstance() {
        ExportErrorConfig config = new ExportErrorConfig();
        ConfigBean bean = new ConfigBean(
                "0000",
                "错了1",
                "Do you know what's wrong with it ?",
                "https://img.example/avatar/sample.webp",
                "quit"
        );
        ConfigBean bean1 = new ConfigBean(
                "0000",
                "错了2",
                "Do you know what's wrong with it ?",
                "https://img.example/avatar/sample.webp",
                "reselect"
        );

        ConfigBean bean2 = new ConfigBean(
                "0000",
                "错了3",
                "Do you know what's wrong with it ?",
                "https://img.example/avatar/sample.webp",
                "reselect"
        );

        // Lookup uses these map keys, not the bean's code field, which is why all three entries
        // can share the same code.
        config.put("10902007", bean);
        config.put("10902008", bean1);
        config.put("11", bean2);
        return config;
    }

    /**
     * Plain HashMap lookup, so an unknown or null errCode returns null.
     */
    public ConfigBean handleErrorConfig(String errCode) {
        //如果在列表则用对应的配置
        return get(errCode);
    }


}
