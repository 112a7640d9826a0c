/*
 * Checks the update service that AppFrameworkManager hands out against a local AppServer started
 * and stopped around each test. A public EventBus subscriber is registered on the global bus.
 * checkUpdate is called, and the main looper is idled until the update event arrives. The test
 * then checks the version, need-update and force flags from the posted info, and that the request
 * reached getlatestversion with an i field. The subscriber is unregistered and remote-config
 * overrides are cleared afterwards, so nothing leaks into other tests.
 */
package com.selterel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.OnReceiveUpdateInfoEvent;
import com.dordeno.vivashow.utils.AppFrameworkManager;
import com.selterel.garvotia.module.service.update.IUpdateService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.HashMap;

import localserver.ApiRequest;
import localserver.AppServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update service as home uses it (AppFrameworkManager.getUpdateService): the check asks the
 * support server for the latest version and posts what it got; the prompt shows once per run.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private AppServer server;

    public static class Receiver {
        volatile UpdateVersionResponse info;

        @Subscribe
        public void onUpdateInfo(OnReceiveUpdateInfoEvent event) {
            info = event.getInfo();
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh local server for each test, answering the support endpoints the update check
        // calls.
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears any remote-config overrides, so later tests start with none.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    @Test
    public void checkPostsTheServersLatestVersion() throws Exception {
        Receiver receiver = new Receiver();
        EventBusHelper.getGlobalBus().register(receiver);
        try {
            IUpdateService service = AppFrameworkManager.getUpdateService();
            service.checkUpdate(RuntimeEnvironment.getApplication());
            // Polls up to 250 rounds of idle plus 20 ms, about 5 s, stopping as soon as the event
            // has been received.
            for (int i = 0; i < 250 && receiver.info == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull(receiver.info);
            // The local server reports 1.1.0 as the latest version, which the app treats as an
            // update that is needed but not forced.
            assertEquals("1.1.0", receiver.info.getVersion());
            assertTrue(receiver.info.needUpdate());
            assertFalse(receiver.info.isForceUpdate());
            // Confirms that the check really hit getlatestversion and sent an i field.
            ApiRequest request = server.takeRequest("/api/rest/support/getlatestversion", 1000);
            assertNotNull(request.field("i"));
        } finally {
            EventBusHelper.getGlobalBus().unregister(receiver);
        }
    }
}
