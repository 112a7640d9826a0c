/*
 * Keeps one process-wide MastConfig, built lazily from shared preferences where it is stored as
 * Gson JSON under SP_KEY and written back by saveToPrefs. getConfig and getRemoteConfig load it on
 * first use. reset drops the cached copy so the next read loads it again.
 */
package com.privatra.vivashow.library.commonutils.debugconfig;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.Gson;
import com.privatra.vivashow.library.commonutils.PrefUtils;

public class DebugConfigManager {
    public static final String SP_KEY = "mAstDebugConfigSpKey";
    public static MastConfig instance;

    public static void reset(){
        instance = null;
    }
    public static MastConfig getConfig() {
        if (instance == null) {
            loadFromPrefs();
        }
        return instance;
    }

    public static MastRemoteConfig getRemoteConfig() {

        if(instance == null){
            loadFromPrefs();
        }
        return instance.getMastRemoteConfig();
    }

    public static void loadFromPrefs() {
        if (instance == null) {
            instance = new MastConfig();
        }
        String jsonString = PrefUtils.getString(ContextHolder.getContext(), SP_KEY, "");
        if (jsonString != null && !jsonString.isEmpty()) {
            // Stored JSON replaces the default instance wholesale. With nothing stored, the fresh
            // MastConfig defaults from the line above remain.
            instance = new Gson().fromJson(jsonString, MastConfig.class);
        }
    }

    public static void saveToPrefs(MastConfig config) {
        // A null config leaves the stored preference untouched.
        if (config == null) {
            return;
        }
        String jsonString = new Gson().toJson(config);
        PrefUtils.putString(ContextHolder.getContext(), SP_KEY, jsonString);
    }
}
