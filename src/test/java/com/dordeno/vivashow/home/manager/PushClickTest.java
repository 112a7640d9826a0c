package com.dordeno.vivashow.home.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.dordeno.vivashow.home.page.MainActivity;

import dorsazo.status.video.maker.HomeScreens;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home's start intents, handled once the user agreed to the privacy popup: a tapped push's todo code, a group tab asked for (by name, or as a link's JSON tab data). */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    /**
     * One server per test, started in setUp and stopped in tearDown, so requests never carry over
     * from one test to the next.
     */
    private AppServer server;
    @Rule
    public final HomeScreens homes = new HomeScreens();

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void pushClickOpensItsLinkAfterConsentAndOnlyOnce() throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("event_message_id", "msg-1")
                .putExtra("event_todo_code", 680001)
                .putExtra("event_todo_content", "{\"url\":\"https://example.com/news\"}");
        MainActivity activity = homes.start(click);
        // Two seconds of simulated time let the start settle and the privacy popup appear; no
        // activity may have been started yet, because consent is still missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The latest dialog is the privacy popup; tapping its agree view releases the held start
        // intent.
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
        // the click's extras are used up: the home shown again routes nothing
        assertTrue(activity.getIntent().getExtras() == null || activity.getIntent().getExtras().isEmpty());

        // let the start's answers (groups, popups, update check) arrive while the home is up
        for (int wait = 0; wait < 40 && server.takeRequest("/api/rest/support/getlatestversion", 250) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tabAskedForOpensOnceTheGroupsLoad() throws Exception {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mainactivity_tab_data", "Festivals");
        MainActivity activity = homes.start(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();

        RecyclerView tabs = activity.findViewById(com.dordeno.vivashow.home.R.id.rvTemplateTag);
        // Polls until the tab list holds at least two groups, sleeping in real time so the server
        // reply can arrive on another thread, then idling the looper to apply it; 40 rounds cap
        // the wait near ten seconds.
        for (int wait = 0; wait < 40 && tabs.getAdapter().getItemCount() < 2; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // the server's groups: Trending, then Festivals
        assertEquals(2, tabs.getAdapter().getItemCount());
        // Festivals is the second of the two groups, so the pager must show index 1.
        assertEquals(1, ((ViewPager2) activity.findViewById(com.dordeno.vivashow.home.R.id.viewPagerTemplate)).getCurrentItem());

        for (int wait = 0; wait < 40 && server.takeRequest("/api/rest/support/getlatestversion", 250) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent tabPush(String messageId, String tabData) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("event_message_id", messageId)
                .putExtra("event_todo_code", 630007).putExtra("event_todo_content", tabData);
    }

    @Test
    public void tabLinksWithJsonTabDataOpenTheirGroupsTabs() throws Exception {
        // a tapped push with todo code 630007 and the tab data NavigationUtils.openMainTabGroup builds
        MainActivity activity = homes.start(tabPush("msg-2", "{\"groupCode\":\"1002\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the router opens the home again: a singleTask home gets it as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(activity).getNextStartedActivity());
        RecyclerView tabs = activity.findViewById(com.dordeno.vivashow.home.R.id.rvTemplateTag);
        for (int wait = 0; wait < 40 && tabs.getAdapter().getItemCount() < 2; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        ViewPager2 pager = activity.findViewById(com.dordeno.vivashow.home.R.id.viewPagerTemplate);
        // Group code 1002 is the second tab here, so the pager is on index 1.
        assertEquals(1, pager.getCurrentItem());

        // a link's tab data as the deep link builds it, naming the first group
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tabPush("msg-3", "{\"tab\":\"1001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(activity).getNextStartedActivity());
        // Group 1001 is the first tab, so the pager must move back to index 0.
        assertEquals(0, pager.getCurrentItem());

        for (int wait = 0; wait < 40 && server.takeRequest("/api/rest/support/getlatestversion", 250) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
