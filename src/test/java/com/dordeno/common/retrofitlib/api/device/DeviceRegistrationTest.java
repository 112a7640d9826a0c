package com.dordeno.common.retrofitlib.api.device;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dordeno.mobile.platform.device.DeviceLogin;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.vivashow.home.R;
import com.selterel.module.app.fragment.RouterAppFramework;

import java.lang.reflect.Field;
import java.time.Duration;

import dorsazo.status.video.maker.HomeScreens;
import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Device registration starts once the user agreed to the privacy popup: the device logs in and keeps the id the server gave it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // the device login is one per process
        Field login = DeviceLogin.class.getDeclaredField("INSTANCE");
        login.setAccessible(true);
        login.set(null, null);
        // the HTTP core keeps the Application of the process's first start (device cache, request ids)
        Field context = ApiClient.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // the app framework's start, which the router runs once per process (first lookup of its branch)
        new RouterAppFramework().onCreate();
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDeviceLogsInAfterConsentAndKeepsItsId() throws Exception {
        homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.textViewAgree).performClick();

        ApiRequest login = server.takeRequest("api/rest/device/login", 10000);
        assertNotNull(login);
        assertEquals("IN", login.params().get("countryCode").getAsString());
        await(() -> !DeviceIdManager.getDeviceId().isEmpty());
        assertEquals(32, DeviceIdManager.getDeviceId().length());
        assertEquals(1, DeviceIdManager.getDuid());
        assertEquals(false, DeviceIdManager.needsMatch());
    }
}
