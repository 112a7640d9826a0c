/*
 * Reads remote configuration values through a local override layer in front of Firebase Remote
 * Config. Every getter first looks in the static override map filled by setOverrides. Only a
 * missing key falls through to Firebase, and Firebase is read only when a default FirebaseApp
 * exists. initWithDebug sets the minimum fetch interval and the debug flag, and fetchAndActivate2
 * pulls and activates new values and reports the outcome to a callback. getObject and
 * getObjectType turn string values into objects through JsonUtils.
 */
package com.selterel.grow.remoteconfig;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager implements RemoteConfigSource {

    public static final String TAG = "RemoteConfig";

    public static final int DEFAULT_FETCH_INTERVAL_SECONDS = 3600;

    /**
     * Public and set lazily by getInstance, so code that assigns it directly replaces the shared
     * instance.
     */
    public static RemoteConfigManager instance;

    public int fetchIntervalSeconds = DEFAULT_FETCH_INTERVAL_SECONDS;
    public boolean initialized = false;
    public boolean debugMode = false;
    /**
     * Despite its name this map holds overrides, not Firebase defaults. It is static, so every
     * instance reads and replaces the same entries.
     */
    public static Map<String, Object> defaults = new HashMap<>();

    /**
     * Creates the manager on the first call and returns that same object afterwards.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    @Override
    public int getInt(String key) {
        // Worked cases: an override of Integer 5 returns 5, Double 2.9 returns 2, and "7" parses
        // to 7. An override of "abc" fails here, getString then returns the same "abc", that fails
        // too, and the result is 0. A Firebase value that is empty or not numeric also leaves 0.
        int value = 0;
        if (!defaults.isEmpty()) {
            Object overrideValue = defaults.get(key);
            if (overrideValue != null) {
                if (debugMode) {
                    new StringBuilder().append("getString key=").append(key).append("   [vcm]v=").append(overrideValue);
                }
                if (overrideValue instanceof Number) {
                    return ((Number) overrideValue).intValue();
                }
                try {
                    value = Integer.parseInt(overrideValue.toString());
                    return value;
                } catch (Exception e) {
                }
            }
        }
        // Goes through getString, so the override map is consulted again; Firebase is reached only
        // when the key has no override.
        String valueStr = getString(key);
        try {
            value = Integer.parseInt(valueStr);
        } catch (Exception e) {
        }
        if (debugMode) {
            new StringBuilder().append("getInt key=").append(key).append("   [firebase]v=").append(value);
        }
        return value;
    }

    @Override
    public void setOverrides(Map<String, Object> overrides) {
        // Clearing first makes each call a full replacement, so keys from an earlier call do not
        // survive. Values set here win over anything fetched from Firebase.
        defaults.clear();
        defaults.putAll(overrides);
    }

    @Override
    public void setDefaults(Map<String, Object> defaults) {
        // The parameter shadows the static override map, so this goes only to Firebase as in-app
        // defaults and leaves the overrides untouched. The call is asynchronous and its task is
        // not awaited.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    @Override
    public void setDefaultsResId(int resId) {
        // Passes an XML defaults resource id to Firebase, also asynchronously.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(resId);
    }

    @Override
    public void setCacheExpiration(int cacheExpiration) {
    }

    @Override
    public void fetchAndActivate2(final RemoteConfigCallback callback) {
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Success means the task finished without error. The task's Boolean
                        // result, which tells whether new values were activated, is not read, so
                        // true is reported even when nothing changed.
                        if (task.isSuccessful()) {
                            // Fetch data from Firebase Remote Config and update local data
                            FirebaseRemoteConfig.getInstance().fetchAndActivate();
                            // Callback notification has update
                            if (callback != null) {
                                callback.onFetchComplete(true);
                            }
                        } else {
                            // Callback notification not updated
                            if (callback != null) {
                                // Fetch or activation failure reaches the callback as false. A
                                // null callback just skips the notification in both branches.
                                callback.onFetchComplete(false);
                            }
                        }
                    }
                });
    }

    @Nullable
    public <T> T getObject(String key, Class<T> cls) {
        // Returns null when the value is empty, including when Firebase is not set up, or when
        // Gson cannot parse it into cls.
        String jsonStr = getString(key);
        if (debugMode) {
            new StringBuilder().append("key=").append(key).append("   v=").append(jsonStr);
        }
        return JsonUtils.fromJson(jsonStr, cls);
    }

    @Override
    public boolean getBoolean(String key) {
        if (!defaults.isEmpty()) {
            Object overrideValue = defaults.get(key);
            if (overrideValue != null) {
                if (debugMode) {
                    new StringBuilder().append("getString key=").append(key).append("   [vcm]v=").append(overrideValue);
                }
                // A non-Boolean override is parsed by Boolean.valueOf on its text, so "TRUE" gives
                // true but "1" or "yes" give false.
                if (overrideValue instanceof Boolean) {
                    return (boolean) overrideValue;
                }
                return Boolean.valueOf(overrideValue.toString());
            }
        }
        boolean value;
        // Without a default FirebaseApp the answer is false rather than an exception.
        if (isFirebaseAppInit()) {
            value = FirebaseRemoteConfig.getInstance().getBoolean(key);
        } else {
            value = false;
        }
        if (debugMode) {
            new StringBuilder().append("getString key=").append(key).append("   [firebase]v=").append(value);
        }
        return value;
    }

    @Override
    public String getString(String key) {
        if (!defaults.isEmpty()) {
            Object overrideValue = defaults.get(key);
            if (overrideValue != null) {
                if (debugMode) {
                    new StringBuilder().append("getString key=").append(key).append("   [vcm]v=").append(overrideValue);
                }
                // Non-String overrides come back through toString, for example Integer 5 becomes
                // "5", which getInt and getObject then parse.
                if (overrideValue instanceof String) {
                    return (String) overrideValue;
                }
                return overrideValue.toString();
            }
        }
        // This is an empty string, not null, when Firebase is not initialized, so callers can
        // parse the result without a null check.
        String value = "";
        if (isFirebaseAppInit()) {
            value = FirebaseRemoteConfig.getInstance().getString(key);
        }
        if (debugMode) {
            if (!isFirebaseAppInit()) {
                new StringBuilder().append("getString key=").append(key)
                        .append("   [firebase] => NOT isFirebaseAppInit !!!");
            }
            new StringBuilder().append("getString key=").append(key).append("   [firebase]v=").append(value);
        }
        return value;
    }

    /**
     * TypeToken carries generic types, such as a list of objects, that a Class cannot express. The
     * null rules are the same as for getObject.
     */
    public <T> T getObjectType(final String key, final TypeToken typeToken) {
        String value = getString(key);
        return JsonUtils.fromJsonType(value, typeToken);
    }


    public void init(Application application) {
        // Production entry point, with a 600-second minimum fetch interval.
        initWithDebug(application, false);
    }

    /**
     * Settings are applied asynchronously through setConfigSettingsAsync. In debug the minimum
     * fetch interval is 10 seconds instead of 600.
     */
    public void initWithDebug(Application application, boolean debug) {
        if (debug) {
            fetchIntervalSeconds = 0;
        }
        debugMode = debug;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(debug ? 10 : 600)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);

    }

    /**
     * FirebaseApp.getInstance throws when no default app exists, so any exception counts as not
     * initialized. The getters use this check before touching FirebaseRemoteConfig.
     */
    public final boolean isFirebaseAppInit() {
        try {
            if (FirebaseApp.getInstance() != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
