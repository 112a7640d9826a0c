/*
 * The process-wide entry point of the analytics SDK. init stores the config, hooks the activity
 * lifecycle tracker and builds the EventProducer; onKVEvent then hands each event to that
 * producer. An event is queued only when the producer exists and the config has collection
 * enabled. The config and producer are volatile, so readers on other threads see the latest init
 * without locking.
 */
package com.garrato.analysis.mobile.ub;

import android.app.Application;
import android.content.Context;

import com.dordeno.mobile.component.utils.lifecycle.ActivityLifecycleTracker;
import com.garrato.analysis.mobile.ub.core.EventProducer;
import com.garrato.analysis.mobile.ub.core.EventRecord;
import com.garrato.analysis.mobile.ub.util.AnalysisEvents;
import com.garrato.analysis.mobile.ub.util.AppInfo;

import java.util.Map;

/**
 * The analytics SDK: init with its config starts the event pipeline (EventProducer: buffer,
 * database, batch uploads); events reach it through onKVEvent.
 */
public class AnalysisManager {
    private static final AnalysisManager INSTANCE = new AnalysisManager();
    private volatile AnalysisConfig config;
    private volatile EventProducer producer;

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, AnalysisConfig analysisConfig) {
        config = analysisConfig;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ActivityLifecycleTracker.getInstance().registerCallbacks((Application) appContext);
        }
        // one pipeline per running app
        if (producer == null || AppInfo.appContext != appContext) {
            AppInfo.appContext = appContext;
            producer = new EventProducer();
        }
    }

    public AnalysisConfig getConfig() {
        return config;
    }

    /** Uploads of API monitor events: on once the SDK runs with collection enabled. */
    public boolean isReportEnabled() {
        return config != null && config.enabled;
    }

    public boolean isInitialized() {
        return producer != null;
    }

    /** Queues an event; API monitor events keep only the base fields. Dropped before init or with collection off. */
    public void onKVEvent(String eventId, Map<String, String> params) {
        // The producer is read once into a local, so a concurrent init cannot swap it between the
        // check and the post.
        EventProducer eventProducer = producer;
        if (eventProducer == null || config == null || !config.enabled) {
            return;
        }
        EventRecord record = new EventRecord(eventId, params);
        if (AnalysisEvents.MONITOR_EVENT_NAME.equals(eventId)) {
            eventProducer.postApiEvent(record);
        } else {
            eventProducer.postEvent(record);
        }
    }
}
