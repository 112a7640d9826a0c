/*
 * Remote settings for rewriting image URLs on one resource host, and for the device year class at
 * which startup animation stops. getRemoteConfig reads a debug or release key. When getObject
 * returns null, debug and test builds get openYearClass 2019 and other builds get the field
 * defaults. isSupportImage and processImageUrl fetch the config again on every call.
 */
package com.dordeno.vivashow.config;

import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class ImageProcessConfig implements Serializable {

    public String open = "open";
    public int openYearClass = 2013;
    /**
     * Suffix appended to matching webp URLs. An empty value turns rewriting off.
     */
    public String format = "?x-oss-process=image/format,jpg";
    public String bucketKey = "mast-rc.vllresource.com";


    public static ImageProcessConfig getRemoteConfig() {
        String key = "RELEASE_IMAGE_PROCESS_CONFIG";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_image_process_config";
        }
        ImageProcessConfig config = RemoteConfigManager.getInstance().getObject(key, ImageProcessConfig.class);
        if (config == null) {
            if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
                return getTestValue();
            }
            config = new ImageProcessConfig();
        }
        return config;
    }

    private static ImageProcessConfig getTestValue() {
        ImageProcessConfig config = new ImageProcessConfig();
        config.openYearClass = 2019;
        return config;
    }


    public boolean isOpen() {
        return "open".equalsIgnoreCase(open);
    }

    //是否需要处理统一的格式
    public static boolean isSupportImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(getRemoteConfig().bucketKey);
    }


    //处理资源域名下 webp 图片的格式
    public static String processImageUrl(String imgUrl) {
        ImageProcessConfig config = getRemoteConfig();
        if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(config.format)) {
            return imgUrl;
        }
        if (!imgUrl.contains(config.bucketKey)) {
            return imgUrl;
        }
        // Only the end of the URL is checked. For example, a host-matching URL ending in ".webp"
        // gets the suffix appended; the result no longer ends in webp, so a repeated call leaves
        // it unchanged. Mixed case such as "Webp" is not matched.
        if (imgUrl.endsWith("webp") || imgUrl.endsWith("WEBP")) {
            if (imgUrl.endsWith(config.format)) {
                return imgUrl;
            }
            return imgUrl + config.format;
        } else {
            return imgUrl;
        }
    }

    /**
     * 返回启动时停止动画渲染的yearClass,
     */
    public int getStopAnimYearClass() {
        if (isOpen()) {
            return openYearClass;
        } else {
            // Callers receive -2 whenever open is anything other than "open", in any case.
            return -2; //disable
        }
    }
}
