/*
 * Checks the app's start-up wiring under Robolectric against the shared singletons the app uses.
 * Before consent, the framework start and analytics init only queue tasks in PrivacyTaskManager; a
 * stored consent time plus startAllTask runs them. A later start with consent stored does its
 * setup directly. Further tests cover common event params written to the day's log file,
 * subscriptions tied to an activity's lifecycle, and install-referrer parsing. The push test swaps
 * in a recording listener and drives the FCM channel and message handler against a local
 * AppServer, restoring the app's listener afterwards.
 */
package com.selterel.module;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.mobile.component.push.PushClient;
import com.dordeno.mobile.component.push.PushEventInfo;
import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.fcm.FcmChannel;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.PrivacyTaskManager;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.push.NotificationListener;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.retrofit.ActivityBoundTransformer;
import com.selterel.mobile.log.MastXLogManager;
import com.selterel.module.app.fragment.AnalyticsInitializer;
import com.selterel.module.app.fragment.RouterAppFramework;
import com.selterel.module.app.fragment.RouterAppNoLazyFramework;
import com.selterel.module.app.fragment.push.PushListenerHolder;

import dorsazo.status.video.maker.DeviceLogins;
import localserver.AppServer;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App init run by the App: privacy-gated SDKs and analytics, activity-bound work, referrer, push. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    /**
     * The Robolectric application shared by every test in this class, used as the context for
     * prefs, broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sdksAndAnalyticsWaitForPrivacyConsent() throws Exception {
        NotificationListener before = PushListenerHolder.getInstance().getListener();
        // PrivacyTaskManager is a process-wide singleton, so the queue size is taken as a baseline
        // rather than assumed to be empty.
        int queued = PrivacyTaskManager.INSTANCE.cacheThreadTaskList.size();
        // a start before the privacy policy was shown
        new RouterAppNoLazyFramework().onCreate();
        AnalyticsInitializer.initAnalytics(app);
        // Together the two calls add two tasks to the queue instead of running them.
        assertEquals(queued + 2, PrivacyTaskManager.INSTANCE.cacheThreadTaskList.size());
        // Gives any background work time to run, so the unchanged listener below shows that
        // nothing was set up before consent.
        Thread.sleep(200);
        assertSame(before, PushListenerHolder.getInstance().getListener());
        assertFalse(UserBehaviorLog.enableConfig.enableFaceBook);

        // consent: the stored time, then the queued tasks run
        SharedPrefsUtil.putLong("SP_last_show_gp_privacy_time", System.currentTimeMillis());
        PrivacyTaskManager.INSTANCE.startAllTask();
        // The queued push setup installs a new listener off the test thread, so the test polls for
        // the change instead of checking once.
        await(() -> PushListenerHolder.getInstance().getListener() != before);
        // Runs work posted to the main thread before the analytics flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserBehaviorLog.enableConfig.enableFaceBook);
        assertTrue(UserBehaviorLog.allowCollectPrivacy);

        // a later start with consent stored sets up at once and queues nothing
        NotificationListener consented = PushListenerHolder.getInstance().getListener();
        new RouterAppNoLazyFramework().onCreate();
        // startAllTask drained the queue, and this start added nothing to it.
        assertTrue(PrivacyTaskManager.INSTANCE.cacheThreadTaskList.isEmpty());
        // A second, different listener shows that setup ran again without going through the queue.
        await(() -> PushListenerHolder.getInstance().getListener() != consented);
    }

    @Test
    public void eventsCarryTheCommonParamsUnlessTheyHaveTheirOwn() throws Exception {
        // The log file is read below from AppConstants.APP_LOG_PATH, so the storage root is set
        // before the logger is opened.
        AppConstants.initStorageRoot(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Closing first drops any logger left open by another test, so init starts this test's
        // session.
        MastXLogManager.close();
        MastXLogManager.init(app, false);
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        try {
            service.addCommonParam("t3_country", "IN");
            service.addCommonParam("t3_channel", "gp");
            HashMap<String, String> params = new HashMap<>();
            params.put("t3_country", "US");
            params.put("t3_tab", "home");
            // Per-event values win over common ones: t3_country is US here, t3_tab exists only in
            // the event, and t3_channel=gp exists only as a common param. The logged line should
            // therefore carry all three with country US and never IN.
            service.onKVEvent(app, "T3_Event", params);
        } finally {
            // The logger is closed before the file is read, so the event has been written by the
            // time the file is opened.
            MastXLogManager.close();
        }
        // The log file is named after today's date, for example mAst_ followed by yyyyMMdd and
        // .xlog.
        String today = "mAst_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog";
        String text = new String(Files.readAllBytes(new File(AppConstants.APP_LOG_PATH, today).toPath()), StandardCharsets.UTF_8);
        // Cuts the text from the first "event T3_Event" to the end of that line, so the asserts
        // only see this event's parameters.
        String line = text.substring(text.indexOf("event T3_Event"));
        line = line.substring(0, line.indexOf('\n'));
        assertTrue(line, line.contains("t3_channel=gp") && line.contains("t3_tab=home") && line.contains("t3_country=US"));
        assertFalse(line, line.contains("t3_country=IN"));
    }

    @Test
    public void activityBoundWorkIsDisposedWhenItsActivityIsDestroyed() {
        new RouterAppFramework().onCreate();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        PublishProcessor<String> firstWork = PublishProcessor.create();
        PublishProcessor<String> secondWork = PublishProcessor.create();
        // Each work stream is lifted through a transformer bound to its own activity, and test()
        // subscribes a recording subscriber.
        TestSubscriber<String> firstResult = firstWork.lift(new ActivityBoundTransformer<String>(first.get())).test();
        TestSubscriber<String> secondResult = secondWork.lift(new ActivityBoundTransformer<String>(second)).test();
        firstWork.onNext("a");
        firstResult.assertValue("a").assertNoErrors();

        // The activity goes through the real lifecycle order before destroy. Destroying it cancels
        // only the subscription bound to it, while the second activity's work keeps its
        // subscriber.
        first.pause().stop().destroy();
        assertFalse(firstWork.hasSubscribers());
        assertTrue(secondWork.hasSubscribers());
        // cancelling downstream cancels the work too
        secondResult.cancel();
        assertFalse(secondWork.hasSubscribers());
    }

    @Test
    public void installReferrerIsStoredAndItsTodoCodeTakenOut() throws Exception {
        IAppFrameworkService service = ModuleServiceMgr.getService(IAppFrameworkService.class);
        // No TTid is known before any referrer broadcast has been received.
        assertNull(service.getInstallReferrerTTid());
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // The referrer extra arrives URL-encoded, and the stored value asserted below is the
        // decoded string.
        app.sendBroadcast(broadcast.putExtra("referrer",
                URLEncoder.encode("utm_source=ads&campaign=summer&extra=todocode=630006*ttid=12", "UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=ads&campaign=summer&extra=todocode=630006*ttid=12",
                PrefUtils.getString(app, "googlePlayRefer", null));
        // an empty referrer leaves the stored one
        app.sendBroadcast(new Intent(broadcast).putExtra("referrer", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("summer", service.getInstallReferrerCampaign());
        assertEquals("12", service.getInstallReferrerTTid());

        // After 630006 is taken out, extra becomes "ttid=12" and the TTid can still be read from
        // it.
        service.removeGoogleReferTodoCode(630006);
        assertEquals("ttid=12", service.getInstallReferrerJSONObject().optString("extra"));
        assertEquals("12", service.getInstallReferrerTTid());
    }

    static class Listener implements NotificationListener {
        /**
         * Both fields are volatile because push callbacks may arrive on another thread while the
         * test thread reads them.
         */
        volatile NotificationMessage message;
        volatile String token;

        @Override
        public void onMessageReceived(NotificationMessage msg) {
            message = msg;
        }

        @Override
        public void onTokenRefresh(String token) {
            this.token = token;
        }
    }

    @Test
    public void pushTokenUploadsTagsAndPushEventsAreHandled() throws Exception {
        // the App's start configured the push client with PushManager's callbacks
        assertNotNull(PushClient.config);
        // the app's FCM channel, which the push setup registered
        FcmChannel channel = (FcmChannel) PushManager2.getInstance().channels.get(6);
        // The app's own listener is kept so the finally block can restore it, and later tests then
        // see the app's wiring again.
        Listener listener = new Listener();
        NotificationListener appListener = PushListenerHolder.getInstance().getListener();
        PushListenerHolder.getInstance().setListener(listener);
        // Starts the local server the push flow talks to. It is always stopped in the finally
        // block, even when an assert fails.
        AppServer server = AppServer.startForApp();
        try {
            pushFlow(channel, listener);
        } finally {
            server.stop();
            PushListenerHolder.getInstance().setListener(appListener);
        }
    }

    private void pushFlow(FcmChannel channel, Listener listener) throws Exception {
        Set<String> tags = new LinkedHashSet<>(Arrays.asList("lan_en", "community_in"));
        // These tags are stored before the token arrives; the channel's topics are expected to end
        // up equal to them.
        PrefUtils.putStringSet(app, "PUSH_TAGS", tags);
        DeviceLogins.afterConsent();

        channel.onTokenReceived("tok-6");
        // Receiving a token makes the channel take on the stored tags as topics, which happens off
        // the test thread, so the test polls with await.
        await(() -> tags.equals(channel.topics));
        assertEquals("tok-6", listener.token);

        // a data message goes to the listener on the main thread
        PushEventInfo data = new PushEventInfo();
        data.messageType = 0;
        // The clientType uses the same 6 under which the FCM channel was looked up above.
        data.clientType = 6;
        data.title = "New templates";
        data.extra = "{\"pushMsgID\":\"m-5\"}";
        PushClient.config.messageHandler.onPushEvent(app, data);
        shadowOf(Looper.getMainLooper()).idle();
        // The message id is taken from pushMsgID in the extra JSON, and delivery needs the main
        // looper idled first.
        assertEquals("m-5", listener.message.getId());

        // a clicked notification stores its payload and opens the main screen
        PushEventInfo click = new PushEventInfo();
        click.messageType = 2;
        click.extra = "{\"pushMsgID\":\"m-7\",\"PUSH_TYPE\":\"GROUP\"}";
        PushClient.config.messageHandler.onPushEvent(app, click);
        // The raw extra JSON is stored unchanged under push_json.
        assertEquals(click.extra, PrefUtils.getString(app, "push_json", null));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The started main screen receives the pushMsgID as event_message_id.
        assertEquals("m-7", main.getStringExtra("event_message_id"));
    }
}
