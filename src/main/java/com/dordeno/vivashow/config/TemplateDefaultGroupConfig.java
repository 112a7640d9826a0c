/*
 * Supplies default template group ids for new and old users from remote config, each gated by its
 * own switch. A group id is handed out only when its switch reads "open" ignoring case; otherwise
 * the getter returns an empty string. getRemoteValue falls back to defaultValue only in test or
 * debug builds, so in release builds it returns null whenever the lookup does, and callers must
 * check for that.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class TemplateDefaultGroupConfig implements Serializable {

    private String newUserSwitch = "close";
    private String oldUserSwitch = "close";
    private String oldDefaultGroupId = "202003241530112957";//旧用户默认分组ID
    private String newDefaultGroupId = "202001081934571845";//新用户默认分组ID

    public static TemplateDefaultGroupConfig defaultValue() {
        TemplateDefaultGroupConfig config = new TemplateDefaultGroupConfig();

        return config;
    }

    public static TemplateDefaultGroupConfig getRemoteValue(){
        String key;
        if (AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) {
            key = "debug_default_temp_group_v_4_2_1";
        } else {
            key = "RELEASE_DEFAULT_TEMP_GROUP_V_4_2_1";
        }
        TemplateDefaultGroupConfig config = RemoteConfigManager.getInstance().getObject(key, TemplateDefaultGroupConfig.class);
        // The fallback needs both a debug or test build and a null lookup; e.g. a release build
        // with nothing stored returns null, while a debug build with nothing stored returns an
        // instance whose two switches are "close".
        if ((AppBuildFlags.TEST_BUILD || AppBuildFlags.DEBUG) && config == null) return defaultValue();
        return config;
    }

    public boolean isOpenNew() {
        return "open".equalsIgnoreCase(newUserSwitch);
    }

    public boolean isOpenOld() {
        return "open".equalsIgnoreCase(oldUserSwitch);
    }

    /**
     * An empty string, not null, signals that the new-user default is off, so callers can test the
     * result with isEmpty.
     */
    public String getNewUserDefaultGroupId(){
        if (isOpenNew()) {
            return newDefaultGroupId;
        }
        return "";
    }

    public String getOldUserDefaultGroupId(){
        if (isOpenOld()) {
            return oldDefaultGroupId;
        }
        return "";
    }

    /**
     * Each setter can change a switch or id after the config has been loaded, which changes what
     * the matching getter returns next.
     */
    public void setNewUserSwitch(String newUserSwitch) {
        this.newUserSwitch = newUserSwitch;
    }

    public void setNewDefaultGroupId(String newDefaultGroupId) {
        this.newDefaultGroupId = newDefaultGroupId;
    }

    public void setOldDefaultGroupId(String oldDefaultGroupId) {
        this.oldDefaultGroupId = oldDefaultGroupId;
    }

    public void setOldUserSwitch(String oldUserSwitch) {
        this.oldUserSwitch = oldUserSwitch;
    }
}
