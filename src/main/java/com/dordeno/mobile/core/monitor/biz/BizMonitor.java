/*
 * Turns MonitorEvent records into key-value events for a single listener. Callers use the nested
 * per-business helpers or call report directly. report passes straight to dispatch, which flattens
 * the event into a string map and hands it to the static listener under the one event name
 * "Dev_Event_Biz_Monitor". The listener and the initialized flag are static state shared by the
 * whole process and are set by init. dispatch calls that listener directly, so init must run
 * before any report.
 */
package com.dordeno.mobile.core.monitor.biz;

import android.text.TextUtils;

import com.dordeno.mobile.core.monitor.Business;
import com.dordeno.mobile.core.monitor.LogLevel;
import com.dordeno.mobile.core.monitor.MonitorEvent;
import com.dordeno.mobile.core.monitor.Result;

import java.util.HashMap;

public class BizMonitor {
    public static BizMonitorListener listener = null;
    public static boolean initialized = false;

    public static void report(MonitorEvent event) {
        dispatch(event);
    }

    /**
     * Replaces any earlier listener, so later reports go only to the newest one.
     */
    public static void init(BizMonitorListener listener) {
        BizMonitor.listener = listener;
        BizMonitor.initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The four fixed keys are always present. pageName and message are added only when non-empty,
     * so an event with a null or "" message and no page name yields a four-entry map.
     */
    public static void dispatch(MonitorEvent event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("business", event.getBusiness());
        map.put("logLevel", event.getLogLevel());
        map.put("result", event.getResult());
        map.put("errorCode", event.getErrorCode());
        if (!TextUtils.isEmpty(event.getPageName())) {
            map.put("pageName", event.getPageName());
        }
        if (!TextUtils.isEmpty(event.getMessage())) {
            map.put("message", event.getMessage());
        }
        listener.onKVEvent("Dev_Event_Biz_Monitor", map);
    }

    /**
     * Upload outcomes: failure is logged at Error with the caller's code and message, and success
     * at Info with code 0.
     */
    public static class UploadMonitor {
        public static void reportFailure(long errorCode, String message) {
            MonitorEvent event = new MonitorEvent(Business.Upload, LogLevel.Error, Result.Fail, errorCode);
            event.setMessage(message);
            BizMonitor.report(event);
        }

        public static void reportSuccess() {
            BizMonitor.report(new MonitorEvent(Business.Upload, LogLevel.Info, Result.Success, 0));
        }
    }

    /**
     * Export outcomes. Cancel uses the fixed code -5 with the message "Cancel", and failure and
     * success follow the upload pattern.
     */
    public static class ExportMonitor {
        public static void reportCancel() {
            MonitorEvent event = new MonitorEvent(Business.Export, LogLevel.Waring, Result.Cancel, -5);
            event.setMessage("Cancel");
            BizMonitor.report(event);
        }

        public static void reportFailure(long errorCode, String message) {
            MonitorEvent event = new MonitorEvent(Business.Export, LogLevel.Error, Result.Fail, errorCode);
            event.setMessage(message);
            BizMonitor.report(event);
        }

        public static void reportSuccess() {
            BizMonitor.report(new MonitorEvent(Business.Export, LogLevel.Info, Result.Success, 0));
        }
    }

    /**
     * Login outcomes, built the same way as the export helpers but tagged UserLogin.
     */
    public static class LoginMonitor {
        public static void reportCancel() {
            MonitorEvent event = new MonitorEvent(Business.UserLogin, LogLevel.Waring, Result.Cancel, -5);
            event.setMessage("Cancel");
            BizMonitor.report(event);
        }

        public static void reportFailure(long errorCode, String message) {
            MonitorEvent event = new MonitorEvent(Business.UserLogin, LogLevel.Error, Result.Fail, errorCode);
            event.setMessage(message);
            BizMonitor.report(event);
        }

        public static void reportSuccess() {
            BizMonitor.report(new MonitorEvent(Business.UserLogin, LogLevel.Info, Result.Success, 0));
        }
    }

    /**
     * IAP outcomes. Here the cancel event carries no message, so its map holds only the four fixed
     * keys.
     */
    public static class IapMonitor {
        public static void reportCancel() {
            BizMonitor.report(new MonitorEvent(Business.IAP, LogLevel.Waring, Result.Cancel, -5));
        }

        public static void reportFailure(long errorCode, String message) {
            MonitorEvent event = new MonitorEvent(Business.IAP, LogLevel.Error, Result.Fail, errorCode);
            if (!TextUtils.isEmpty(message)) {
                event.setMessage(message);
            }
            BizMonitor.report(event);
        }

        public static void reportSuccess() {
            BizMonitor.report(new MonitorEvent(Business.IAP, LogLevel.Info, Result.Success, 0));
        }
    }

    /**
     * Receives each flattened event together with a map newly built for that call.
     */
    public interface BizMonitorListener {
        void onKVEvent(String event, HashMap<String, String> map);
    }
}
