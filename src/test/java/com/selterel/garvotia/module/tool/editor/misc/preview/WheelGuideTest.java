/*
 * Tests the wheel's timed swipe guide and its cloud-export tip. A wheel is opened on made-up
 * templates through the editor service, the same way a home opens it, and then main-looper time is
 * advanced so the delayed guide can run. Whether the guide shows depends on the count and the
 * last-shown time that GuideManager keeps in shared preferences. The tests set those values
 * directly to choose each case. The cloud-export test posts on the global event bus and checks the
 * wheel's exporting-tip dialog.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.eventbus.CloudExportingEvent;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.manager.GuideManager;

import dorsazo.status.video.maker.Await;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel's swipe guide shows 2 s after the wheel opens, at most four times and 9 hours apart;
 * a template exporting in the cloud shows the exporting tip over the wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelGuideTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The wheel a home opens on the templates of these ttids (titled with their ttids), at the given one. */
    static TemplateWheelActivity startWheel(int position, String... ttids) {
        // Builds one template per ttid, using the ttid as the title too, so a page can be
        // identified by its text.
        List<VidTemplate> list = new ArrayList<>();
        for (String ttid : ttids) {
            VidTemplate template = new VidTemplate();
            template.setTtid(ttid);
            template.setTitle(ttid);
            list.add(template);
        }
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The service starts the wheel with startActivity from the home. Robolectric records that
        // intent instead of launching it, and the wheel is built from it below.
        ModuleServiceMgr.getService(IEditorService.class).startTemplateWheel(home, list, position, "1", "hot", "home", false);
        Intent wheelIntent = shadowOf(home).getNextStartedActivity();
        // setup drives the wheel through create, start and resume, which is what starts its guide
        // timer.
        return Robolectric.buildActivity(TemplateWheelActivity.class, wheelIntent).setup().get();
    }

    private static TemplateWheelActivity openWheel() throws Exception {
        TemplateWheelActivity wheel = startWheel(0, "0x0600000000000001", "0x0600000000000002");
        // Waits for page 0. The 4 s advanced next cover the 2 s delay plus the 1.2 s swipe, so the
        // guide has finished and been counted when this returns.
        Await.await(() -> wheel.viewPager.findViewWithTag(0) != null);
        // the guide comes 2 s after the screen opened, then its swipe plays for 1.2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return wheel;
    }

    @Test
    public void swipeGuideShowsAtMostFourTimesNineHoursApart() throws Exception {
        // A count of 0 and a last-shown time of 0 make the guide due at once, whatever earlier
        // tests left in preferences.
        SharedPrefsUtil.putInt(GuideManager.showGuideTimesKey, 0);
        SharedPrefsUtil.putLong(GuideManager.lastShowGuideTimeKey, 0L);
        openWheel();
        assertEquals(1, GuideManager.INSTANCE.getGuideCount());
        // the next wheel within 9 hours: no guide
        openWheel();
        // The second wheel opens right after the first, so the last-shown time is within 9 hours
        // and the count stays at 1.
        assertEquals(1, GuideManager.INSTANCE.getGuideCount());
        // 10 hours later, but shown four times already: no guide
        SharedPrefsUtil.putInt(GuideManager.showGuideTimesKey, 4);
        // 10 * 3,600,000 ms puts the last showing 10 hours back, past the 9-hour gap, so only the
        // count of 4 can block the guide. Had it shown, the count would read 5.
        SharedPrefsUtil.putLong(GuideManager.lastShowGuideTimeKey, System.currentTimeMillis() - 10 * 3600_000L);
        openWheel();
        assertEquals(4, GuideManager.INSTANCE.getGuideCount());
    }

    @Test
    public void cloudExportShowsTheExportingTipOnce() throws Exception {
        TemplateWheelActivity wheel = openWheel();
        EventBusHelper.getGlobalBus().post(CloudExportingEvent.newInstance("/sdcard/DCIM/photo.jpg"));
        // The assertion follows the post with no looper step, so the tip must be shown while the
        // post is being delivered.
        assertTrue(wheel.exportingTip.isShowing());
        TextView tip = wheel.exportingTip.findViewById(R.id.tv_export_tip);
        // For this .jpg path, the tip's text is the exporting string formatted with "Picture".
        assertEquals(wheel.getString(R.string.str_exporting_tips, "Picture"), tip.getText().toString());
        // "OK" closes it, and a second export of this screen shows no tip
        wheel.exportingTip.findViewById(R.id.btn_confirm).performClick();
        EventBusHelper.getGlobalBus().post(CloudExportingEvent.newInstance("/sdcard/DCIM/photo.jpg"));
        // After the confirm button, a second identical event leaves the tip closed.
        assertTrue(!wheel.exportingTip.isShowing());
    }
}
