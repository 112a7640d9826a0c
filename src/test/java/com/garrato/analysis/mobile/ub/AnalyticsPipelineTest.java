/*
 * Follows one event through the analytics SDK that the app start switched on. The event is sent
 * through the user-behaviour service, stored in the event database, uploaded in a batch to the
 * local app server's log endpoint, and its stored row is removed once the upload is accepted. The
 * test moves the main looper forward in steps so the SDK's timers fire, and between steps it polls
 * the server and the database.
 */
package com.garrato.analysis.mobile.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.garrato.analysis.mobile.ub.db.EventDatabase;
import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;
import com.google.gson.JsonObject;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.HashMap;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's events (user-behaviour service) go through the analytics SDK the start switched on:
 * stored, then uploaded in a batch to the log server, and removed once it took them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {

    /**
     * Started fresh in setUp and stopped in tearDown, which also clears any remote overrides.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    @Test
    public void anEventIsStoredUploadedToTheLogServerAndThenDeleted() throws Exception {
        assertTrue("the start switched the SDK on", AnalysisManager.getInstance().isInitialized());
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "test");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(RuntimeEnvironment.getApplication(), "Test_Event_V1", params);

        // time passes: the SDK saves its buffer and its report timer asks for an upload
        ApiRequest upload = null;
        // Up to 60 rounds of 5 s of looper time plus a 500 ms wait on the server, about 300 s of
        // SDK time in all. Uploads that do not contain this event id are skipped.
        for (int i = 0; i < 60 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ApiRequest request = server.takeRequest("api/rest/log/upload", 500);
            if (request != null && request.bodyText().contains("Test_Event_V1")) {
                upload = request;
            }
        }
        assertNotNull("the batch reached the log server", upload);
        JsonObject event = null;
        // The batch carries a logs array. The entry whose event_id matches is kept, and if several
        // match, the last one wins.
        for (com.google.gson.JsonElement log : upload.params().getAsJsonArray("logs")) {
            if ("Test_Event_V1".equals(log.getAsJsonObject().get("event_id").getAsString())) {
                event = log.getAsJsonObject();
            }
        }
        assertNotNull(event);
        // the event's own params (with the common params of the service)
        assertEquals("test", com.google.gson.JsonParser.parseString(event.get("arg1").getAsString()).getAsJsonObject().get("from").getAsString());
        assertEquals("DorsaZo", event.get("sdk_name").getAsString());
        // accepted: the stored row goes
        for (int i = 0; i < 100 && stored("Test_Event_V1"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(!stored("Test_Event_V1"));
    }

    /**
     * Reads up to 1000 stored rows in ascending order and reports whether any row's data text
     * contains the event id. Rows beyond the first 1000 are not seen.
     */
    private static boolean stored(String eventId) {
        for (KakaLogEntity row : EventDatabase.getInstance().getDao().queryEvents(Order.ASC, 1000)) {
            if (row.data.contains(eventId)) {
                return true;
            }
        }
        return false;
    }
}
