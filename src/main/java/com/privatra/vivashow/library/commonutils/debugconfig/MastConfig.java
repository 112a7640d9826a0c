/*
 * Holds debug network settings (three hosts, an HTTP logging switch, and a proxy host and port)
 * plus a nested MastRemoteConfig. DebugConfigManager serializes the whole object with Gson, so
 * each field name is its JSON key and renaming a field loses the stored value on the next load.
 * Gson builds the object through the no-argument constructor, so keys missing from stored JSON
 * keep the initial values given here.
 */
package com.privatra.vivashow.library.commonutils.debugconfig;

import java.io.Serializable;

public class MastConfig implements Serializable {
    private String baseHost = "http://api.host.example";
    private String templateHost = "http://media.host.example";
    private String supportHost = "http://media.host.example";
    /**
     * Serialized under the key isOpenHttpLog, not the name of its getter or setter.
     */
    private boolean isOpenHttpLog = false;
    /**
     * Empty strings are the defaults. The port is kept as a string and is not checked as a number
     * here.
     */
    private String proxyHost = "";
    private String proxyPort = "";

    /**
     * Starts non-null so a new config always has a remote config to return from getRemoteConfig. A
     * stored JSON can still replace it, null included.
     */
    private MastRemoteConfig mastRemoteConfig = new MastRemoteConfig();

    public String getBaseHost() {
        return baseHost;
    }

    public MastRemoteConfig getMastRemoteConfig() {
        return mastRemoteConfig;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public String getSupportHost() {
        return supportHost;
    }

    public String getTemplateHost() {
        return templateHost;
    }

    public boolean isOpenHttpLog() {
        return isOpenHttpLog;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    /**
     * Accepts null as given, so getMastRemoteConfig then returns null.
     */
    public void setMastRemoteConfig(MastRemoteConfig mastRemoteConfig) {
        this.mastRemoteConfig = mastRemoteConfig;
    }

    public void setOpenHttpLog(boolean openHttpLog) {
        isOpenHttpLog = openHttpLog;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setSupportHost(String supportHost) {
        this.supportHost = supportHost;
    }

    public void setTemplateHost(String templateHost) {
        this.templateHost = templateHost;
    }
}
