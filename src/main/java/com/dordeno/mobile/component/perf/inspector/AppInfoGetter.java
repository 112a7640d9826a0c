/*
 * The host app implements this interface for the crash, ANR and block packers. The default methods
 * work out the rest from the required getters or from shared state.
 */
package com.dordeno.mobile.component.perf.inspector;

/**
 * The app facts written into crash, ANR and block reports. The app gives the first eleven;
 * the report's device id and user id are the app's device id and user id.
 */
public interface AppInfoGetter {
    String getPlatform();

    String getChannel();

    String getUserId();

    String getDeviceId2();

    String getBuildVersion();

    String getCountryCode();

    String getLanguage();

    String getVersionCode();

    String getVersionName();

    String getProjectPath();

    String getAdId();

    default String getDuid() {
        return getDeviceId2();
    }

    default String getAuid() {
        return getUserId();
    }

    default String getAppId() {
        // The app id is the same device id as getDuid.
        return getDeviceId2();
    }

    default String getEngineVersion() {
        // The defaults below give an empty string whenever the app doesn't override them.
        return "";
    }

    default String getSign() {
        return "";
    }

    default String getAppState() {
        // Reads AppStateMonitor's count of started activities, so it says "background" until an
        // activity starts after init.
        return AppStateMonitor.INSTANCE.isAppForeground() ? "foreground" : "background";
    }

    default String getExtraString() {
        return "";
    }
}
