/*
 * Checks the splash screen's two optional parts on a start after the guide has been seen: the
 * gates that decide whether a splash ad is requested, and the promo loaded from the support
 * configuration call. Every test points the app's Retrofit at a local MockWebServer, which answers
 * only the configuration path, with configAnswer as the body. The remote ad config is set through
 * RemoteConfigManager overrides and reloaded into AdConfigManager, and the install age is set on
 * the shadow package info. tearDown clears the overrides, reloads the ad config and removes any
 * pay service a test added, so no test's settings reach the next.
 */
package dorsazo.status.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dordeno.vivashow.ad.AdConfigManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.video.bean.Advertisement;
import com.google.gson.Gson;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.RetrofitServiceFactory;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsazo.status.video.maker.ad.AdMobSplashHelper;
import dorsazo.status.video.maker.page.SplashActivity;

/** The splash on a later start: its ad gates (AdMobSplashHelper) and its promo (AdvertisementConfigApi). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Body for support/configuration. A success with empty data means there is no promo, unless a
     * test replaces this before the splash starts.
     */
    private String configAnswer = "{\"result\":true,\"data\":{}}";

    /** Points the app's base URL setting at a local server; the Retrofit and services are built anew as in a fresh process. */
    static MockWebServer startAppServer(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        // Port 0 lets the system pick a free loopback port, so the URL is known only after start
        // and is read back through server.url.
        server.start(InetAddress.getLoopbackAddress(), 0);
        RetrofitClient.getConfigInstance().setBaseUrlRelease(server.url("/").toString());
        // The cached main Retrofit and the service map are dropped. Otherwise services built
        // earlier would keep the old base URL.
        RetrofitClient.clearMainRetrofit();
        RetrofitServiceFactory.defaultServiceMap.clear();
        return server;
    }

    @Before
    public void setUp() throws IOException {
        server = startAppServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths ending in support/configuration get configAnswer, and every other
                // request gets 404.
                return request.getPath().endsWith("support/configuration")
                        ? new MockResponse().setBody(configAnswer) : new MockResponse().setResponseCode(404);
            }
        });
        // The guide is counted as seen, so the splash takes its later-start path in every test.
        PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        // The overrides are cleared before the reload, so AdConfigManager goes back to the default
        // config. The pay service is removed so the pro proxy from one test cannot reach the next.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
        AdConfigManager.INSTANCE.loadAdConfig();
        ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Remote ad config with the splash ad switched on, at most maxShown a day, 24 h new-user protection. */
    private static void openSplashAdConfig(int maxShown) {
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_AD_CONFIG_V_1_0_8",
                "{\"newSplashAdConfig\":{\"adSwitch\":\"open\",\"hourNewUserProtection\":24,\"maxAdDisplayed\":" + maxShown + "}}"));
        // Reloads so the override is read now instead of on the next app start.
        AdConfigManager.INSTANCE.loadAdConfig();
    }

    private void installedHoursAgo(int hours) {
        // firstInstallTime is what the 24 h new-user protection is measured from: 1 h ago falls
        // inside the window, while 25 h and 48 h fall past it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours);
    }

    /** Starts the app from the launcher; the ms until the splash opens MainActivity and closes. */
    private long msUntilMainOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        // Polls in steps of 500 ms of main-looper time, for up to 10 s. The returned wait is the
        // step at which MainActivity is first seen: 0 if it started during setup, and 1500 if it
        // appears after three idle steps.
        for (long ms = 0; ms <= 10_000; ms += 500) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(splash.isFinishing());
                return ms;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // -1 means MainActivity never opened within 10 s, so any expected wait fails.
        return -1;
    }

    @Test
    public void splashAdIsRequestedPastTheGatesAndNoFillStillLeadsToMain() {
        // A cap of 2 a day and an install 48 h old both pass the new-user and daily gates.
        openSplashAdConfig(2);
        installedHoursAgo(48);
        // old install, free user, none shown today: the splash waits for the ad; the stand-in
        // answers no fill, which reaches the splash, so it goes on at once
        assertEquals(0, msUntilMainOpens());
        // a pro user gets no splash ad: MainActivity after the plain 1.5 s splash
        ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
        // A proxy pay service whose isPro answers true and whose other methods answer null makes
        // the user pro.
        ModuleServiceMgr.getInstance().addService(IModulePayService.class.getName(),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IModulePayService.class},
                        (proxy, method, args) -> method.getName().equals("isPro") ? Boolean.TRUE : null));
        // With the ad gate closed, the splash falls back to its fixed delay, which shows up as
        // three 500 ms steps.
        assertEquals(1500, msUntilMainOpens());
    }

    @Test
    public void newUserAndTodaysCapKeepTheSplashAdOff() {
        openSplashAdConfig(2);
        installedHoursAgo(1);
        // 1 h after install is inside the 24 h protection, so no ad is requested.
        assertFalse(new AdMobSplashHelper().shouldShowSplashAd());
        installedHoursAgo(25);
        assertTrue(new AdMobSplashHelper().shouldShowSplashAd());
        // Two ads already shown, the last one just now, reach the daily cap of 2.
        PrefUtils.putInt(app, AdMobSplashHelper.KEY_SPLASH_AD_WATCHED, 2);
        PrefUtils.putLong(app, AdMobSplashHelper.KEY_LAST_SPLASH_AD_MILLIS, System.currentTimeMillis());
        assertFalse(new AdMobSplashHelper().shouldShowSplashAd());
        // the count of an earlier day is dropped
        PrefUtils.putLong(app, AdMobSplashHelper.KEY_LAST_SPLASH_AD_MILLIS, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        // The last ad was shown two days ago, so its count belongs to another day. The count is
        // reset to 0 and the ad is allowed again.
        assertTrue(new AdMobSplashHelper().shouldShowSplashAd());
        assertEquals(0, PrefUtils.getInt(app, AdMobSplashHelper.KEY_SPLASH_AD_WATCHED, 0));
    }

    @Test
    public void promoFromSupportConfigurationIsShownAndItsTapIsKeptForHome() throws Exception {
        // A promo list with one entry under model code 62008. The image URL points at the local
        // server, and eventContent is a JSON string nested inside the JSON.
        configAnswer = "{\"result\":true,\"data\":{\"62008\":[{\"id\":7,\"title\":\"Sale\",\"image\":\""
                + server.url("/promo.png") + "\",\"eventType\":630007,\"eventContent\":\"{\\\"tab\\\":\\\"template\\\"}\"}]}}";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        // Waits up to 10 s for the splash's call. The request is made off the main looper, so the
        // server has to be polled for it.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/rest/support/configuration", request.getRequestUrl().encodedPath());
        // the form fields go as one JSON parameter beside the common ones
        assertTrue(URLDecoder.decode(request.getBody().readUtf8(), "UTF-8").contains("{\"modelCode\":\"62008\"}"));

        View promo = splash.findViewById(R.id.iv_splash_promo);
        // The answer arrives on another thread, so the loop sleeps and drains the main looper up
        // to 250 times (about 5 s) until the promo is visible.
        for (int i = 0; i < 250 && promo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, promo.getVisibility());
        // Tapping the promo stores its entry as JSON under DC_KEY_SPLASH_AD_DATA, for the home
        // screen to act on, and then moves on to MainActivity.
        promo.performClick();
        Advertisement kept = new Gson().fromJson(SharedPrefsUtil.getString(AppBuildFlags.DC_KEY_SPLASH_AD_DATA, null), Advertisement.class);
        assertEquals(7, kept.getId());
        assertEquals(630007, kept.getEventType());
        assertEquals("{\"tab\":\"template\"}", kept.getEventContent());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
