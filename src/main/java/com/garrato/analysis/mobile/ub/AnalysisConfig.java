/*
 * A plain settings holder passed to AnalysisManager.init; its fields are public and unchecked, so
 * unset strings stay null and numbers 0. EventHelper.fillBaseFields copies appId, appChnId,
 * subChnId, openSDKName, languageId and customUxip into every event, and AnalysisManager checks
 * enabled before queuing.
 */
package com.garrato.analysis.mobile.ub;

/**
 * Start settings of the analytics SDK (app and channel ids, environment, language).
 */
public class AnalysisConfig {
    public String appId;
    public boolean release;
    public String appChnId;
    public String subChnId;
    public boolean domainSwitch;
    public String openSDKName;
    /**
     * Copied unchanged into each event's language_id.
     */
    public int languageId;
    /**
     * Sent with each event as its uxip field.
     */
    public String customUxip;
    /** Events are collected only while this is on. */
    public boolean enabled = true;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public void setAppChnId(String appChnId) {
        this.appChnId = appChnId;
    }

    public void setSubChnId(String subChnId) {
        this.subChnId = subChnId;
    }

    public void setDomainSwitch(boolean domainSwitch) {
        this.domainSwitch = domainSwitch;
    }

    public void setOpenSDKName(String openSDKName) {
        this.openSDKName = openSDKName;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setCustomUxip(String customUxip) {
        this.customUxip = customUxip;
    }
}
