/*
 * Static front door of the push SDK. initWithConfig must run first; it keeps the config in a
 * static field and hands its hooks to the PushManager2 singleton. The other methods then delegate
 * to that same manager.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;

import com.dordeno.mobile.component.push.base.PushPrefs;

import io.reactivex.Observable;

import java.util.List;

/**
 * Static entry of the push SDK: sets PushManager2 up from a PushConfig and reports through it.
 */
public class PushClient {
    /**
     * Holds the last config passed in, including the message handler and ignoreBrand, which
     * initWithConfig doesn't pass to the manager.
     */
    public static PushConfig config;

    /**
     * Channels get onPushInit at once; onAppStart only with autoStart.
     */
    public static void initWithConfig(Context context, PushConfig pushConfig) {
        config = pushConfig;
        // The preferences are set up before any manager call that might read them. pushConfig must
        // not be null, since its fields are read right away.
        PushPrefs.init(context.getApplicationContext());
        PushManager2 manager = PushManager2.getInstance();
        manager.setEventReporter(pushConfig.eventReporter);
        // The hooks are set before onPushInit, so anything reported during init reaches them.
        manager.setCallback(pushConfig.interceptor);
        manager.setReportListener(pushConfig.clientCallback);
        manager.onPushInit(context);
        if (pushConfig.autoStart) {
            manager.initChannels(context);
        }
    }

    /**
     * indicator 0 receive, 1 receive shown, 2 click (see PushManager2.reportShowResult).
     */
    public static void reportClientEvent(int indicator, String messageId, int clientType) {
        PushManager2.getInstance().reportShowResult(indicator, messageId, clientType);
    }

    /**
     * Applies the config's tags to every channel, with the device id (carrier) as alias.
     */
    public static void registerDevice(Context context, PushConfig2 pushConfig) {
        // Only carrier and tags are read from the config.
        PushManager2.getInstance().setTags(context, pushConfig.carrier, pushConfig.tags);
    }

    public static Observable<List<RegisterInfo>> getRegisteredClients(Context context) {
        return PushManager2.getInstance().fetchTokens(context);
    }
}
