/*
 * Checks that the app's start hands the AppStateMonitor singleton the running Application and the
 * sampling rate from DevConfig, and that the monitor names the current page "Activity" once an
 * Activity of that class is set up. An ANR report through PerfReporter must then arrive in
 * analytics as an onKVEvent carrying the Application and that page name.
 */
package com.dordeno.vivashow.home.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordeno.mobile.component.perf.inspector.AppStateMonitor;
import com.dordeno.mobile.component.perf.inspector.PerfReporter;
import com.dordeno.vivashow.config.DevConfig;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsazo.status.video.maker.AnalyticsEvents;

/** The app's start hands the perf monitors its Application and settings; their events reach analytics. */
@RunWith(RobolectricTestRunner.class)
public class ApmStartTest {

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

    @Before
    public void setUp() {
        // the monitors are a process singleton that follows the first Application started; in one
        // test JVM each test has its own: follow this one, with the settings its start gave
        AppStateMonitor.stop();
        // Stopping and then initialising again with the parameters the monitor already holds
        // restarts it for this test, with the same settings the start gave.
        AppStateMonitor.init(AppStateMonitor.INSTANCE.getParam());
    }

    @Test
    public void appStartFollowsItsPagesAndReportsPerfEventsToAnalytics() {
        assertSame(RuntimeEnvironment.getApplication(), AppStateMonitor.INSTANCE.getParam().getApplication());
        assertEquals(DevConfig.getBlockWriteSamplingRate(), AppStateMonitor.getSamplingRate());

        // setup() takes the Activity through create, start and resume, which is what the monitor
        // observes to track the current page.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("Activity", AppStateMonitor.getCurrentPage());

        PerfReporter.reportAnrTrigger(new HashMap<>());
        // The report is delivered through the main looper; idling it lets the event reach
        // analytics before the recorded events are read.
        shadowOf(Looper.getMainLooper()).idle();
        Object[] anr = null;
        // Each recorded onKVEvent call is an argument array: the context at index 0, the event
        // name at 1 and the parameter map at 2; if several ANR events were recorded, the last one
        // is kept.
        for (Object[] e : analytics.of("onKVEvent")) {
            if ("Dev_ANR_Trigger".equals(e[1])) anr = e;
        }
        assertTrue(anr != null);
        assertSame(RuntimeEnvironment.getApplication(), anr[0]);
        assertEquals("Activity", ((HashMap<?, ?>) anr[2]).get("page"));
    }
}
