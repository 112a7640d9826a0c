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
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.lang.reflect.Proxy;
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

/** The app's start hands the perf monitors its Application and settings; their events reach analytics. */
@RunWith(RobolectricTestRunner.class)
public class ApmStartTest {

    private final List<Object[]> events = new ArrayList<>();
    private Object savedAnalytics;

    @Before
    public void setUp() {
        savedAnalytics = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XYUserBehaviorService.class},
                        (proxy, method, args) -> {
                            if ("onKVEvent".equals(method.getName())) events.add(args);
                            return null;
                        }));
        AnalyticsAgent.userBehaviorService = null;
    }

    @After
    public void tearDown() {
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        if (savedAnalytics != null) {
            ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), savedAnalytics);
        }
        AnalyticsAgent.userBehaviorService = null;
    }

    @Test
    public void appStartFollowsItsPagesAndReportsPerfEventsToAnalytics() {
        assertSame(RuntimeEnvironment.getApplication(), AppStateMonitor.INSTANCE.getParam().getApplication());
        assertEquals(DevConfig.getBlockWriteSamplingRate(), AppStateMonitor.getSamplingRate());

        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("Activity", AppStateMonitor.getCurrentPage());

        PerfReporter.reportAnrTrigger(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        Object[] anr = null;
        for (Object[] e : events) {
            if ("Dev_ANR_Trigger".equals(e[1])) anr = e;
        }
        assertTrue(anr != null);
        assertSame(RuntimeEnvironment.getApplication(), anr[0]);
        assertEquals("Activity", ((HashMap<?, ?>) anr[2]).get("page"));
    }
}
