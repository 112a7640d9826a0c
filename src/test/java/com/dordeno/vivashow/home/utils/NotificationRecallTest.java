/*
 * Sends the home to the background with the recall switch set through remote config overrides,
 * then checks the delayed local notice. setUp clears shared state, points the stored last-video
 * thumbnail at the local AppServer and stores a video id; homeToBackground checks that the
 * thumbnail is requested only once the 30 second delay has passed. Type 1 must post notification
 * 10000 on the local channel, with a content intent tagged as a local notice. Type 2 must start
 * PushForegroundService and leave a thumbnail 64 pixels wide in NotificationHelper.
 */
package com.dordeno.vivashow.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.home.service.PushForegroundService;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.lifecycle.AppActivityLifecycleManager;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The recall notice: the app gone to the background shows its last video's notice with the thumbnail (remote switch). */
@RunWith(RobolectricTestRunner.class)
public class NotificationRecallTest {
    /**
     * Remote config key of the recall switch; tearDown removes it from the defaults so it cannot
     * leak into later tests.
     */
    private static final String SWITCH = "RELEASE_LOCAL_NOTIFICATION_3_3_6";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // The home config manager is a process singleton, so the popup flag and privacy info are
        // cleared to keep an earlier test's state out of this start.
        HomeConfigManager.INSTANCE.setHasShowPopThisTime(false);
        HomeConfigManager.INSTANCE.setPrivacyInfo(null);
        // the lifecycle hub lives as long as the process and other tests leave screens started
        for (String name : new String[]{"startedCount", "createdCount"}) {
            // Reflection sets the lifecycle hub's private started and created counters to 0, so
            // the counts begin with this test's single screen.
            Field field = AppActivityLifecycleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(AppActivityLifecycleManager.getInstance(), 0);
        }
        // Cleared so that the width check in the type 2 test can only see a thumbnail loaded
        // during this test.
        NotificationHelper.thumbnail = null;
        server = AppServer.startForApp();
        // the last made video, its cover on the server
        PrefUtils.putString(app, "sp_push_local_video_thumbnail", server.url() + "files/promo.png");
        PrefUtils.putLong(app, "sp_push_local_video_id", 42L);
    }

    @After
    public void tearDown() {
        RemoteConfigManager.defaults.remove(SWITCH);
        if (screen != null) {
            // Destroyed so that no screen is left started for the next test.
            screen.destroy();
        }
        server.stop();
    }

    /** Switch on with the given notice type, then the home goes to the background. */
    private void homeToBackground(int type) throws Exception {
        // Copies the defaults and adds the switch, so every other setting keeps its value;
        // delayTime 30 matches the 29 s and 1 s steps below, and isForeground carries the notice
        // type.
        Map<String, Object> settings = new HashMap<>(RemoteConfigManager.defaults);
        settings.put(SWITCH, "{\"delayTime\":30,\"isForeground\":" + type + "}");
        RemoteConfigManager.getInstance().setOverrides(settings);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping the only screen puts the app in the background, which starts the
        // delay.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // At 29 s the thumbnail must not have been requested yet; one more second crosses the 30 s
        // delay, and the request must then arrive within 5 s.
        assertNull(server.takeRequest("/files/promo.png", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(server.takeRequest("/files/promo.png", 5000));
    }

    @Test
    public void backgroundAppShowsTheLastVideosNoticeOnceItsThumbnailLoads() throws Exception {
        homeToBackground(1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification 10000 appears only after the thumbnail has loaded, so the test waits for it
        // before reading it.
        Await.await(() -> shadowOf(manager).getNotification(10000) != null);
        Notification notice = shadowOf(manager).getNotification(10000);
        assertEquals("mast_push_local_channel", notice.getChannelId());
        assertEquals("NOTIFICATION_TYPE_LOCAL", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("event_message_id"));
    }

    @Test
    public void foregroundTypeStartsThePushServiceWithTheThumbnail() throws Exception {
        homeToBackground(2);
        Await.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals(64, NotificationHelper.thumbnail.getWidth());
    }
}
