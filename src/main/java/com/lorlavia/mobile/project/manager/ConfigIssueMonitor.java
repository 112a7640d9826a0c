/*
 * Keeps one config-mismatch message per template ID in a shared static map, then sends each one as
 * a key-value analytics event and empties the map.
 */
package com.lorlavia.mobile.project.manager;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.userbehavior.UserBehaviorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * vcm/xyt的配置对不齐监测。
 */
public class ConfigIssueMonitor {
    public static final Map<String, String> configIssues = new HashMap<>();

    public static void recordMaxCountIssue(String templateId, int vcmCount, int xytCount) {
        String issue = templateId + ",maxCount Config issue;vcm=" + vcmCount + ",xyt="
                + xytCount;
        // A later issue for the same template replaces the earlier one; e.g. ("t1", 3, 5) stores
        // "t1,maxCount Config issue;vcm=3,xyt=5".
        configIssues.put(templateId, issue);
    }

    public static void reportConfigIssues() {
        for (Map.Entry<String, String> entry : configIssues.entrySet()) {
            if (entry == null) {
                continue;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("errorInfo", entry.getValue());
            UserBehaviorHelper.getUserBehaviorService()
                    .onKVEvent(ContextHolder.getContext(), "Dev_Event_Config_Monitor_218", params);
        }
        // Clearing after the loop means each recorded issue is sent once.
        configIssues.clear();
    }
}
