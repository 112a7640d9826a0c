/*
 * Sends one analytics key-value event per reported code, with the code as decimal text under
 * "errorCode", e.g. 0xFFFF as "65535".
 */
package com.privatra.jallarix.common;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;

/**
 * Reports engine failures (e.g. 0xFFFF: the engine's native part could not be loaded) to the
 * app's analytics.
 */
public class EngineErrorReporter {
    public static final String EVENT_ENGINE_ERROR = "Dev_Engine_Error";

    public static void report(int errorCode) {
        // Looked up on each call, so a service registered after start is still found.
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        // With no analytics service registered, the report is dropped without error.
        if (service == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(errorCode));
        service.onKVEvent(ContextHolder.getContext(), EVENT_ENGINE_ERROR, params);
    }
}
