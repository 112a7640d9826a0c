/*
 * Tests the home list's paging against a local AppServer and its log of received requests.
 * Process-wide state is reset before each test: the popup flags, the exposure tracker, the
 * template cache and the HomeDialogModel subscribers left on the global bus. Each test then builds
 * the home, agrees the privacy popup and waits for the first tab's list. The tests scroll the list
 * with a fixed screen size and check which page requests went out and what they carried. The home
 * is taken down and the server stopped after each test.
 */
package com.dordeno.vivashow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.home.adapter.HomeTemplateAdapter;
import com.dordeno.vivashow.home.dialog.DialogManager;
import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.home.page.home.HomeDialogModel;
import com.dordeno.vivashow.home.viewmodel.TemplateListViewModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.google.gson.JsonElement;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.garvotia.module.tool.editor.misc.manager.TemplateExposeTracker;

import dorsazo.status.video.maker.DownloadServiceBinding;
import localserver.ApiRequest;
import localserver.AppServer;
import localserver.DataStore;
import localserver.Handler;
import localserver.Reply;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The home list's paging: the templates a tab showed go with its next page request (latestVisits); the list ends with the server's last page. */
@RunWith(RobolectricTestRunner.class)
// a 360x640dp phone: the first tab's templates (two rows) overflow the list, so the test can scroll it to its end
@Config(qualifiers = "w360dp-h640dp")
public class TemplateExposureTest {
    /**
     * Matched with endsWith, because the received path may carry a prefix before the API path.
     */
    private static final String LIST_PATH = "/api/rest/tc/getSpecificTemplateGroupV2";
    private AppServer server;
    /**
     * Kept so tearDown can take the home through its lifecycle; it stays null if a test never
     * built it.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the privacy popup shows once per process, the tracker keeps the ttids of earlier tests' lists
        HomeConfigManager.INSTANCE.setHasShowPopThisTime(false);
        HomeConfigManager.INSTANCE.setPrivacyInfo(null);
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
        // Clears the ttids the tracker recorded for earlier tests' lists, so latestVisits holds
        // only this test's templates.
        TemplateExposeTracker.INSTANCE.reset();
        // Empties the cache of stored group lists, so the first page really comes from this test's
        // server.
        TemplateListViewModel.TemplateCacheHub.getDataHub().clear();
        // home screens of earlier tests (never paused) still hear the global bus; a new process has none
        EventBus bus = EventBusHelper.getGlobalBus();
        // Reads EventBus's private map of subscribers. The keys are copied before the loop,
        // because unregister changes that map.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            // Only HomeDialogModel subscribers are removed; other subscribers on the global bus
            // stay.
            if (subscriber instanceof HomeDialogModel) {
                bus.unregister(subscriber);
            }
        }
        server = AppServer.startForApp();
        // a home popup may download its image
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Pause, stop and destroy, in lifecycle order, so this home does not outlive its test
            // the way earlier homes did.
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Sleeps in real time so server threads can answer, then advances the looper by the same span.
     */
    private static void idle(int ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first list request for the tab's page, waiting up to 10 s. */
    private ApiRequest listRequest(String groupCode, int page) throws InterruptedException {
        // Polls up to 40 rounds of 250 ms and rescans every received request each round. A missing
        // groupCode counts as empty and a missing pageNum as page 1, so a first-page request
        // without paging still matches page 1.
        for (int wait = 0; wait < 40; wait++) {
            for (ApiRequest request : server.received()) {
                if (request.path.endsWith(LIST_PATH) && groupCode.equals(request.param("groupCode", ""))
                        && request.intParam("pageNum", 1) == page) {
                    return request;
                }
            }
            idle(250);
        }
        return null;
    }

    /** The home as the app starts it, the privacy popup agreed: the first tab's list once its first page shows. */
    private RecyclerView firstTabList() throws InterruptedException {
        // Builds the home as the app launches it, through setup, instead of through the
        // HomeScreens rule.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();
        RecyclerView templates = null;
        // Up to 40 rounds of 250 ms; the list view is looked up again each round, because it may
        // appear only once the first tab is built.
        for (int wait = 0; wait < 40 && (templates == null || templates.getAdapter().getItemCount() == 0); wait++) {
            idle(250);
            templates = screen.get().findViewById(R.id.rvTemplateList);
        }
        assertTrue(templates.getAdapter().getItemCount() > 0);
        return templates;
    }

    @Test
    public void shownTemplatesGoWithTheNextPageRequest() throws Exception {
        // the first tab's first page shows
        RecyclerView templates = firstTabList();
        HomeTemplateAdapter adapter = (HomeTemplateAdapter) templates.getAdapter();
        // The selected tab's id is compared with each request's groupCode.
        String tab = adapter.getSelectedTabId();
        Set<String> shown = new LinkedHashSet<>();
        // Only the children laid out now, the visible rows, count as shown; each one is mapped
        // through its adapter position to its ttid.
        for (int i = 0; i < templates.getChildCount(); i++) {
            View item = templates.getChildAt(i);
            shown.add(adapter.getData().get(templates.getChildAdapterPosition(item)).getTtid());
        }
        assertFalse(shown.isEmpty());

        // the user scrolls to the end of the list: the next page is asked for
        templates.scrollBy(0, templates.getHeight());
        idle(250);
        ApiRequest next = listRequest(tab, 2);
        assertNotNull(next);
        List<String> visits = new ArrayList<>();
        // latestVisits is a JSON array of ttid strings in the page-2 request's parameters.
        for (JsonElement ttid : next.params().getAsJsonArray("latestVisits")) {
            visits.add(ttid.getAsString());
        }
        // containsAll, not equality: the request may list more ttids than were on screen.
        assertTrue(visits + " holds " + shown, visits.containsAll(shown));
        // let the answer arrive before the home closes
        idle(500);
    }

    @Test
    public void scrollingToTheEndShowsEachTemplateOnceAndStopsAsking() throws Exception {
        RecyclerView templates = firstTabList();
        HomeTemplateAdapter adapter = (HomeTemplateAdapter) templates.getAdapter();
        String tab = adapter.getSelectedTabId();
        // the server's second page is empty: the view model hands back the group's stored list in its place
        scrollToTheEndTwice(templates, tab);

        // add returns false on a repeated ttid, so the assert fails at the first duplicate.
        Set<String> ttids = new HashSet<>();
        for (VidTemplate template : adapter.getData()) {
            assertTrue(ttids.add(template.getTtid()));
        }
        // The count must equal the server's templates for this group, so nothing was missed and
        // nothing was added twice.
        assertEquals(DataStore.where(server.data().list("templates"), "groupCode", tab).size(), ttids.size());
        for (ApiRequest request : server.received()) {
            // No list request for any group went past page 2.
            assertFalse(request.path.endsWith(LIST_PATH) && request.intParam("pageNum", 1) > 2);
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        RecyclerView templates = firstTabList();
        String tab = ((HomeTemplateAdapter) templates.getAdapter()).getSelectedTabId();
        // the first ask for the second page meets a server error
        Handler lists = server.routes().find(LIST_PATH);
        boolean[] failed = {false};
        // Replaces the list route: only the first page-2 request gets a 500 with an empty body,
        // and everything else gets the original answer.
        server.routes().add(LIST_PATH, request -> {
            if (request.intParam("pageNum", 1) == 2 && !failed[0]) {
                failed[0] = true;
                return new Reply(500, "application/json", new byte[0]);
            }
            return lists.handle(request);
        });
        // then the user scrolls down again: the second page is asked for again, not the third
        scrollToTheEndTwice(templates, tab);
        int secondPageAsks = 0;
        for (ApiRequest request : server.received()) {
            if (request.path.endsWith(LIST_PATH) && tab.equals(request.param("groupCode", ""))) {
                // Page 3 is never asked for, which shows the failed page 2 did not move the paging
                // forward.
                assertTrue(request.intParam("pageNum", 1) <= 2);
                if (request.intParam("pageNum", 1) == 2) {
                    secondPageAsks++;
                }
            }
        }
        // Two asks for page 2: the one that failed and the one retried after scrolling down again.
        assertEquals(2, secondPageAsks);
    }

    /** Scrolls to the list's end (the second page is asked for), back up and to the end again. */
    private void scrollToTheEndTwice(RecyclerView templates, String tab) throws Exception {
        // The first scroll to the end triggers the page-2 request, and a second ends its wait for
        // that page's answer.
        templates.scrollBy(0, templates.getHeight());
        assertNotNull(listRequest(tab, 2));
        idle(1000);
        // Scrolling up and then down again reaches the end a second time, so the list may load
        // more; the test asserts whether it does.
        templates.scrollBy(0, -templates.getHeight());
        templates.scrollBy(0, templates.getHeight());
        idle(1000);
    }
}
