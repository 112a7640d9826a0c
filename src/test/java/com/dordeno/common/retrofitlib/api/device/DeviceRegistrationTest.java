/*
 * Starts a home screen, presses the privacy popup's agree button, and checks the device login that
 * follows. It checks the request reaching the local app server, the id DeviceLogins records, the
 * state DeviceIdManager keeps and the id that About us displays. setUp clears the recorded logins
 * and runs the framework start before the server comes up; tearDown stops the server so each test
 * gets its own.
 */
package com.dordeno.common.retrofitlib.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.setting.page.AboutUsActivity;
import com.selterel.module.app.fragment.RouterAppFramework;

import java.time.Duration;

import dorsazo.status.video.maker.DeviceLogins;
import dorsazo.status.video.maker.HomeScreens;
import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Device registration starts once the user agreed to the privacy popup: the device logs in and keeps the id the server gave it, which About us shows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        DeviceLogins.reset();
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
        // Two seconds of main-looper time let the start post the popup before getLatestDialog is
        // read; without them there is no dialog to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.textViewAgree).performClick();

        // Waits up to 10000 ms, because the login runs asynchronously after the click.
        ApiRequest login = server.takeRequest("api/rest/device/login", 10000);
        assertNotNull(login);
        assertEquals("IN", login.params().get("countryCode").getAsString());
        String id = DeviceLogins.loggedIn();
        // The server's id is 32 characters long, and the same string must appear on the About us
        // screen below.
        assertEquals(32, id.length());
        assertEquals(1, DeviceIdManager.getDuid());
        assertEquals(false, DeviceIdManager.needsMatch());
        // About us shows it
        TextView shown = Robolectric.buildActivity(AboutUsActivity.class).setup().get().findViewById(com.dordeno.vivashow.setting.R.id.tv_device_id);
        assertEquals("deviceid：" + id, shown.getText().toString());
    }
}
