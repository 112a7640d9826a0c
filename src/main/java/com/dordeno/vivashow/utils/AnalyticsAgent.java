/*
 * Holds one shared behavior-event service, looked up from ModuleServiceMgr on first use and then
 * reused by every caller of getUserBehaviorService.
 */
package com.dordeno.vivashow.utils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

/**
 * 埋点汇总
 */
public class AnalyticsAgent {
    public static XYUserBehaviorService userBehaviorService;

    public static XYUserBehaviorService getUserBehaviorService() {
        if (null == userBehaviorService) {
            synchronized (AnalyticsAgent.class) {
                // A null lookup result is stored as is, so the next call tries the lookup again.
                userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            }
        }
        return userBehaviorService;
    }
}
