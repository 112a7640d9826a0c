/*
 * Checks that the template wheel opens on the template that was asked for, and that a like lands
 * in the liked-templates database. The wheel is reached two ways: from a list built in the test
 * (through WheelGuideTest.startWheel), and from the home screen's template grid served by the
 * local app server. The HomeScreens rule starts the home. The server runs for each test, and the
 * download service is bound before any home starts. Both the wheel's template and the stored like
 * arrive asynchronously, so each check polls with Await before asserting.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.ad.AdConfigManager;
import com.dordeno.vivashow.config.RemoteAdConfig;
import com.dordeno.vivashow.home.page.MainActivity;
import com.google.gson.Gson;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.room.LikedTemplateEntity;
import com.selterel.garvotia.module.tool.editor.misc.room.TemplateDatabase;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.HomeScreens;

import java.time.Duration;
import java.util.concurrent.Executors;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A template tapped in the home list opens the preview wheel on it; its like is kept in the liked-templates store. */
@RunWith(RobolectricTestRunner.class)
public class TemplateWheelTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    /**
     * Local server that answers the app's network calls. It is started before each test and
     * stopped after it.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // the home's downloads (its popup's picture) go to the download service, bound as the OS would
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Runs the DAO lookup on a new single-thread executor and blocks on its future, so the query
     * never runs on the test's main thread. The result is null while no row with this ttid exists,
     * and the poll below relies on that.
     */
    private static LikedTemplateEntity liked(String ttid) throws Exception {
        return Executors.newSingleThreadExecutor()
                .submit(() -> TemplateDatabase.Companion.getOrCreateInstance().getTemplateDao().query(ttid)).get();
    }

    @Test
    public void wheelWithListAdsOpensOnTheTappedTemplate() throws Exception {
        // the wheel's list ad: a slot after every two templates
        AdConfigManager.INSTANCE.getAdAllConfig().setAdConfig(new Gson().fromJson(
                "{\"templateWheelListAdConfig\":{\"adSwitch\":\"open\",\"adSegmentation\":2}}", RemoteAdConfig.class));
        try {
            // The ad config gives a list-ad slot after every two templates, so the wheel's pages
            // are interleaved with ads. Asking for position 3 of the four templates must still
            // show the fourth one, whose ttid ends in 04. This shows that the position counts
            // templates, not ad-shifted pages.
            TemplateWheelActivity wheel = WheelGuideTest.startWheel(3,
                    "0x0600000000000001", "0x0600000000000002", "0x0600000000000003", "0x0600000000000004");
            // The wheel fills its template field asynchronously after setup, so the test waits for
            // it before reading the ttid.
            Await.await(() -> wheel.template != null);
            assertEquals("0x0600000000000004", wheel.template.getTtid());
        } finally {
            // The ad config sits on the process-wide AdConfigManager singleton. Resetting it in
            // finally keeps list ads from reaching later tests, even when an assertion above
            // fails.
            AdConfigManager.INSTANCE.getAdAllConfig().setAdConfig(null);
        }
    }

    @Test
    public void templateFromHomeOpensWheelAndLikeIsStored() throws Exception {
        MainActivity home = homes.start();
        // Advances two seconds of main-looper time so the home's first-run dialog is showing
        // before its agree button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(com.dordeno.vivashow.home.R.id.textViewAgree).performClick();
        RecyclerView grid = null;
        // Polls up to 60 rounds of 250 ms, about 15 s. Each round sleeps in real time, so server
        // and background threads progress, and advances the looper by the same amount, so
        // main-thread callbacks run. The loop stops once the grid exists and has items.
        for (int wait = 0; wait < 60 && (grid == null || grid.getAdapter().getItemCount() == 0); wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            grid = home.findViewById(com.dordeno.vivashow.home.R.id.rvTemplateList);
        }
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // The raw ints are taken as measure specs; small values carry the UNSPECIFIED mode. Layout
        // then creates the child views, so the view holder for position 0 is not null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric only records the intent of a started activity and does not launch it. The
        // wheel is therefore built from that recorded intent.
        Intent wheelIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateWheelActivity.class.getName(), wheelIntent.getComponent().getClassName());
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class, wheelIntent).setup().get();
        // Pages carry their position as a view tag. Page 0 is looked up by tag once the ViewPager
        // has created it.
        Await.await(() -> wheel.template != null && wheel.viewPager.findViewWithTag(0) != null);
        VidTemplate shown = wheel.template;
        assertNotNull(shown.getTtid());

        View page = wheel.viewPager.findViewWithTag(0);
        page.findViewById(R.id.ll_like).performClick();
        // The like is written asynchronously. Any exception from the lookup counts as not stored
        // yet, and polling continues.
        Await.await(() -> {
            try {
                return liked(shown.getTtid()) != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The stored row keeps the whole template, so its title must match the title of the
        // template that was shown.
        assertEquals(shown.getTitle(), liked(shown.getTtid()).getTemplate().getTitle());
    }
}
