/*
 * Opens the settings screen, taps its feedback row and builds a SimpleFragmentActivity from the
 * intent that click started, then fills in the form and sends it. The test reads the request the
 * local AppServer received to check the contact and description parameters, and ends only once the
 * form is finishing after the send.
 */
package com.dordeno.vivashow.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dordeno.vivashow.base.SimpleFragmentActivity;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.google.gson.JsonObject;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.R;
import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' feedback row opens the feedback form (route home/FragmentFeedback), which posts to the app server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void settingsFeedbackFormPostsContactAndText() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_feed_back).performClick();
        // The row click only records a start intent and nothing is launched, so the next lines
        // build the form page from that intent.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertNotNull(page);
        SimpleFragmentActivity form = Robolectric.buildActivity(SimpleFragmentActivity.class, page).setup().get();
        // The send view exists only once the form's content is in place, so the test waits for it
        // before filling in the fields.
        Await.await(() -> form.findViewById(R.id.tvSendView) != null);

        ((EditText) form.findViewById(R.id.etEmail)).setText("me@example.org");
        ((EditText) form.findViewById(R.id.etContent)).setText("The export stops at 90%");
        form.findViewById(R.id.tvSendView).performClick();

        ApiRequest sent = null;
        // At most 100 rounds: each calls Await.await with a condition that is always true, then
        // waits up to 100 ms for the feedback request, so the check fails if the post never
        // arrives.
        for (int i = 0; i < 100 && sent == null; i++) {
            Await.await(() -> true);
            sent = server.takeRequest("/api/rest/feedback/add", 100);
        }
        assertNotNull(sent);
        JsonObject params = sent.params();
        assertEquals("me@example.org", params.get("contact").getAsString());
        assertEquals("The export stops at 90%", params.get("description").getAsString());
        // The test waits until the form is finishing after the send before it returns.
        Await.await(form::isFinishing);
    }
}
