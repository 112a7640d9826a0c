/*
 * Replaces the registered user-behavior service with a dynamic proxy that records the arguments of
 * every onKVEvent call. It resets the static fields that could still hold the old service, reports
 * through the manager, and reads back the recorded events. Order matters in setUp: the registry
 * entry is swapped before the manager singleton is nulled, so the next getInstance picks up the
 * proxy. tearDown puts the saved service back before rebuilding the singleton.
 */
package com.dordeno.vivashow.materialstatistics;

import static org.junit.Assert.assertEquals;

import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager.From;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager.MusicSubtype;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager.Type;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.MaterialStep;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Material analytics: an exposure once a minute per material, music by its decimal id, app-made themes not at all. */
@RunWith(RobolectricTestRunner.class)
public class MaterialStatisticsTest {
    /**
     * Each entry is one onKVEvent argument array. Index 1 is the event name and index 2 the
     * parameter map, as the assertions read them.
     */
    private final List<Object[]> events = new ArrayList<>();
    private Object savedAnalytics;

    @Before
    public void setUp() {
        savedAnalytics = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XYUserBehaviorService.class},
                        (proxy, method, args) -> {
                            // Only calls named onKVEvent are recorded. Every call, recorded or
                            // not, returns null.
                            if ("onKVEvent".equals(method.getName())) events.add(args);
                            return null;
                        }));
        // Cleared so that the agent's field holds no service from an earlier test.
        AnalyticsAgent.userBehaviorService = null;
        // a new process: the manager takes the analytics service when it is made
        MaterialStatisticsManager.instance = null;
    }

    @After
    public void tearDown() {
        ModuleServiceMgr.getInstance().removeService(XYUserBehaviorService.class);
        // The original service is put back only if one was registered before. Otherwise the
        // registry is left without one.
        if (savedAnalytics != null) {
            ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), savedAnalytics);
        }
        AnalyticsAgent.userBehaviorService = null;
        // made again with the app's analytics, as the next test's process would have it
        MaterialStatisticsManager.instance = null;
        MaterialStatisticsManager.getInstance();
    }

    @Test
    public void exposureOncePerMinuteMusicByDecimalIdAndNoAppMadeThemes() {
        MaterialStatisticsManager manager = MaterialStatisticsManager.getInstance();
        // The same sticker is reported twice within the same minute. The expected total of 2
        // events shows that the second exposure produces nothing.
        manager.reportExposure(0x0500000000000001L, Type.sticker, MusicSubtype.none, From.camera, 0, "", MaterialStep.values()[0]);
        manager.reportExposure(0x0500000000000001L, Type.sticker, MusicSubtype.none, From.camera, 0, "", MaterialStep.values()[0]);
        manager.reportClick(1234L, Type.music, MusicSubtype.online_music, From.music_list, 0, "", MaterialStep.values()[0]);
        manager.reportClick(0x0600000000000001L, Type.mast_theme, MusicSubtype.none, From.playpage, 0, "", MaterialStep.values()[0]);

        // The music click gives one event whose ttid is 1234 in decimal. The theme click with its
        // id adds nothing, so the list holds just the first exposure and the music click.
        assertEquals(2, events.size());
        assertEquals("Material_Exposure", events.get(0)[1]);
        assertEquals("sticker", ((Map<?, ?>) events.get(0)[2]).get("type"));
        assertEquals("Material_Click", events.get(1)[1]);
        assertEquals("1234", ((Map<?, ?>) events.get(1)[2]).get("ttid"));
        assertEquals("online_music", ((Map<?, ?>) events.get(1)[2]).get("subtype"));
    }
}
