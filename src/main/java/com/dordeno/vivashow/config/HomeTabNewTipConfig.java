/*
 * Holds the home tabs that should carry a "new" tip, each with a tab id, text and count, parsed
 * from remote config. getRemoteValue reads a debug or release key and returns an instance with no
 * list when getObject returns null. The getters turn nulls into an empty string, "0" or an empty
 * list, so callers need no null checks.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * home页tab 突出 new
 */
public class HomeTabNewTipConfig implements Serializable {
    public List<TabNewTip> homeTabNewTips;


    public static HomeTabNewTipConfig defaultValue() {
        return new HomeTabNewTipConfig();
    }

    public static HomeTabNewTipConfig getRemoteValue() {
        String key = "RELEASE_TAB_NEW_TIP_V_1_2_2";
        if (AppBuildFlags.TEST_MODE || AppBuildFlags.DEBUG) {
            key = "debug_tab_new_tip_v_1_2_2";
        }
        HomeTabNewTipConfig config = RemoteConfigManager.getInstance().getObject(key, HomeTabNewTipConfig.class);
        if (config == null) {
            return defaultValue();
        }
        return config;
    }

    /**
     * Public fields plus setters let entries be built or changed locally as well as parsed.
     */
    public static class TabNewTip {
        public String tabId;
        public String tipText;
        public String tipCount;

        public String getTipText() {
            return tipText == null ? "" : tipText;
        }

        public String getTabId() {
            return tabId == null ? "" : tabId;
        }

        public String getTipCount() {
            if (tipCount == null) {
                return "0"; //无数据
            }
            return tipCount;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public void setTipCount(String tipCount) {
            this.tipCount = tipCount;
        }
    }

    public List<TabNewTip> getHomeTabNewTips() {
        // A fresh list is returned when the field is null, so items added to that result are not
        // kept.
        return homeTabNewTips == null ? new ArrayList<>() : homeTabNewTips;
    }
}
