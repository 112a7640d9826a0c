package com.dordeno.moblie.component.feedback.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton;
import com.dordeno.moblie.component.feedback.FeedbackHost;
import com.dordeno.moblie.component.feedback.ModelItem;
import com.dordeno.moblie.component.feedback.config.FeedbackConfig;
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import localserver.AppServer;
import localserver.ApiRequest;

/** The support chat screen against the server replacement: a question opens an issue, a follow-up joins it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackChatTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        FeedbackConfig config = new FeedbackConfig();
        config.setUserId("chat-user");
        config.setAutoSubmitTypes(Collections.singletonList(0));
        FeedbackCoreSingleton.Companion.getInstance().setClientProvider(new ModelItem() {
            @Override
            public FeedbackConfig getFeedbackConfig() {
                return config;
            }

            @Override
            public FeedbackUiConfig getUiConfig() {
                return new FeedbackUiConfig();
            }

            @Override
            public FeedbackHost callbackInfo() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** The request the server got on path; the main thread runs meanwhile (answers arrive there). */
    private ApiRequest request(String path) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ApiRequest request = server.takeRequest(path, 25);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private static void send(FeedbackChatActivity activity, String text) {
        activity.binding.inputLayoutBinding.etInput.setText(text);
        activity.binding.inputLayoutBinding.btnSend.performClick();
    }

    @Test
    public void questionOpensAnIssueAndFollowUpsJoinIt() throws Exception {
        FeedbackChatActivity activity = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        assertNotNull(request("/api/rest/workorder/getHistoryLog"));
        waitUntil(() -> activity.binding.loadingView.getVisibility() == View.GONE);

        send(activity, "Export stops at 50%");
        ApiRequest created = request("/api/rest/workorder/createIssue");
        assertEquals("chat-user", created.param("duiddigest", ""));
        ApiRequest question = request("/api/rest/workorder/updateIssue");
        assertEquals("Export stops at 50%", question.param("content", ""));
        waitUntil(() -> activity.manager.getCurrentItem() != null && activity.manager.getCurrentItem().issueReportId == 1L);

        send(activity, "It is a 4K video");
        ApiRequest followUp = request("/api/rest/workorder/updateIssue");
        assertEquals("1", followUp.param("issueReportId", ""));
        assertEquals("It is a 4K video", followUp.param("content", ""));

        // a new screen loads both messages from the server, the newest first
        FeedbackChatActivity again = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        waitUntil(() -> again.binding.recyclerView.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        again.binding.recyclerView.measure(0, 0);
        again.binding.recyclerView.layout(0, 0, 1080, 1920);
        TextView newest = again.binding.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(com.dordeno.moblie.component.feedback.R.id.tvContentNor);
        assertEquals("It is a 4K video", newest.getText().toString());
    }
}
