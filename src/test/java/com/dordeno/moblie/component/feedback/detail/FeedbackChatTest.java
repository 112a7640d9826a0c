/*
 * Drives the support chat screen and the settings screen against the local server, signing in a
 * fixed user in setUp. Answers arrive on the main looper, so the helpers request and waitUntil
 * both idle it in a loop while polling: request for a recorded server call, waitUntil for a
 * condition. Tests open the chat, wait for the history load to hide the loading view, send text
 * through the input binding, then check the createIssue and updateIssue requests and the screen's
 * current item. Some tests turn the remote feedback switch on through reflection and restore its
 * old value in finally, and one registers OnePicture as the gallery provider.
 */
package com.dordeno.moblie.component.feedback.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton;
import com.dordeno.moblie.component.feedback.FeedbackHost;
import com.dordeno.moblie.component.feedback.ModelItem;
import com.dordeno.moblie.component.feedback.config.FeedbackConfig;
import com.dordeno.moblie.component.feedback.config.FeedbackUiConfig;
import com.dordeno.vivashow.config.ConfigSwitchMgr;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.google.gson.JsonObject;

import dorsazo.status.video.maker.DeviceLogins;
import dorsazo.status.video.maker.DeviceMediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import localserver.AppServer;
import localserver.ApiRequest;
import localserver.Reply;

/** The support chat screen against the server replacement: a question opens an issue, a follow-up joins it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackChatTest {
    private AppServer server;

    /** The device's gallery holding one picture. */
    public static class OnePicture extends DeviceMediaStore {
        /**
         * Set by the test before the provider is registered; it is static because Robolectric
         * creates the provider instance from the class itself.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // Signing in before each test means every screen built later sees chat-user.
        signIn();
    }

    private void signIn() {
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

    /**
     * Polls done up to 200 times, idling the main looper and sleeping 25 ms between polls (about 5
     * s in all); the final assertTrue fails the test if done is still false.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** The request the server got on path; the main thread runs meanwhile (answers arrive there). */
    private ApiRequest request(String path) throws Exception {
        // Up to 200 rounds of idling plus a 25 ms takeRequest wait, about 5 s before the
        // AssertionError; a null from takeRequest just means nothing arrived in that round.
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
        // Sets the text, then clicks send, the same path a user's tap takes; the screen's views
        // are reached directly through its binding.
        activity.binding.inputLayoutBinding.etInput.setText(text);
        activity.binding.inputLayoutBinding.btnSend.performClick();
    }

    @Test
    public void questionOpensAnIssueAndFollowUpsJoinIt() throws Exception {
        FeedbackChatActivity activity = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        // Building the screen starts the history load; its request must be seen and the loading
        // view gone before anything is sent.
        assertNotNull(request("/api/rest/workorder/getHistoryLog"));
        waitUntil(() -> activity.binding.loadingView.getVisibility() == View.GONE);

        send(activity, "Export stops at 50%");
        // The first message is expected to produce a createIssue request followed by an
        // updateIssue carrying the text, read in that order.
        ApiRequest created = request("/api/rest/workorder/createIssue");
        assertEquals("chat-user", created.param("duiddigest", ""));
        ApiRequest question = request("/api/rest/workorder/updateIssue");
        assertEquals("Export stops at 50%", question.param("content", ""));
        // Waits until the current item holds issueReportId 1, the id the follow-up must then
        // carry.
        waitUntil(() -> activity.manager.getCurrentItem() != null && activity.manager.getCurrentItem().issueReportId == 1L);

        send(activity, "It is a 4K video");
        // The follow-up is read from updateIssue with issueReportId "1" and the new text.
        ApiRequest followUp = request("/api/rest/workorder/updateIssue");
        assertEquals("1", followUp.param("issueReportId", ""));
        assertEquals("It is a 4K video", followUp.param("content", ""));

        // a new screen loads both messages from the server, the newest first
        FeedbackChatActivity again = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        // The item count is polled until both messages are loaded; measure and layout with a
        // 1080x1920 frame make the RecyclerView create view holders, otherwise
        // findViewHolderForAdapterPosition has none to return.
        waitUntil(() -> again.binding.recyclerView.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        again.binding.recyclerView.measure(0, 0);
        again.binding.recyclerView.layout(0, 0, 1080, 1920);
        TextView newest = again.binding.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(com.dordeno.moblie.component.feedback.R.id.tvContentNor);
        assertEquals("It is a 4K video", newest.getText().toString());
    }

    @Test
    public void aQuestionTheServerRefusesIsShownAsFailed() throws Exception {
        FeedbackChatActivity activity = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        assertNotNull(request("/api/rest/workorder/getHistoryLog"));
        waitUntil(() -> activity.binding.loadingView.getVisibility() == View.GONE);
        // The route is added after the history load, so only issue creation is affected:
        // createIssue now answers HTTP 500 with an empty JSON body.
        server.routes().add("api/rest/workorder/createIssue", request -> new Reply(500, "application/json", "{}".getBytes()));

        send(activity, "Export stops at 50%");
        assertNotNull(request("/api/rest/workorder/createIssue"));
        // The current item must end up marked failed once the refused createIssue answer is
        // handled.
        waitUntil(() -> activity.manager.getCurrentItem().failed);
    }

    /** With the feedback system switched on (remote switch), the settings' feedback row opens the support chat. */
    @Test
    public void settingsFeedbackRowOpensTheChatWhenTheFeedbackSystemIsOn() throws Exception {
        FeedbackChatActivity chat = openFromSettings();
        // the chat loads the conversation from the feedback server
        assertNotNull(request("/api/rest/workorder/getHistoryLog"));
        waitUntil(() -> chat.binding.loadingView.getVisibility() == View.GONE);
    }

    /**
     * The remote feedback-system switch set to on (what the remote config would give; it is read
     * once per process, a lazy value); gives the value it had.
     */
    private static Object feedbackSystem(Object on) throws Exception {
        // ConfigSwitchMgr keeps its Kotlin lazy in the static field feedbackSwitchOn$delegate;
        // writing the lazy's _value makes it look already computed, so the remote config is not
        // read. Passing back the earlier value restores it.
        Field delegate = ConfigSwitchMgr.class.getDeclaredField("feedbackSwitchOn$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        Object before = value.get(lazy);
        value.set(lazy, on);
        return before;
    }

    /** Settings' feedback row with the feedback system on (the remote switch): the chat it starts. */
    private FeedbackChatActivity openFromSettings() throws Exception {
        // The switch is restored in finally even when an assertion fails, so later tests see the
        // value it had.
        Object before = feedbackSystem(Boolean.TRUE);
        try {
            ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
            SettingActivity settings = screen.get();
            settings.findViewById(com.dordeno.vivashow.setting.R.id.layout_feed_back).performClick();
            // The click only starts an intent; its component must be the chat, and the chat is
            // then built from that same intent so any extras it carries reach it.
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(FeedbackChatActivity.class.getName(), page.getComponent().getClassName());
            // the settings screen leaves the app's event bus (it joined it for the feedback badge)
            screen.pause().stop().destroy();
            return Robolectric.buildActivity(FeedbackChatActivity.class, page).setup().get();
        } finally {
            feedbackSystem(before);
        }
    }

    /**
     * Back on the settings screen (the chat never opened), its badge of unread support replies asks
     * the server for this device (the id its login after the privacy consent got) and follows the
     * answer: shown while a reply is unread, gone once read.
     */
    @Test
    public void settingsBadgeShowsAnUnreadReplyToThisDevice() throws Exception {
        // afterConsent gives the device id; the reply posted to feedback_replies is tied to it
        // through duiddigest, which the badge check must then send.
        String device = DeviceLogins.afterConsent();
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "r7");
        reply.addProperty("duiddigest", device);
        // Posting into server.data() before the screen opens leaves reply r7 present and unread
        // for this device when the first check runs.
        server.data().post("feedback_replies", reply);
        Object before = feedbackSystem(Boolean.TRUE);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        try {
            View badge = screen.get().findViewById(com.dordeno.vivashow.setting.R.id.view_feedback_new);
            // Each pause and resume is followed by a checkNewMessage request, which the next line
            // waits for.
            screen.pause().resume();
            assertEquals(device, request("/api/rest/workorder/checkNewMessage").param("duiddigest", ""));
            // A fixed 20 rounds of idling and 25 ms sleeps, about half a second, let the answer be
            // applied before the badge's visibility is read.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(View.VISIBLE, badge.getVisibility());

            JsonObject read = new JsonObject();
            read.addProperty("id", "r7");
            // Posting the same id r7 to feedback_read marks the reply read, so the next check must
            // hide the badge.
            server.data().post("feedback_read", read);
            screen.pause().resume();
            request("/api/rest/workorder/checkNewMessage");
            waitUntil(() -> badge.getVisibility() == View.GONE);
        } finally {
            // The settings screen is torn down in finally as well, so it leaves the event bus even
            // if an assertion fails.
            screen.pause().stop().destroy();
            feedbackSystem(before);
        }
    }

    @Test
    public void pickedPictureIsUploadedAndSentIntoTheOpenIssue() throws Exception {
        // A real 4x4 JPEG is written to the files dir, so the picked path points at an image that
        // can be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        OnePicture.path = picture.getPath();
        // Registers OnePicture under the MediaStore authority, so the pick result's URI below
        // resolves through its query.
        Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);

        // the app's host (set by the settings' feedback row) hands the upload to the OSS uploader
        FeedbackChatActivity activity = openFromSettings();
        waitUntil(() -> activity.binding.loadingView.getVisibility() == View.GONE);
        send(activity, "My export has a black frame");
        request("/api/rest/workorder/createIssue");
        request("/api/rest/workorder/updateIssue");
        waitUntil(() -> activity.manager.getCurrentItem() != null && activity.manager.getCurrentItem().issueReportId == 1L);

        // The image button starts a pick for a result; the test answers with RESULT_OK and a
        // content URI ending in 1, which OnePicture maps to the picture path.
        activity.binding.uploadMenuBinding.imageButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));

        ApiRequest image = request("/api/rest/workorder/updateIssue");
        // The picture is sent as chatLogType 1 into issue 1, and its content holds the uploaded
        // location, which must contain /oss/.
        assertEquals("1", image.param("chatLogType", ""));
        assertEquals("1", image.param("issueReportId", ""));
        assertTrue(image.param("content", ""), image.param("content", "").contains("/oss/"));
    }
}
