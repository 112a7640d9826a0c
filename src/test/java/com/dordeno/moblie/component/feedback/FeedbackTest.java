/*
 * Exercises the feedback component against a local AppServer that is started and stopped around
 * each test. signIn installs a client provider whose config carries a user id. The new-reply
 * checker sends that id as duiddigest, and the server answers differently per user. The FAQ tests
 * load the FAQ list, then reach the FAQ page two ways: through the hybrid web page's JavaScript
 * bridge, and through a RecyclerView of the list whose taps start the page. layOut lays out the
 * list so that its view holders exist before they are clicked.
 */
package com.dordeno.moblie.component.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.dordeno.moblie.component.feedback.config.FeedbackConfig;
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig;
import com.dordeno.moblie.component.feedback.faq.FaqDataCenter;
import com.dordeno.moblie.component.feedback.faq.UserFaqListAdapter;
import com.dordeno.moblie.component.feedback.plugin.hybrid.FeedbackHybridConfig;
import com.dordeno.moblie.component.feedback.plugin.hybrid.QvFeedbackHybridApp;
import com.elnerex.mobile.h5core.ui.H5Activity;
import com.elnerex.mobile.h5core.ui.H5WebContent;
import com.dordeno.vivashow.setting.FeedbackAppHost;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;

/** Feedback against the server replacement: new-reply check, FAQ list, FAQ web page actions. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call replaces the provider on the singleton, so a later signIn switches the user for
     * the calls that follow. callbackInfo gives no host.
     */
    private void signIn(String userId) {
        FeedbackConfig config = new FeedbackConfig();
        config.setUserId(userId);
        config.setShowCourse(true);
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

    @Test
    public void checkerTellsWhetherSupportAnsweredTheUser() throws Exception {
        signIn("user-with-reply");
        // hasNewFeedback returns a Single; blockingGet waits for the server's answer for the
        // signed-in user.
        assertTrue(FeedbackManager.Checker.hasNewFeedback().blockingGet());
        // The request body is parsed as JSON to confirm that the user id went out under
        // duiddigest.
        JSONObject sent = new JSONObject(server.takeRequest("/api/rest/workorder/checkNewMessage", 2000).params().toString());
        assertEquals("user-with-reply", sent.getString("duiddigest"));

        signIn("user-without-reply");
        // After switching users the answer is false, so the result follows the id sent rather than
        // an earlier answer.
        assertFalse(FeedbackManager.Checker.hasNewFeedback().blockingGet());
    }

    @Test
    public void faqPageGetsTheEntriesOfTheLoadedList() throws Exception {
        signIn("someone");
        // The local server's FAQ list holds two entries, as asserted.
        assertEquals(2, FaqDataCenter.Companion.getInstance().loadFaqList(app).blockingGet().size());

        FeedbackHybridConfig locale = new FeedbackHybridConfig();
        locale.setLanguage("en");
        // This provider's language, en, is what the getLanguage bridge call reports below.
        QvFeedbackHybridApp.Companion.getInstance().setProvider(locale);
        QvFeedbackHybridApp.Companion.getInstance().openUrl(app, "https://faq.example/web/app/faqnew/dist/index.html?id=7001");
        // openUrl starts an activity from the application context; Robolectric records the intent,
        // and the page is built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        WebView web = page.getH5Page().getWebView();
        // The bridge is the object the page registered under H5WebContent.JS_INTERFACE, so calling
        // it directly runs the same native handlers that the page's script reaches.
        H5WebContent.NativeBridge bridge = (H5WebContent.NativeBridge) shadowOf(web).getJavascriptInterface(H5WebContent.JS_INTERFACE);

        bridge.call("getFaqData", "{\"configId\":\"7001\"}", "f1");
        // Idling the main looper runs queued work, so the reply has been evaluated in the WebView
        // before the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("How do I make a video from a template?"));

        bridge.call("getLanguage", "{}", "f2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"language\":\"en\""));
    }

    /**
     * Pending main-thread work runs first. The list is then measured and laid out at a fixed
     * 1080x1920, so findViewHolderForAdapterPosition has holders for the visible positions.
     */
    private static void layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** With the app's host (a device id as user), a tap on a FAQ entry of the list opens the FAQ page for that entry. */
    @Test
    public void faqEntryTappedInTheListOpensTheFaqPage() throws Exception {
        // The device id is stored before the app host is installed and the FAQ list is loaded.
        PrefUtils.putString(app, "device_id", "device-7");
        FeedbackCoreSingleton.Companion.getInstance().setClientProvider(FeedbackAppHost.INSTANCE);
        List<MultiItemEntity> data = new ArrayList<>(FaqDataCenter.Companion.getInstance().loadFaqList(app).blockingGet());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new UserFaqListAdapter(data));
        activity.setContentView(list);
        layOut(list);

        // The list is laid out again between the two taps, so the holder for position 1 reflects
        // the list as it stands after the first tap.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The url extra of the started intent is expected to point at the FAQ page for an entry
        // id.
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("https://cdn-overseas.example/web/app/faqnew/dist/index.html?id="));
    }
}
