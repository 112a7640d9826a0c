/*
 * Contract for reading typed remote config values, layering overrides and defaults, and starting a
 * fetch whose result arrives through RemoteConfigCallback.
 */
package com.selterel.grow.remoteconfig;

import java.util.Map;

public interface RemoteConfigSource {

    boolean getBoolean(String key);

    String getString(String key);

    int getInt(String key);

    void setOverrides(Map<String, Object> defaults);

    void setDefaults(Map<String, Object> defaults);

    void setDefaultsResId(int resId);

    void setCacheExpiration(int cacheExpiration);

    void fetchAndActivate2(RemoteConfigCallback callback);
}
