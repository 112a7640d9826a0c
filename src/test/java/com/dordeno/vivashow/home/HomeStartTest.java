/*
 * Tests the home screen on its first start against a local AppServer. Before consent, the template
 * tabs stay empty while the privacy popup shows. After agreeing, the test polls in real time and
 * on the main looper until the tab list and the first tab's template list fill from the server.
 * Disagreeing brings up a second confirmation, whose text must link both policy documents.
 */
package com.dordeno.vivashow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.home.page.MainActivity;

import dorsazo.status.video.maker.HomeScreens;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen on the first start: nothing is asked before consent; after it, the template groups and the first group's templates come from the server; a refusal is asked again. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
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
    public void templateGroupsShowOnceThePrivacyPopupIsAgreed() throws Exception {
        MainActivity activity = homes.start();
        // Two seconds on the looper let the privacy popup appear; the tabs are still empty at this
        // point, which shows nothing was loaded before consent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView tabs = activity.findViewById(R.id.rvTemplateTag);
        assertEquals(0, tabs.getAdapter().getItemCount());

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.textViewAgree).performClick();
        // Polls up to 40 rounds of 250 ms (about 10 s), sleeping so server threads can answer and
        // then running the looper for the same time.
        for (int wait = 0; wait < 40 && tabs.getAdapter().getItemCount() == 0; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(tabs.getAdapter().getItemCount() > 0);

        RecyclerView templates = null;
        // The template list is looked up again each round, because it may not exist until a tab's
        // page is built; null and empty both keep the loop going.
        for (int wait = 0; wait < 40 && (templates == null || templates.getAdapter().getItemCount() == 0); wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            templates = activity.findViewById(R.id.rvTemplateList);
        }
        assertTrue(templates.getAdapter().getItemCount() > 0);
    }

    @Test
    public void disagreeAsksAgainWithThePolicyLinks() throws Exception {
        MainActivity activity = homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Disagreeing replaces the popup with a second confirmation, found through the activity's
        // own views.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDisagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the second confirmation links the privacy policy and the user agreement
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tv_1_content_dialog)).getText();
        // Exactly two clickable spans, in order: the privacy policy first, then the user
        // agreement, each checked by its covered text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("Privacy Policies", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("User Agreement", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }
}
