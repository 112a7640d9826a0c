/*
 * Checks AppStateMonitor, the APM entry point, under Robolectric. setUp rebinds the singleton
 * crash, ANR and block reporters to this test's Application. A test builds an ApmParam whose
 * callback records every event id with its parameters, and it calls init before any page is
 * driven, so the monitor sees the lifecycle. The sampling test uses only static checks and the
 * INSTANCE crash list, without init. tearDown deletes the packed logs and stops the monitor so
 * that the next test can init again.
 */
package com.dordeno.mobile.component.perf.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dordeno.mobile.component.perf.inspector.anr.AnrPackerParams;
import com.dordeno.mobile.component.perf.inspector.block.BlockPackerParams;
import com.dordeno.mobile.component.perf.inspector.config.ApmParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The APM entry: started with the app's settings, it follows the pages and reports perf events. */
@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * events and params are filled together by the ApmParam callback, so an index in one names the
     * same report in the other.
     */
    private final List<String> events = new ArrayList<>();
    private final List<HashMap<String, String>> params = new ArrayList<>();

    private final AppInfoGetter info = new AppInfoGetter() {
        public String getPlatform() { return ""; }
        public String getChannel() { return ""; }
        public String getUserId() { return "u1"; }
        public String getDeviceId2() { return "d1"; }
        public String getBuildVersion() { return "393216"; }
        public String getCountryCode() { return "IN"; }
        public String getLanguage() { return "en"; }
        public String getVersionCode() { return "1"; }
        public String getVersionName() { return "1.0"; }
        public String getProjectPath() { return ""; }
        public String getAdId() { return ""; }
    };

    @Before
    public void setUp() {
        Reporters.follow(app, info);
    }

    @After
    public void tearDown() {
        Reporters.dropPacked();
        // Stopping the process-wide monitor keeps this test's monitor from meeting a later test's
        // init.
        AppStateMonitor.stop();
    }

    @Test
    public void followsThePageShowingAndReportsAnrWithIt() {
        ApmParam param = new ApmParam(app, false, (id, map) -> {
            events.add(id);
            params.add(map);
        }, false, info, new ReportParams(app), new AnrPackerParams(app),
                new BlockPackerParams(app).setBlockWriteSamplingRate(300));
        // a process singleton: another test's Application may hold it
        AppStateMonitor.stop();
        AppStateMonitor.init(param);

        // setup() drives create, start and resume, so the app counts as in front and the current
        // page is the activity's simple class name.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppStateMonitor.isAppForeground());
        assertEquals("Activity", AppStateMonitor.getCurrentPage());
        // The 300 is the block write sampling rate set on the BlockPackerParams above.
        assertEquals(300, AppStateMonitor.getSamplingRate());

        HashMap<String, String> anr = new HashMap<>();
        // The caller's page value does not survive: the report below carries the monitor's current
        // page instead.
        anr.put("page", "caller's");
        PerfReporter.reportAnrTrigger(anr);
        // lastIndexOf takes the newest ANR trigger, and its index picks the matching parameters.
        int last = events.lastIndexOf("Dev_ANR_Trigger");
        assertTrue(last >= 0);
        assertEquals("Activity", params.get(last).get("page"));
        assertEquals("true", params.get(last).get("isAppForeground"));

        // Once the only page is paused and stopped, the app counts as in the background.
        page.pause().stop();
        assertFalse(AppStateMonitor.isAppForeground());
    }

    @Test
    public void samplingRatesAreOutOfTenThousand() {
        // As the assertions fix it, a rate of 0 or below never samples, 10000 always does, and a
        // rate above 10000 counts as sampled too.
        assertFalse(AppStateMonitor.shouldSample(0));
        assertFalse(AppStateMonitor.shouldSample(-5));
        assertTrue(AppStateMonitor.shouldSample(10000));
        assertTrue(AppStateMonitor.isSampled(20000));
        // The second argument caps the kept crash logs: after three logs with a cap of 2, only two
        // remain, with the newest, /c, last.
        AppStateMonitor.INSTANCE.recordCrash("/a", 2);
        AppStateMonitor.INSTANCE.recordCrash("/b", 2);
        AppStateMonitor.INSTANCE.recordCrash("/c", 2);
        assertEquals(2, AppStateMonitor.INSTANCE.getCrashLogs().size());
        assertEquals("/c", AppStateMonitor.INSTANCE.getCrashLogs().get(1));
    }
}
