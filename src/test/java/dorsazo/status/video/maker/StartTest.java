/*
 * Walks through the app's start the way the launcher runs it, under Robolectric. It covers the
 * first start through the guide pages, a later start straight to MainActivity, deep links that the
 * splash stores and MainActivity routes on its first resume, and the crash handler's relaunch
 * limit. Screens are created from the launch intent or from a VIEW intent, and the main looper is
 * idled so delayed steps run. The next intent the Application was asked to start shows where
 * control went.
 */
package dorsazo.status.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dordeno.vivashow.home.page.MainActivity;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorsazo.status.video.maker.page.SplashActivity;

/** The program's start as the launcher runs it: App, SplashActivity (guide, splash), MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Intent nextStarted() {
        // Two seconds of looper time is past the 1500 ms splash delay, so a plain later start has
        // opened MainActivity by the time the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails early if the id is not in the current layout, then idles the looper so the work
        // the click posted runs before the next step.
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartGoesThroughTheGuideToMainActivity() {
        // The Application the runner built is App, so App's start-up ran for this test.
        assertTrue(app instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        // Idling lets the guide decision posted during setup run before its visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_guide_container).getVisibility());
        // the guide waits for the user
        assertNull(nextStarted());

        // Three Next clicks pass the guide pages. The final button then opens MainActivity and
        // records 1 under KEY_GUIDE_SHOWN_INT.
        for (int page = 0; page < 3; page++) {
            click(splash, R.id.tvNext);
        }
        click(splash, R.id.tv_guide_pro_start);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, PrefUtils.getInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 0));
        // MainActivity is started so that its first resume runs with the state the guide left
        // behind.
        homes.start(main);
    }

    @Test
    public void laterStartSkipsTheGuide() {
        PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_guide_container).getVisibility());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deepLinkCapturedOnSplashIsDispatchedWhenMainActivityResumes() {
        openLinkAfterTheGuide("dorsazo://status.video.maker/startapp?todocode=630007&tab=template");
        Intent main = nextStarted();
        // nothing is dispatched on the splash itself: the splash only opens MainActivity
        assertNull(main.getStringExtra("mainactivity_tab_data"));

        // On its first resume, MainActivity reads the stored link and starts itself again, with
        // the link's remaining parameters as the tab data JSON.
        homes.start(main);
        Intent dispatched = nextStarted();
        assertEquals(MainActivity.class.getName(), dispatched.getComponent().getClassName());
        assertEquals("{\"tab\":\"template\"}", dispatched.getStringExtra("mainactivity_tab_data"));
        // dispatched once: a later resume does not replay the link
        homes.start(dispatched);
        assertNull(nextStarted());
    }

    @Test
    public void deepLinkWhoseTodoCodeIsNoNumberOpensNothing() {
        openLinkAfterTheGuide("dorsazo://status.video.maker/startapp?todocode=abc&tab=template");
        homes.start(nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void deepLinkWithoutTodoCodeIsDroppedWhenMainActivityResumes() throws InterruptedException {
        openLinkAfterTheGuide("dorsazo://status.video.maker/open?tab=template");
        Intent main = nextStarted();
        assertEquals("tab=template", PrefUtils.getString(app, AppBuildFlags.DEEPLINK_URI_QUERY, ""));

        // the home reads the link 1500 ms after it starts: it routes nothing and forgets the link
        homes.start(main);
        // Waits at most 20 × 250 ms = 5 s of real time, idling the looper on each round, for the
        // home screen to clear the stored query.
        for (int wait = 0; wait < 20 && !PrefUtils.getString(app, AppBuildFlags.DEEPLINK_URI_QUERY, "").isEmpty(); wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", PrefUtils.getString(app, AppBuildFlags.DEEPLINK_URI_QUERY, ""));
        assertNull(nextStarted());
    }

    /** Stops Runtime.exit, which the crash path ends in, so that the test sees what comes before. */
    private static final class NoExit extends SecurityManager {
        /**
         * Allows every other permission check, so installing this manager does not block the
         * test's or Robolectric's own calls.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Turns the exit into an exception that the crash loop catches, so the test can go on
            // and count relaunches.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void crashRelaunchesTheAppAtMostThreeTimes() {
        // With the guide seen, the splash goes straight to MainActivity once App's start-up has
        // set up crash handling.
        PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
        Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        nextStarted();
        // CrashManager put the app's crash handler in place, with the listener that relaunches
        com.privatra.jallarix.common.CrashHandler handler = com.privatra.jallarix.common.CrashHandler.getInstance();
        assertEquals(handler, Thread.getDefaultUncaughtExceptionHandler());
        // mListener is the hook the handler calls after an uncaught exception, and the relaunch
        // depends on it being set.
        assertNotNull(handler.mListener);
        // Installed only around the crash loop and removed in finally, because a security manager
        // applies to the whole JVM.
        System.setSecurityManager(new NoExit());
        try {
            int relaunches = 0;
            // Five crashes in a row. The relaunches carry the counts 1, 2 and 3 in
            // appCrashCauseRestartTimes, and the fourth crash starts nothing, which ends the loop.
            for (int crash = 0; crash < 5; crash++) {
                RuntimeException boom = new IllegalStateException("crash " + crash);
                try {
                    // what the handler's listener runs for this process's Application
                    CrashHandler.handleUncaughtException(app, Thread.currentThread(), boom);
                } catch (SecurityException exited) {
                    // the process would end here
                }
                Intent relaunch = shadowOf(app).getNextStartedActivity();
                if (relaunch == null) {
                    break;
                }
                relaunches++;
                assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
                assertEquals(relaunches, relaunch.getIntExtra("appCrashCauseRestartTimes", 0));
                // the relaunched splash carries the count on
                Robolectric.buildActivity(SplashActivity.class, relaunch).setup();
                // Drops the intents the relaunched splash started, so the next read sees only what
                // the next crash starts.
                shadowOf(app).clearNextStartedActivities();
            }
            assertEquals(3, relaunches);
        } finally {
            System.setSecurityManager(null);
        }
        assertFalse(AppBuildFlags.getLastStartCost() < 3);
    }

    /** A link opens the splash of an app whose guide was seen before. */
    private void openLinkAfterTheGuide(String link) {
        PrefUtils.putInt(app, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
        // A VIEW intent with the link is used instead of the launch intent, so the splash gets the
        // link as its data.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }
}
