package com.dordeno.vivashow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.home.dialog.DialogManager;
import com.dordeno.vivashow.home.dialog.UniteAppDialog;
import com.dordeno.vivashow.home.dialog.UpdateDialog;
import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.home.page.home.HomeDialogModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.google.gson.JsonParser;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import dorsazo.status.video.maker.DownloadServiceBinding;
import localserver.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** The home's popups once the privacy popup is agreed: the popup configured on the server, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
    private AppServer server;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the privacy popup shows once per process, a home dialog left open blocks the next: each test starts anew
        HomeConfigManager.INSTANCE.setHasShowPopThisTime(false);
        HomeConfigManager.INSTANCE.setPrivacyInfo(null);
        ((DialogManager) ModuleServiceMgr.getService(IDialogService.class)).setDialogShow(false);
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
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // a home left resumed would hear the next tests' home events
        if (screen != null) {
            screen.pause();
        }
        server.stop();
    }

    private MainActivity homeAfterConsent() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();
        return screen.get();
    }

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
        for (int wait = 0; wait < 40 && server.takeRequest("/api/rest/support/appConfig/queryDialog", 250) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        for (int wait = 0; wait < 8; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @Test
    public void serverPopupShowsOnTheHomeAfterConsent() throws Exception {
        // the server's newer version was ignored before: no update prompt
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "SPKEY_IGNORE_UPDATE_VERSION_1.1.0", true);
        // a popup configured on the server for every country and language
        server.data().post("support_dialogs", JsonParser.parseString("{\"vcmConfigId\": 1, \"configId\": 1, \"modelCode\": \"62001\","
                + " \"configTitle\": \"New this week\", \"configDetail\": \"Fresh templates for every day\","
                + " \"configUrl\": \"" + server.data().host() + "/files/promo.png\", \"extendInfo\": \"{\\\"displayCount\\\":1}\","
                + " \"expireTime\": 4102444800000}").getAsJsonObject());
        homeAfterConsent();

        // the home asks for the popups of its country and language
        assertTrue(server.takeRequest("/api/rest/support/appConfig/queryDialog", 10000).params().has("lang"));
        Dialog popup = awaitDialog(UniteAppDialog.class);
        assertEquals("New this week", ((TextView) popup.findViewById(R.id.dialogBtn)).getText().toString());
        assertEquals("Fresh templates for every day", ((TextView) popup.findViewById(R.id.dialogDesc)).getText().toString());
        awaitSecondPopupRound();
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndOpensTheStore() throws Exception {
        MainActivity activity = homeAfterConsent();
        server.takeRequest("/api/rest/support/appConfig/queryDialog", 10000);

        Dialog update = awaitDialog(UpdateDialog.class);
        assertEquals("A new version is ready", ((TextView) update.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("V 1.1.0", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());
        update.findViewById(R.id.textViewUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertTrue(!update.isShowing());
        awaitSecondPopupRound();
    }
}
