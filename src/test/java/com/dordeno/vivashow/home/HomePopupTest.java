/*
 * Tests the popups the home shows after the privacy popup is agreed: a dialog configured on the
 * local AppServer and the update prompt. The HomeScreens rule starts the home, and consent is
 * given by tapping agree on the latest dialog. Server replies come in on other threads, so each
 * wait sleeps in real time and then advances the main looper in the same small steps. The dialog
 * manager's showing flag is reset, and the server is started, before each test and stopped after
 * it.
 */
package com.dordeno.vivashow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dordeno.vivashow.home.dialog.DialogManager;
import com.dordeno.vivashow.home.dialog.UniteAppDialog;
import com.dordeno.vivashow.home.dialog.UpdateDialog;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.google.gson.JsonParser;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import dorsazo.status.video.maker.DownloadServiceBinding;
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

/** The home's popups once the privacy popup is agreed: the popup configured on the server, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // a home dialog left open blocks the next: each test starts anew
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
        // A new local server for each test, so requests and posted data do not carry over between
        // tests.
        server = AppServer.startForApp();
        // The download service is bound before the home starts, because a popup's image can be
        // fetched through it.
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Waits two seconds on the looper for the privacy popup and then taps its agree button;
     * everything past consent starts from this tap.
     */
    private MainActivity homeAfterConsent() {
        MainActivity home = homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();
        return home;
    }

    /**
     * Polls up to 60 rounds of 250 ms (about 15 s), sleeping real time for the server threads and
     * then advancing the looper. It stops at the first latest dialog of the given type and asserts
     * that this dialog is showing.
     */
    private Dialog awaitDialog(Class<?> type) throws InterruptedException {
        Dialog dialog = null;
        for (int wait = 0; wait < 60 && !type.isInstance(dialog); wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    /** The update check's answer asks for the popups again: let that round end while the home is up. */
    private void awaitSecondPopupRound() throws InterruptedException {
        // First waits up to 40 rounds for the second queryDialog request, each takeRequest
        // blocking up to 250 ms. Then it spends eight more rounds (2 s) so that request's reply is
        // handled before the test ends.
        for (int wait = 0; wait < 40 && server.takeRequest("/api/rest/support/appConfig/queryDialog", 250) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        for (int wait = 0; wait < 8; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** A popup configured on the server for every country and language, as it shows on the home after consent. */
    private Dialog serverPopup() throws Exception {
        // the server's newer version was ignored before: no update prompt
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "SPKEY_IGNORE_UPDATE_VERSION_1.1.0", true);
        // Stores one dialog record in the server's support_dialogs data; its image URL points back
        // at the same local server, and extendInfo is a JSON string nested inside the record.
        server.data().post("support_dialogs", JsonParser.parseString("{\"vcmConfigId\": 1, \"configId\": 1, \"modelCode\": \"62001\","
                + " \"configTitle\": \"New this week\", \"configDetail\": \"Fresh templates for every day\","
                + " \"configUrl\": \"" + server.data().host() + "/files/promo.png\", \"extendInfo\": \"{\\\"displayCount\\\":1}\","
                + " \"expireTime\": 4102444800000}").getAsJsonObject());
        homeAfterConsent();

        // the home asks for the popups of its country and language
        assertTrue(server.takeRequest("/api/rest/support/appConfig/queryDialog", 10000).params().has("lang"));
        return awaitDialog(UniteAppDialog.class);
    }

    @Test
    public void serverPopupShowsOnTheHomeAfterConsentAndItsButtonClosesIt() throws Exception {
        Dialog popup = serverPopup();
        // The configured title is shown on the button, and the configured detail text is shown as
        // the description.
        assertEquals("New this week", ((TextView) popup.findViewById(R.id.dialogBtn)).getText().toString());
        assertEquals("Fresh templates for every day", ((TextView) popup.findViewById(R.id.dialogDesc)).getText().toString());
        popup.findViewById(R.id.dialogBtn).performClick();
        // The close is asserted only after the second popup round, so no request is still in
        // flight when the home goes away.
        awaitSecondPopupRound();
        assertFalse(popup.isShowing());
    }

    @Test
    public void serverPopupClosesWithItsCloseButton() throws Exception {
        Dialog popup = serverPopup();
        popup.findViewById(R.id.dialogClose).performClick();
        awaitSecondPopupRound();
        assertFalse(popup.isShowing());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndOpensTheStore() throws Exception {
        // This test does not set the ignore key, so the server's newer version leads to the update
        // prompt.
        MainActivity activity = homeAfterConsent();
        // Takes the first queryDialog request off the queue, so the second-round wait later looks
        // for a new one.
        server.takeRequest("/api/rest/support/appConfig/queryDialog", 10000);

        Dialog update = awaitDialog(UpdateDialog.class);
        assertEquals("A new version is ready", ((TextView) update.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("V 1.1.0", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());
        update.findViewById(R.id.textViewUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Update opens the store: the next started activity's data is a market details URI.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertTrue(!update.isShowing());
        awaitSecondPopupRound();
    }
}
