package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.base.PermissionConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.vivashow.GalleryTemplateActivity;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.DownloadServiceBinding;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A template list's template in the wheel: its "Use" is reported, downloads the template and opens the template's gallery;
 * leaving the wheel reports the templates it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelUseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // the app database, as the start's tools framework opens it
        ProjectContext.init();
        DownloadServiceBinding.bind(app);
        shadowOf(app).grantPermissions(PermissionConstants.TEMPLATE_PERMISSIONS);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void useReportsTheActionDownloadsTheTemplateAndOpensItsGallery() throws Exception {
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000001");
        template.setTemplateCode("0x0600000000000001");
        template.setTitle("Birthday Glow");
        template.setDownurl(server.url() + "files/templates/0x0600000000000001.zip");
        List<VidTemplate> list = new ArrayList<>();
        list.add(template);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleServiceMgr.getService(IEditorService.class).startTemplateWheel(home, list, 0, "1", "hot", "template_list", false);
        ActivityController<TemplateWheelActivity> controller =
                Robolectric.buildActivity(TemplateWheelActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TemplateWheelActivity wheel = controller.get();
        Await.await(() -> wheel.viewPager.findViewWithTag(0) != null);
        wheel.viewPager.findViewWithTag(0).findViewById(R.id.tv_use_template).performClick();

        // the use is reported to the recommendation server (the wheel came from a template list)
        ApiRequest action = server.takeRequest("/api/rest/rs/action/report", 5000);
        assertEquals("use", action.param("actionType", ""));
        assertEquals("0x0600000000000001", action.param("rmdId", ""));
        // the template's package is downloaded, then its gallery opens
        for (int i = 0; i < 1500 && shadowOf(wheel).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Intent gallery = shadowOf(wheel).getNextStartedActivity();
        assertEquals(GalleryTemplateActivity.class.getName(), gallery.getComponent().getClassName());
        VidTemplate used = gallery.getParcelableExtra(VidTemplate.class.getName());
        assertEquals("0x0600000000000001", used.getTtid());
        assertTrue(new File(AppConstants.APP_DATA_PATH + AppConstants.TEMPLATE_DOWNLOAD_DIR + "0x0600000000000001",
                "0x0600000000000001.xyt").isFile());

        // leaving the wheel reports the exposure: the template at its place in the list's category
        controller.pause();
        ApiRequest expose = server.takeRequest("/api/rest/rs/exposure/report", 5000);
        JsonElement shown = JsonParser.parseString("{\"itemId\":\"0x0600000000000001\",\"pos\":0}");
        boolean reported = false;
        for (JsonElement element : expose.params().getAsJsonArray("exposureData")) {
            JsonObject group = element.getAsJsonObject();
            reported |= "1".equals(group.get("customId").getAsString()) && group.getAsJsonArray("dataList").contains(shown);
        }
        assertTrue(expose.bodyText(), reported);
    }
}
