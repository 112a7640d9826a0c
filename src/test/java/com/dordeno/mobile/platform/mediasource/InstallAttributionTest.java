/*
 * Follows install attribution from app start. setUp starts the local server, resets the static
 * state of SchemeManager, SourceDispatcher and MediaSourceFB that an earlier test in the same JVM
 * may have left, and gives the loaded setting a Facebook deferred deep link. The test starts the
 * home screens, confirms that no request reached the server while the privacy dialog is open,
 * agrees, then reads the report request and waits for the dispatcher's result to carry a deep link
 * config. tearDown nulls mediaSource again because the setting object is shared.
 */
package com.dordeno.mobile.platform.mediasource;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.mobile.platform.mediasource.impl.MediaSourceFB;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.viva_setting.VivaSettingLoader;
import com.dordeno.mobile.platform.viva_setting.VivaSettingModel;
import com.dordeno.vivashow.home.R;

import dorsazo.status.video.maker.HomeScreens;
import dorsazo.status.video.maker.launcher.SchemeManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The install attribution starts with the app once the privacy popup is agreed (nothing reaches the server before): a Facebook ad's deferred link is attributed and reported, and the server's deep link kept. */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;
    private final VivaSettingModel setting = VivaSettingLoader.getSetting(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // the start's singletons of an earlier test in this JVM
        Field scheme = SchemeManager.class.getDeclaredField("instance");
        scheme.setAccessible(true);
        scheme.set(null, null);
        // The dispatcher returns to Idle with all three flags false, so only the flow started
        // after consent can set them again.
        SourceDispatcher.workState = WorkState.Idle;
        SourceDispatcher.enabled.set(false);
        SourceDispatcher.reportEnabled.set(false);
        SourceDispatcher.reportReady.set(false);
        MediaSourceFB.INSTANCE.setResult(false);
        MediaSourceFB.INSTANCE.setREF(null);
        setting.mediaSource = new VivaSettingModel.MediaSource();
        // The link's query, pid=FBad&c=spring, is what the report is later expected to carry under
        // the facebook key.
        setting.mediaSource.facebookDefferDeepLink = "dorsazo://open?pid=FBad&c=spring";
    }

    @After
    public void tearDown() {
        setting.mediaSource = null;
        server.stop();
    }

    @Test
    public void aFacebookAdInstallIsReportedAndItsDeepLinkKept() throws Exception {
        homes.start();
        // Two seconds of main-looper time let any start-up work run; the server must still have
        // received nothing because consent has not yet been given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.emptyList(), server.received());

        // Clicking agree on the latest dialog is the step that lets attribution start and the
        // report go out.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ApiRequest report = server.takeRequest("api/rest/report/source", 5000);
        assertNotNull(report);
        assertEquals("pid=FBad&c=spring", report.params().get("facebook").getAsString());
        SourceDispatcher dispatcher = SourceDispatcher.getInstance();
        // The deep link config arrives later than the report, so both the result and its config
        // are polled with await before being read.
        await(() -> dispatcher.getResult() != null && dispatcher.getResult().getDeepLinkConfigVO() != null);
        assertEquals(Attribution.Facebook, dispatcher.getAttribution());
        assertTrue(dispatcher.getResult().getDeepLinkConfigVO().todocontent.contains("0x0600000000000003"));
    }
}
