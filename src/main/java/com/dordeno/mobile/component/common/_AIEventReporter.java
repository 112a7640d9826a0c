/*
 * Each method builds a fresh string map from its arguments and hands it to
 * UserBehaviorLog.onAliEvent under a fixed event name. Nothing is buffered or returned. The two
 * platform-check methods share one event name and differ only in the "result" value, so a consumer
 * filters on that key.
 */
package com.dordeno.mobile.component.common;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.List;

/**
 * Analytics events of the AI components: a client that fails to start, a model download that
 * fails or succeeds, and the server's platform check.
 */
public class _AIEventReporter {
    public static final String EVENT_INIT_FAIL = "Dev_Event_ALG_Init_Fail";
    public static final String EVENT_DOWNLOAD_FAIL = "Dev_Event_ALG_Download_Fail";
    public static final String EVENT_DOWNLOAD_SUCCESS = "Dev_Event_ALG_Download_Success";
    public static final String EVENT_PLAT_CHECK = "Dev_Event_ALG_Platform_Check";

    public static void reportALGInitFail(int aiType, int errorCode, String msg, String modelPath) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns every argument into text, so a null msg or path becomes "null" and
        // the map never holds null values.
        params.put("aiType", String.valueOf(aiType));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", String.valueOf(msg));
        params.put("modelPath", String.valueOf(modelPath));
        UserBehaviorLog.onAliEvent(EVENT_INIT_FAIL, params);
    }

    /**
     * Device fields come from the caller: brand, model and osVersion as strings, and sdkInt as an
     * int level.
     */
    public static void reportALGDownloadFail(int errorCode, String msg, int algoType, int platform, int accuracy,
                                             String version, String url, String brand, String model,
                                             String osVersion, int sdkInt) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", String.valueOf(msg));
        params.put("algoType", String.valueOf(algoType));
        params.put("platform", String.valueOf(platform));
        params.put("accuracy", String.valueOf(accuracy));
        params.put("version", String.valueOf(version));
        params.put("url", String.valueOf(url));
        params.put("brand", String.valueOf(brand));
        params.put("model", String.valueOf(model));
        params.put("osVersion", String.valueOf(osVersion));
        params.put("sdkInt", String.valueOf(sdkInt));
        // Every argument is sent, even when version or url is null, so each event carries the same
        // eleven keys.
        UserBehaviorLog.onAliEvent(EVENT_DOWNLOAD_FAIL, params);
    }

    /**
     * Carries no device fields and no error code, only the model's identity and its url.
     */
    public static void reportALGDownloadSuccess(int algoType, int platform, int accuracy, String version, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("algoType", String.valueOf(algoType));
        params.put("platform", String.valueOf(platform));
        params.put("accuracy", String.valueOf(accuracy));
        params.put("version", String.valueOf(version));
        params.put("url", String.valueOf(url));
        UserBehaviorLog.onAliEvent(EVENT_DOWNLOAD_SUCCESS, params);
    }

    public static void reportAlgPlatCheckSuccess(List<Integer> platformList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "success");
        // Uses the list's own text form, for example [0, 1]; a null list gives "null".
        params.put("platforms", String.valueOf(platformList));
        UserBehaviorLog.onAliEvent(EVENT_PLAT_CHECK, params);
    }

    public static void reportAlgPlatCheckFail(int errorCode, String msg) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same event name as the success report; "fail" here is what tells the two apart.
        params.put("result", "fail");
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", String.valueOf(msg));
        UserBehaviorLog.onAliEvent(EVENT_PLAT_CHECK, params);
    }
}
