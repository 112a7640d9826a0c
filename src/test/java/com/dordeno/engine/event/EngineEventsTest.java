/*
 * Starts a QEngine through ESSdkClient with an event report that appends each event name and its
 * parameter map to two parallel lists, so an event's parameters sit at the same index as its name.
 * One test drives a crash through the engine's up-call and notifyCrash, then checks that the next
 * init reports the dump and removes it. The other test rolls the hardware report over many
 * simulated processes.
 */
package com.dordeno.engine.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dordeno.engine.component.enginebasic.ESSdkClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.QEngine;

/**
 * Engine events: the SDK start hands engine events to the host's report; an engine crash is written as a
 * dump and reported by the next start; one process in 20 (a random roll, once per process) sends the
 * device's hardware report.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The engine SDK started as the app starts it, its events going to the given lists. */
    private QEngine startedEngine(List<String> events, List<HashMap<String, String>> params) {
        QEngine engine = new QEngine();
        // The engine is created from the license asset before ESSdkClient init, which receives it
        // through the builder.
        engine.create("assets_android://jallarix/ini/license.txt");
        start(engine, events, params);
        return engine;
    }

    private void start(QEngine engine, List<String> events, List<HashMap<String, String>> params) {
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setEngine(engine)
                .setEventReport((name, map) -> {
                    events.add(name);
                    params.add(map);
                }));
    }

    @Test
    public void engineEventsAndCrashDumpsReachTheHostReport() throws Exception {
        List<String> events = new ArrayList<>();
        List<HashMap<String, String>> params = new ArrayList<>();
        QEngine engine = startedEngine(events, params);

        QEventReceiver.reportEvent("Dev_ES_VVC_Export_Begin", new HashMap<>());
        assertTrue(events.contains("Dev_ES_VVC_Export_Begin"));

        // the engine's up-call names the method it is in, then the engine crashes
        Method enter = QEngineEventReceiver.class.getDeclaredMethod("methodEnter", String.class, String.class, String.class);
        enter.setAccessible(true);
        enter.invoke(null, "storyboard", "saveProject", "ProjectIoHelper");
        QEventReceiver.notifyCrash();
        File[] dumps = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".elf"));
        // The crash leaves exactly one .elf dump in the files directory.
        assertEquals(1, dumps.length);

        // the next start reports the dump to its own host report
        List<String> next = new ArrayList<>();
        List<HashMap<String, String>> nextParams = new ArrayList<>();
        // A second init with new lists stands for the next start; the index of the crash event in
        // next finds its parameters in nextParams.
        start(engine, next, nextParams);
        int i = next.indexOf(QEngineEventReceiver.CRASH_EVENT_NAME);
        assertTrue(i >= 0);
        // The report maps the method name given to methodEnter to the third string passed there.
        assertEquals("ProjectIoHelper", nextParams.get(i).get("saveProject"));
        // The report removes the dump, so a later start has nothing to report again.
        assertEquals(0, app.getFilesDir().listFiles((dir, name) -> name.endsWith(".elf")).length);
    }

    @Test
    public void hardwareReportIsSentByTheSampledProcessOnly() {
        List<String> events = new ArrayList<>();
        List<HashMap<String, String>> params = new ArrayList<>();
        QEngine engine = startedEngine(events, params);
        // each new process rolls once (the roll's flag cleared as a new process finds it): one in 20 reports
        for (int i = 0; i < 600 && !events.contains(DeviceInfoReporter.EVENT_HARDWARE); i++) {
            DeviceInfoReporter.initialized = false;
            // At one in 20, the chance that 600 rolls all miss is 0.95^600, about 4e-14, so the
            // loop practically always ends with a report.
            QEventReceiver.deviceReport(app, engine);
        }
        HashMap<String, String> report = params.get(events.indexOf(DeviceInfoReporter.EVENT_HARDWARE));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "," + metrics.heightPixels, report.get("resolution"));
        // The area is the product of the two pixel counts; a 320 by 470 display, for example,
        // gives 150400.
        assertEquals(String.valueOf(metrics.widthPixels * metrics.heightPixels), report.get("resolution_area"));

        // the same process does not roll again
        for (int i = 0; i < 200; i++) {
            QEventReceiver.deviceReport(app, engine);
        }
        // 200 more calls without clearing initialized add no second report.
        assertEquals(1, Collections.frequency(events, DeviceInfoReporter.EVENT_HARDWARE));
    }
}
