/*
 * Tests the subtitle text catalogue in two steps. load() asks SubtitleHttpClient for a community's
 * texts, passing the community as the X-COMMUNITY field, and pumps the main looper until the
 * callback has fired. One test checks the request the local server saw and the parsed categories.
 * The other test feeds the loaded list into SubtitleSelectDialogFragment, shows it, picks the
 * second category and then its second text, and expects that text's content at the dismiss
 * listener.
 */
package com.selterel.garvotia.module.tool.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.tool.sticker.http.SubtitleHttpClient;
import com.selterel.garvotia.module.tool.sticker.model.SubtitleTextInfo;
import com.selterel.garvotia.module.tool.sticker.ui.SubtitleSelectDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.AppServer;

/** The subtitle tab's texts: fetched from support/sp/textinfo for the community, picked in the select dialog. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTextsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new local server for each test, stopped in tearDown so that requests from one test
        // never show up in the next.
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<SubtitleTextInfo> load(String community) throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("X-COMMUNITY", community);
        // A list rather than a single field, so the loop can tell whether onSuccess has run and
        // the assertion can catch a second call.
        List<List<SubtitleTextInfo>> got = new ArrayList<>();
        SubtitleHttpClient.loadSubtitleTexts(fields, new RetrofitCallback<List<SubtitleTextInfo>>() {
            @Override
            public void onSuccess(List<SubtitleTextInfo> data) {
                got.add(data);
            }
        });
        // Polls at most 150 times at 20 ms, about 3 seconds in all; each pass runs the tasks
        // queued on the paused main looper, so a callback posted there gets to run.
        for (int i = 0; i < 150 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one success is expected; if no answer arrives within the loop, the test fails
        // here rather than with an index error.
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void textsOfTheCommunityComeFromTheServer() throws Exception {
        List<SubtitleTextInfo> texts = load("en");
        // The request's params are parsed as JSON to confirm the community value the server
        // actually received.
        assertEquals("en", new JSONObject(server.takeRequest("/api/rest/support/sp/textinfo", 2000).params().toString()).getString("X-COMMUNITY"));
        assertEquals(2, texts.size());
        assertEquals("Love", texts.get(0).getClassName());
        // The second text of the second category; the dialog test below picks this same entry.
        assertEquals("Rise and shine", texts.get(1).getTexts().get(1).getContent());
    }

    @Test
    public void pickedTextOfTheChosenCategoryReachesTheListener() throws Exception {
        SubtitleSelectDialogFragment dialog = new SubtitleSelectDialogFragment();
        dialog.setSubtitleData(load("en"));
        List<String> picked = new ArrayList<>();
        dialog.setSelectDialogDismissListener(picked::add);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "texts");
        // Runs the pending fragment transaction so the dialog and its two lists exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = dialog.getDialog();
        RecyclerView types = shown.findViewById(R.id.rv_subtitle_type_list);
        RecyclerView texts = shown.findViewById(R.id.rv_subtitle_text_list);
        // A RecyclerView creates no view holders until it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this step.
        layout(types);
        // Choosing category 1 switches the text list to that category's texts, which is why the
        // count of 2 follows.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(texts);
        assertEquals(2, texts.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = texts.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        // Idling lets anything the click posted to the main looper run before the listener's
        // record is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Rise and shine"), picked);
    }

    /**
     * Lays the view out at 1080 by 1920 so every row of these short lists is on screen and bound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
