/*
 * Checks that PrefInspectorManager.init applies the RELEASE_DEV_CONFIG_V116 remote values to
 * AppStateMonitor's block interval and its two sampling rates. The block interval is 1000 before
 * the override. Teardown clears the override and runs init again, so the shared monitor goes back
 * to its default settings for later tests.
 */
package com.dordeno.vivashow.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dordeno.mobile.component.perf.inspector.AppStateMonitor;
import com.dordeno.vivashow.home.manager.PrefInspectorManager;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The perf monitors that the app's start sets up take their sampling settings from the remote dev config. */
@RunWith(RobolectricTestRunner.class)
public class DevConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RemoteConfigManager.getInstance().setOverrides(Collections.emptyMap());
        PrefInspectorManager.INSTANCE.init(app);
    }

    @Test
    public void theMonitorsTakeTheRemoteBlockSettings() {
        // Baseline read before any override.
        assertEquals(1000, AppStateMonitor.INSTANCE.getParam().getBlockPackerParams().getBlockInterval());
        // rates that start no watchdog thread in the test JVM
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_DEV_CONFIG_V116",
                "{\"blockInterval\":2500,\"blockWriteSamplingRate2\":0,\"anrStackSamplingRate2\":0}"));
        PrefInspectorManager.INSTANCE.init(app); // as the app's start does

        assertEquals(2500, AppStateMonitor.INSTANCE.getParam().getBlockPackerParams().getBlockInterval());
        // The block-write rate is read through the static getter and the ANR rate through the ANR
        // packer params.
        assertEquals(0, AppStateMonitor.getSamplingRate());
        assertEquals(0, AppStateMonitor.INSTANCE.getParam().getAnrPackerParams().getSamplingRate());
    }
}
