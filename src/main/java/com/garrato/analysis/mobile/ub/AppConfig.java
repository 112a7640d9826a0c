/*
 * Static switches read across the SDK: allowCollectDeviceInfo gates the device fields that
 * EventHelper.fillFullFields adds, and debugEnabled gates the AnalysisLog output. logEvent reports
 * the SDK's own events through the app's user-behaviour service.
 */
package com.garrato.analysis.mobile.ub;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;

/**
 * Process-wide switches of the analytics SDK.
 */
public class AppConfig {
    /**
     * Off until the host calls setAllowCollectDeviceInfo(true); volatile, so other threads see a
     * change at once.
     */
    public static volatile boolean allowCollectDeviceInfo;
    /** Debug builds keep events a shorter time (EventProducer.EVENT_RETENTION_TIME). */
    public static final boolean DEBUG = false;
    /** Whether AnalysisLog writes its info, debug and warning lines. */
    public static volatile boolean debugEnabled;

    public static void setAllowCollectDeviceInfo(boolean allow) {
        allowCollectDeviceInfo = allow;
    }

    /** An event about the SDK itself, reported like the app's events (user-behaviour service). */
    public static void logEvent(String eventId, HashMap<String, String> params) {
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (service != null) {
            // With no service registered the event is dropped; null params become an empty map.
            service.onKVEvent(ContextHolder.getContext(), eventId, params == null ? new HashMap<>() : params);
        }
    }
}
