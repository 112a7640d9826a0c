/*
 * Robolectric tests that drive the search screen against a local server started fresh for each
 * test. The tests submit a keyword through type() and then poll with Await until the screen
 * reaches the state they check. They also read the requests the server received, to see which page
 * and keyword the screen asked for. setUp starts the server before building the activity. tearDown
 * takes the activity through pause, stop and destroy before stopping the server.
 */
package com.dordeno.vivashow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.TemplateSearchRequestEvent;
import com.dordeno.vivashow.search.bean.SearchHistoryBean;
import com.dordeno.vivashow.search.page.SearchActivity;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import dorsazo.status.video.maker.Await;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The search screen's history, its no-result state, its trending tags, and the next page the preview wheel asks for. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    /**
     * Receives the screen's requests; takeRequest(path, timeout) hands back the next one seen on
     * that path.
     */
    private AppServer server;
    private org.robolectric.android.controller.ActivityController<SearchActivity> screen;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so requests made while the screen sets itself up
        // (such as the trending tags) already find the server.
        server = AppServer.startForApp();
        screen = Robolectric.buildActivity(SearchActivity.class).setup();
        search = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        // the result page leaves the global event bus with the screen
        screen.pause().stop().destroy();
        server.stop();
    }

    private void type(String keyword) {
        EditText input = search.findViewById(R.id.searchStr);
        input.setText(keyword);
        // Only a key-down Enter is dispatched; every test relies on that alone submitting the
        // keyword.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void historyKeepsTheLastFiveKeywordsNewestFirstEachOnce() {
        // Trace: after k1 to k6 only the newest five remain (k6, k5, k4, k3, k2). Typing k3 again
        // moves it to the front rather than adding a second entry, which gives k3, k6, k5, k4, k2.
        for (String keyword : new String[]{"k1", "k2", "k3", "k4", "k5", "k6", "k3"}) {
            type(keyword);
        }
        SearchHistoryBean history = SharedPrefsUtil.getObject(SearchActivity.SEARCH_HISTORY_KEY,
                SearchActivity.SEARCH_HISTORY_SP_KEY, SearchHistoryBean.class);
        assertEquals(Arrays.asList("k3", "k6", "k5", "k4", "k2"), history.getList());
    }

    @Test
    public void aKeywordWithoutTemplatesShowsNoResults() throws Exception {
        type("nothing like it");
        // The view can still be null before the result page is inflated, so the null check comes
        // before isShown.
        Await.await(() -> {
            View empty = search.findViewById(R.id.tv_no_result);
            return empty != null && empty.isShown();
        });
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void aTrendingTagFromTheServerSearchesIt() throws Exception {
        Await.await(() -> search.findViewById(R.id.trending_view).isShown()
                && ((RecyclerView) search.findViewById(R.id.status_tagPane)).findViewById(R.id.tv_tag_name) != null);
        // Waits up to 1000 ms for the tag request; param returns "" when the parameter is absent,
        // so a missing modelcode fails the equality rather than throwing.
        assertEquals("62002", server.takeRequest("/api/rest/support/recommendtags", 1000).param("modelcode", ""));
        RecyclerView tags = search.findViewById(R.id.status_tagPane);
        // The tag read here and clicked below is the list's child at index 1, not index 0.
        TextView first = tags.getChildAt(1).findViewById(R.id.tv_tag_name);
        assertEquals("love", first.getText().toString());

        // One click both fills the input and starts the search; the next two steps check each
        // effect.
        tags.getChildAt(1).performClick();
        assertEquals("love", ((EditText) search.findViewById(R.id.searchStr)).getText().toString());
        Await.await(() -> {
            RecyclerView list = search.findViewById(R.id.rv_search_result);
            return list != null && list.findViewById(R.id.tv_search_title) != null;
        });
        assertEquals("Love Story", ((TextView) search.findViewById(R.id.tv_search_title)).getText().toString());
        assertTrue(search.findViewById(R.id.search_result_container).isShown());
    }

    @Test
    public void thePreviewWheelAtItsEndGetsTheNextPageOfTheSearch() throws Exception {
        type("a");
        // the list reads its pages until the server has no more
        Await.await(() -> {
            RecyclerView list = search.findViewById(R.id.rv_search_result);
            if (list == null || !(list.getAdapter() instanceof ConcatAdapter)) {
                return false;
            }
            // Assumes the paging adapter sits at index 1 of the ConcatAdapter; a different order
            // breaks this cast.
            PagingDataAdapter<?, ?> results = (PagingDataAdapter<?, ?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
            // Waiting for end of pagination makes sure every page was fetched, so the two requests
            // taken below are the complete set.
            return results.getItemCount() > 0 && results.getLoadStates().getAppend().getEndOfPaginationReached();
        });
        // Pages 1 and 2 were read before the server reported no more, so the request triggered by
        // the wheel must be page 3.
        assertEquals("1", server.takeRequest("/api/rest/tc/searchTemplate", 1000).param("pageNo", ""));
        assertEquals("2", server.takeRequest("/api/rest/tc/searchTemplate", 1000).param("pageNo", ""));

        // Posted on the global bus, the same bus the result page leaves in tearDown.
        EventBusHelper.getGlobalBus().post(new TemplateSearchRequestEvent());
        localserver.ApiRequest next = null;
        // Up to 100 rounds of idling the main looper and then waiting 100 ms each, because the
        // request is sent only after posted main-thread work runs; if it never arrives, next stays
        // null and the assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            next = server.takeRequest("/api/rest/tc/searchTemplate", 100);
        }
        assertEquals("3", next.param("pageNo", ""));
        // The next-page request carries the keyword from the earlier search.
        assertEquals("a", next.param("keyword", ""));
    }
}
