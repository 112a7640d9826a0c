package com.dordeno.vivashow.home;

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
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.google.gson.JsonElement;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.garvotia.module.tool.editor.misc.manager.TemplateExposeTracker;

import dorsazo.status.video.maker.DownloadServiceBinding;
import localserver.ApiRequest;
import localserver.AppServer;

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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The home list's exposures: the templates a tab showed go with its next page request (latestVisits). */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: on Robolectric's default 470dp one the home's header leaves no room for the list
@Config(qualifiers = "w360dp-h800dp")
public class TemplateExposureTest {
    private static final String LIST_PATH = "/api/rest/tc/getSpecificTemplateGroupV2";
    private AppServer server;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the privacy popup shows once per process, the tracker keeps the ttids of earlier tests' lists
        HomeConfigManager.INSTANCE.setHasShowPopThisTime(false);
        HomeConfigManager.INSTANCE.setPrivacyInfo(null);
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
        TemplateExposeTracker.INSTANCE.reset();
        // home screens of earlier tests (never paused) still hear the global bus; a new process has none
        EventBus bus = EventBusHelper.getGlobalBus();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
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
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    private static void idle(int ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first list request for the tab's page, waiting up to 10 s. */
    private ApiRequest listRequest(String groupCode, int page) throws InterruptedException {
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

    @Test
    public void shownTemplatesGoWithTheNextPageRequest() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();

        // the first tab's first page shows
        RecyclerView templates = null;
        for (int wait = 0; wait < 40 && (templates == null || templates.getAdapter().getItemCount() == 0); wait++) {
            idle(250);
            templates = screen.get().findViewById(R.id.rvTemplateList);
        }
        assertTrue(templates.getAdapter().getItemCount() > 0);
        HomeTemplateAdapter adapter = (HomeTemplateAdapter) templates.getAdapter();
        String tab = adapter.getSelectedTabId();
        Set<String> shown = new LinkedHashSet<>();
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
        for (JsonElement ttid : next.params().getAsJsonArray("latestVisits")) {
            visits.add(ttid.getAsString());
        }
        assertTrue(visits + " holds " + shown, visits.containsAll(shown));
        // let the answer arrive before the home closes
        idle(500);
    }
}
