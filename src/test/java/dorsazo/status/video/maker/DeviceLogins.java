/*
 * Returns the process-wide login state to that of a fresh process, then drives the app's own
 * start-up until the device login has stored its id. reset() clears DeviceLogin's singleton and
 * points ApiClient at the current test's Application by reflection. afterConsent() runs reset, the
 * framework's onCreate and the privacy agreement in that order, and loggedIn() then waits for the
 * stored id.
 */
package dorsazo.status.video.maker;

import static dorsazo.status.video.maker.Await.await;

import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.mobile.platform.device.DeviceLogin;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.module.app.fragment.RouterAppFramework;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the device login as a new process runs it, against the server replacement the test
 * started (AppServer.startForApp()).
 */
public final class DeviceLogins {
    private DeviceLogins() {
    }

    /** A new process: no device login yet (it is one per process), the HTTP core on this test's Application. */
    public static void reset() throws Exception {
        // The private static INSTANCE is set to null, so the next login starts from nothing
        // instead of reusing an earlier test's instance.
        Field login = DeviceLogin.class.getDeclaredField("INSTANCE");
        login.setAccessible(true);
        login.set(null, null);
        // the HTTP core keeps the Application of the process's first start (device cache, request ids)
        Field context = ApiClient.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** The app framework's start and the user's Agree on the privacy popup; gives the id the server gave. */
    public static String afterConsent() throws Exception {
        // Must run first, or onCreate and agreePrivacy below would work against the previous
        // test's login and Application.
        reset();
        new RouterAppFramework().onCreate();
        HomeConfigManager.INSTANCE.agreePrivacy();
        return loggedIn();
    }

    /** Waits until the device login has kept the id the server gave; gives it. */
    public static String loggedIn() throws InterruptedException {
        // Polls the stored DEVICE_ID preference, where the empty default means no id yet; await
        // fails the test after about 10 s.
        await(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), AppBuildFlags.DEVICE_ID, "").isEmpty());
        // Read from DeviceIdManager only once the preference holds a value.
        return DeviceIdManager.getDeviceId();
    }
}
