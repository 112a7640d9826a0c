/*
 * Holds optional link overrides from remote config. Each getter takes the caller's default and
 * returns it when the remote field is null or empty. getRemoteConfig uses a debug or release key
 * chosen by the build flags and returns a blank instance when the lookup returns null, so every
 * getter then yields its default.
 */
package com.dordeno.vivashow.config;

import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class URLConfig implements Serializable {

    private String becomeCreator;
    private String privacy;
    private String rules;
    private String agreement;
    private String openBecomeCreator;
    private String editFeedback;
    private String saverFeedback;
    private String shareApp;

    public String getAgreement(String defaultUrl) {
        return TextUtils.isEmpty(agreement) ? defaultUrl : agreement;
    }

    public String getBecomeCreator(String defaultUrl) {
        return TextUtils.isEmpty(becomeCreator) ? defaultUrl : becomeCreator;
    }

    public String getEditFeedback(String defaultUrl) {
        return TextUtils.isEmpty(editFeedback) ? defaultUrl : editFeedback;
    }

    public String getPrivacy(String defaultUrl) {
        return TextUtils.isEmpty(privacy) ? defaultUrl : privacy;
    }

    public String getRules(String defaultUrl) {
        return TextUtils.isEmpty(rules) ? defaultUrl : rules;
    }

    public String getSaverFeedback(String defaultUrl) {
        return TextUtils.isEmpty(saverFeedback) ? defaultUrl : saverFeedback;
    }

    public String getShareApp(String defaultUrl) {
        return TextUtils.isEmpty(shareApp) ? defaultUrl : shareApp;
    }

    public boolean isOpenBecomeCreator(boolean isOpen) {
        // An empty value defers to the caller's isOpen. Any other value is true only for "open"
        // ignoring case; e.g. "OPEN" gives true, while "close" or "yes" gives false whatever
        // isOpen is.
        return TextUtils.isEmpty(openBecomeCreator) ? isOpen : "open".equalsIgnoreCase(openBecomeCreator);
    }

    public static URLConfig getRemoteConfig() {
        String key;
        if (AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) {
            key = "debug_url_config";
        } else {
            key = "RELEASE_URL_CONFIG";
        }
        URLConfig v = RemoteConfigManager.getInstance().getObject(key, URLConfig.class);
        if (v == null) {
            // All fields stay null here, which each getter treats as unset.
            return new URLConfig();
        }
        return v;
    }
}
