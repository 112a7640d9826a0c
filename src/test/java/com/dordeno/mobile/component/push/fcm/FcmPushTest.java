/*
 * Drives push over FCM through the app itself against a local AppServer. The home is started and
 * Agree is pressed in its dialog; the push setup then sets the app's push listener. Messages are
 * delivered by starting FcmMessagingService directly with the intents FCM would send. The new
 * token must reach the server as a log upload, a message delivered twice must show one
 * notification, and a tap on it must reopen the home, which starts a view of the URL in the
 * message's event. The remote foreground switch is set before the home starts and cleared in
 * tearDown.
 */
package com.dordeno.mobile.component.push.fcm;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.home.page.MainActivity;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.module.app.fragment.push.PushListenerHolder;

import dorsazo.status.video.maker.HomeScreens;
import localserver.ApiRequest;
import localserver.AppServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push over FCM once the user agreed: the new token reaches the server, a message shows once and its tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {
    /**
     * The remote config key that lets a push show while the app is in front; the test sets it to
     * true.
     */
    private static final String SHOW_IN_FOREGROUND = "RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    @Rule
    public final HomeScreens homes = new HomeScreens();

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        // The key leaves the shared defaults so that no later test starts with pushes shown in
        // front.
        RemoteConfigManager.defaults.remove(SHOW_IN_FOREGROUND);
        server.stop();
    }

    /** FCM starts the app's messaging service with what it delivers. */
    private static void deliver(Intent fromFcm) {
        // One whole service life per delivery: create, one start command with start id 1, then
        // destroy.
        Robolectric.buildService(FcmMessagingService.class, fromFcm).create().startCommand(0, 1).destroy();
    }

    @Test
    public void tokenReachesTheServerAndAMessageShowsOnceAndOpensItsPage() throws Exception {
        // the remote switch shows pushes while the app is in front
        Map<String, Object> settings = new HashMap<>(RemoteConfigManager.defaults);
        // The settings are a copy of the defaults with the switch on, so only this key differs.
        settings.put(SHOW_IN_FOREGROUND, true);
        RemoteConfigManager.getInstance().setOverrides(settings);
        homes.start();
        // Two seconds of main looper time let the start-up dialog appear before Agree is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();
        // the push setup after Agree (or at the start, once agreed) sets the app's push listener
        await(() -> PushListenerHolder.getInstance().getListener() != null);

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-7"));
        ApiRequest upload = null;
        // Up to 60 rounds, each moving the main looper 5 seconds on and then waiting up to 500 ms
        // for a log upload; a request without this token is dropped and the loop goes on, so an
        // unrelated upload does not end it.
        for (int i = 0; i < 60 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ApiRequest request = server.takeRequest("api/rest/log/upload", 500);
            upload = request != null && request.bodyText().contains("fcm-token-7") ? request : null;
        }
        assertTrue("the token reached the server", upload != null);

        // Both deliveries carry the same message ids, and the event extra holds the page URL under
        // b.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:1712")
                .putExtra("gcm.notification.title", "Diwali templates")
                .putExtra("gcm.notification.body", "Make your festival status")
                .putExtra("unique_messageid", "fcm-msg-17")
                .putExtra("pushMsgID", "17")
                .putExtra("event", "{\"a\":680001,\"b\":{\"url\":\"https://pages.example/diwali.html\"}}");
        deliver(message);
        // The same message twice may give only one notification.
        deliver(message);
        // Runs the posted main-thread work so the notification is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Diwali templates", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Make your festival status", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // the tap opens the home, which opens the message's page in the browser
        shown.get(0).contentIntent.send();
        // The activity the tap started is handed to homes.start, which brings up that home.
        MainActivity home = homes.start(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The home then starts a VIEW intent for the event's URL.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://pages.example/diwali.html", page.getDataString());
    }
}
