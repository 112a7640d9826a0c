/*
 * Puts one ttid on the remote pro-template list and opens the wheel on that template and on one
 * that is not listed. It then checks each page's Use label, the visibility of the Get Pro button,
 * and that Get Pro starts the pay page. The list lives in the process-wide ad config, so it is set
 * before each test and cleared after it.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.ad.AdConfigManager;
import com.dordeno.vivashow.config.RemoteAdConfig;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.google.gson.Gson;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.R;

import dorsazo.status.video.maker.Await;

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
 * A template of the remote pro-template list (ad config): in the wheel its "Use" offers the unlock
 * by ad, and its "Get Pro" button opens the pay page; other templates are used at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelProTemplateTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // The pro list is read from the VCM config, which is a separate setter from the general ad
        // config. createText becomes the Use label of listed templates. tempList holds the ttids
        // matched against templates; only the first template below appears in it.
        AdConfigManager.INSTANCE.getAdAllConfig().setAdVcmConfig(new Gson().fromJson(
                "{\"proTemplateADConfig\":{\"adSwitch\":\"open\",\"createText\":\"unlock to use\","
                        + "\"tempList\":[\"0x0100000000080999\"]}}", RemoteAdConfig.class));
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the config keeps the pro list from marking templates in other tests.
        AdConfigManager.INSTANCE.getAdAllConfig().setAdVcmConfig(null);
        server.stop();
    }

    /**
     * Template with only a ttid, titled with that ttid. Nothing else is set, so pro status can
     * come only from the config list.
     */
    private static VidTemplate template(String ttid) {
        VidTemplate template = new VidTemplate();
        template.setTtid(ttid);
        template.setTitle(ttid);
        return template;
    }

    @Test
    public void listedTemplateUnlocksByAdOrPro() throws Exception {
        List<VidTemplate> list = new ArrayList<>();
        list.add(template("0x0100000000080999"));
        list.add(template("0x0100000000080998"));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Position 0 opens the wheel on the listed template first.
        ModuleServiceMgr.getService(IEditorService.class).startTemplateWheel(home, list, 0, "1", "hot", "home", false);
        Intent wheelIntent = shadowOf(home).getNextStartedActivity();
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class, wheelIntent).setup().get();
        Await.await(() -> wheel.viewPager.findViewWithTag(0) != null);
        View page = wheel.viewPager.findViewWithTag(0);

        // A listed template shows the config's createText instead of the default Use label.
        assertEquals("unlock to use", ((TextView) page.findViewById(R.id.tv_use_template)).getText().toString());
        View pro = page.findViewById(R.id.tv_get_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        pro.performClick();
        // The pay page is checked only by the package prefix of the activity class it starts.
        Intent pay = shadowOf(wheel).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().startsWith("com.lorlavia.gppay"));

        // a template not in the list is used as it is
        wheel.viewPager.setCurrentItem(1, false);
        // setCurrentItem with smoothScroll false jumps straight to page 1. The ViewPager still
        // creates that page asynchronously, so the test waits for its tag.
        Await.await(() -> wheel.viewPager.findViewWithTag(1) != null);
        View other = wheel.viewPager.findViewWithTag(1);
        // An unlisted template keeps the default label from resources and has no Get Pro button.
        assertEquals(wheel.getString(R.string.p6b_wheel_use_template),
                ((TextView) other.findViewById(R.id.tv_use_template)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.tv_get_pro).getVisibility());
    }
}
