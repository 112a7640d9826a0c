package dorsazo.status.video.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;

import com.dordeno.vivashow.eventbus.AppLifeCycleEvent;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.NeedBackToHomeEvent;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.google.android.gms.ads.AdActivity;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.IRemoteConfigURLService;
import com.selterel.garvotia.module.service.app.IAppLifeCycleService;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import dorsazo.status.video.maker.crash.CrashManager;
import dorsazo.status.video.maker.lifecycle.AppActivityLifecycleManager;
import dorsazo.status.video.maker.page.SplashActivity;

/** The app shell's hubs: Play referrer dispatch, activity lifecycle, crash/ANR events, remote host switch. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Starts home screens for the tests, either from an Intent that was captured or with no
     * argument, in which case the started Activity is returned.
     */
    @Rule
    public final HomeScreens homes = new HomeScreens();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects bus events in the order they arrive, as words, while this instance is registered on
     * the global bus. Only the lifecycle hub test registers it, so in every other test the list
     * stays empty.
     */
    private final List<String> busEvents = new ArrayList<>();

    /**
     * The global EventBus calls this for each AppLifeCycleEvent. Turning each event into a word
     * lets the test check the whole sequence with one list comparison.
     */
    @Subscribe
    public void onAppLifeCycle(AppLifeCycleEvent event) {
        busEvents.add(event.isMoveToBackground() ? "background" : "foreground");
    }

    private Intent nextStarted() {
        // Two seconds of main-looper time lets delayed posts fire first, such as the 1500 ms plain
        // splash delay. Then the oldest intent the Application was asked to start is popped, or
        // null if there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launcher start on a later day (guide seen) up to MainActivity; what MainActivity's first resume opens. */
    private Intent startToMain() throws Exception {
        // the splash asks the app server for its promo: a local one without answers
        QueueDispatcher noAnswers = new QueueDispatcher();
        // With fail-fast, the empty queue answers every request at once with an error status
        // instead of blocking until a response is queued. This lets the splash's promo call end
        // quickly without holding up the start.
        noAnswers.setFailFast(true);
        MockWebServer server = SplashAdTest.startAppServer(noAnswers);
        try {
            // Marks the guide as seen, so the splash goes straight to MainActivity instead of
            // waiting on the guide.
            PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
            Robolectric.buildActivity(SplashActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            Intent main = nextStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Starting MainActivity runs its first resume, which is where the stored referrer or
            // link is checked. Whatever that resume starts is returned, and null means nothing was
            // routed.
            homes.start(main);
            return nextStarted();
        } finally {
            // The server is shut down even when an assertion fails, so no server thread outlives
            // this call.
            server.shutdown();
        }
    }

    @Test
    public void playReferrerTodoCodeIsDispatchedOnceWhenMainActivityIsUp() throws Exception {
        PrefUtils.putString(app, AppBuildFlags.GOOGLE_PLAY_REFER, "utm_source=google-play&extra=todocode=630007*tab=template");
        Intent dispatched = startToMain();
        assertEquals(MainActivity.class.getName(), dispatched.getComponent().getClassName());
        assertEquals("{\"tab\":\"template\"}", dispatched.getStringExtra("mainactivity_tab_data"));
        // the todo code is taken out of the stored referrer, so a later resume does not jump again
        assertEquals("tab=template", ModuleServiceMgr.getService(IAppFrameworkService.class)
                .getInstallReferrerJSONObject().getString("extra"));
        homes.start(dispatched);
        assertNull(nextStarted());
    }

    @Test
    public void referrerWithoutTodoCodeOrAlreadyHandledOpensNothing() throws Exception {
        PrefUtils.putString(app, AppBuildFlags.GOOGLE_PLAY_REFER, "utm_source=google-play&extra=tab=template");
        assertNull(startToMain());
        PrefUtils.putString(app, AppBuildFlags.GOOGLE_PLAY_REFER, "extra=todocode=630007*tab=template");
        PrefUtils.putBoolean(app, AppBuildFlags.HAS_HANDLE_GP_REFER, true);
        assertNull(startToMain());
    }

    /** The hub lives as long as the process; other tests leave activities running, so start from a fresh process's counts. */
    private static AppActivityLifecycleManager freshHub() throws Exception {
        AppActivityLifecycleManager hub = AppActivityLifecycleManager.getInstance();
        hub.getActivityStack().clear();
        // The counts are private, so they are zeroed by reflection. This way the next start is
        // counted as the first start of a fresh process, and the one foreground event can be
        // asserted.
        for (String name : new String[]{"startedCount", "createdCount"}) {
            Field field = AppActivityLifecycleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(hub, 0);
        }
        return hub;
    }

    @Test
    public void lifecycleHubKeepsTheStackPostsForegroundAndBackgroundAndLocksPortrait() throws Exception {
        AppActivityLifecycleManager hub = freshHub();
        // Registered on the global bus only for this test, and unregistered in finally, so no
        // other test's events reach busEvents.
        EventBusHelper.getGlobalBus().register(this);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
            // Two screens have started, but only one foreground event was posted: the move out of
            // a zero started count.
            assertEquals(Collections.singletonList("foreground"), busEvents);
            // The hub locks MainActivity to portrait when it is created.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());
            // the ad screen keeps its own orientation
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ad.get().getRequestedOrientation());
            // The top reference follows the screen created most recently.
            assertSame(ad.get(), hub.getTopActivityRef().get());
            // back to home finishes every screen but MainActivity
            EventBusHelper.getGlobalBus().post(NeedBackToHomeEvent.newInstance("test"));
            assertTrue(ad.get().isFinishing());
            assertFalse(main.get().isFinishing());
            // Destroying the ad screen while MainActivity is still started posts no background
            // event.
            ad.pause().stop().destroy();
            assertEquals(Collections.singletonList("foreground"), busEvents);
            // Stopping the last started screen brings the started count back to zero, and that
            // posts the single background event.
            main.pause().stop();
            assertEquals(Arrays.asList("foreground", "background"), busEvents);
            main.destroy();
            // Destroying each screen also removes it from the stack, so after the last destroy the
            // stack is empty.
            assertTrue(hub.getActivityStack().isEmpty());
        } finally {
            EventBusHelper.getGlobalBus().unregister(this);
        }
    }

    @Test
    public void lifecycleServiceListsCountsTopAndClearsActivities() throws Exception {
        freshHub();
        // freshHub cleared the stack first, so only the two screens started below are listed and
        // counted.
        IAppLifeCycleService service = ModuleServiceMgr.getService(IAppLifeCycleService.class);
        Activity main = homes.start();
        Activity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals(2, service.getCurrentResumeActivityCount());
        List<Activity> listed = new ArrayList<>();
        // The service returns weak references in creation order. They are unwrapped so they can be
        // compared with the screens this test created.
        for (WeakReference<Activity> reference : service.getAllActivities()) {
            listed.add(reference.get());
        }
        assertEquals(Arrays.asList(main, ad), listed);
        assertSame(ad, service.getTopActivity().get());
        // clearAllActivity asks each listed screen to finish. The screens are only marked as
        // finishing and are not destroyed here.
        service.clearAllActivity();
        assertTrue(main.isFinishing());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void onlyTheExactAnrAndCrashEventsEndTheApp() {
        // CrashManager.init ran for the process's first application; track this test's one
        new CrashManager(app);
        // Drops kill records left by earlier tests, so wasKilled reflects only the calls in this
        // test.
        ShadowProcess.clearKilledProcesses();
        Activity first = homes.start();
        Map<String, String> params = Collections.singletonMap(CrashManager.LOG_PATH_KEY, "log");
        // Each of these four calls gets exactly one thing wrong: the ANR handler gets the crash
        // name, the crash handler gets the ANR name, the right ANR name comes with null params,
        // and the last name has a suffix. None of them may finish the screen or kill the process.
        CrashManager.handleAnrEvent(CrashManager.XCRASH_EVENT, params);
        CrashManager.handleCrashEvent(CrashManager.ANR_EVENT, params);
        CrashManager.handleAnrEvent(CrashManager.ANR_EVENT, null);
        CrashManager.handleCrashEvent(CrashManager.XCRASH_EVENT + "_v2", params);
        assertFalse(first.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Only the exact ANR name together with the LOG_PATH_KEY entry finishes the open screen
        // and kills this process's pid.
        CrashManager.handleAnrEvent(CrashManager.ANR_EVENT, params);
        assertTrue(first.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The kill record is cleared and a new screen is started, so the crash case is checked
        // from the same starting point as the ANR case.
        ShadowProcess.clearKilledProcesses();
        Activity second = homes.start();
        CrashManager.handleCrashEvent(CrashManager.XCRASH_EVENT, params);
        assertTrue(second.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Value format for the remote host config: the isOpen switch, then the four base URLs in the
     * order main, sApi, tApi, mApi.
     */
    private static final String HOSTS_JSON = "{\"isOpen\":\"%s\",\"baseApi\":\"%s\",\"sApi\":\"%s\",\"tApi\":\"%s\",\"mApi\":\"%s\"}";

    private static void refreshHosts(IRemoteConfigURLService service, String json) {
        // Overrides the key that the URL service reads, then makes the service apply it at once
        // instead of waiting for its own refresh.
        RemoteConfigManager.getInstance().setOverrides(Collections.singletonMap("RELEASE_REMOTE_HOST_CONFIG_V_3_0_1", json));
        service.refreshConfig();
    }

    /** Base URLs of the main, secondary (sApi), alternate (tApi) and tertiary (mApi) Retrofit clients. */
    private static String[] retrofitHosts() {
        return new String[]{RetrofitClient.getMainRetrofit().baseUrl().toString(),
                RetrofitClient.getSecondaryRetrofit().baseUrl().toString(),
                RetrofitClient.getAlternateRetrofit().baseUrl().toString(),
                RetrofitClient.getTertiaryRetrofit().baseUrl().toString()};
    }

    @Test
    public void remoteHostConfigRewritesTheRetrofitBaseUrlsAndBadJsonLeavesThem() throws Exception {
        // the start-up refresh runs on the app's pool; let it end first
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolTaskManagerKt.defaultExecutor();
        // Waits at most 250 × 20 ms = 5 s for the pool to go idle, so a late start-up refresh
        // cannot overwrite the hosts set below.
        for (int i = 0; i < 250 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
        IRemoteConfigURLService service = ModuleServiceMgr.getService(IRemoteConfigURLService.class);
        // Saved so that finally can put the original hosts back for later tests.
        String[] before = retrofitHosts();
        String[] remote = {"http://main.rc.test/", "http://s.rc.test/", "http://t.rc.test/", "http://m.rc.test/"};
        try {
            // The switch is turned on with lower-case "open", while finally restores the hosts
            // with "OPEN". Both spellings are expected to turn the rewrite on.
            refreshHosts(service, String.format(HOSTS_JSON, "open", remote[0], remote[1], remote[2], remote[3]));
            assertArrayEquals(remote, retrofitHosts());
            // This JSON is cut short and cannot be parsed, so the last good hosts must stay.
            refreshHosts(service, "{\"isOpen\":\"OPEN\",\"baseApi\":");
            assertArrayEquals(remote, retrofitHosts());
            // A closed switch leaves the hosts alone, even when it carries a new main URL and
            // empty other URLs.
            refreshHosts(service, String.format(HOSTS_JSON, "close", "http://x.rc.test/", "", "", ""));
            assertArrayEquals(remote, retrofitHosts());
        } finally {
            refreshHosts(service, String.format(HOSTS_JSON, "OPEN", before[0], before[1], before[2], before[3]));
            // Clears the override so later tests read the default remote config again.
            RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
        }
    }
}
