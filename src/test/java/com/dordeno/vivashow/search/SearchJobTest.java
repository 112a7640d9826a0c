package com.dordeno.vivashow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.search.page.SearchActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.HomeScreens;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Home's search button opens the search; a typed keyword's templates come from the server in a paged list; a tap opens the preview wheel. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;
    private org.robolectric.android.controller.ActivityController<SearchActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // the search page leaves the global bus when it closes (a later test's search would get its events)
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void homeSearchFindsTemplatesAndOpensThePreview() throws Exception {
        MainActivity home = homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.textViewAgree).performClick();
        Await.await(() -> home.findViewById(R.id.rl_template_search) != null);

        home.findViewById(R.id.rl_template_search).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        SearchActivity search = screen.get();

        EditText input = search.findViewById(R.id.searchStr);
        input.setText("travel");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Await.await(() -> {
            RecyclerView list = search.findViewById(R.id.rv_search_result);
            return list != null && list.findViewById(R.id.tv_search_title) != null;
        });
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        TextView title = list.findViewById(R.id.tv_search_title);
        assertEquals("Travel Diary", title.getText().toString());
        assertEquals("travel", server.takeRequest("/api/rest/tc/searchTemplate", 1000).param("keyword", ""));

        ((android.view.View) title.getParent()).performClick();
        Intent wheel = shadowOf(search).getNextStartedActivity();
        assertNotNull(wheel);
        assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("template_search", wheel.getStringExtra("ARG_TAG_FROM"));
        assertTrue(search.findViewById(R.id.search_result_container).isShown());
    }
}
