package com.garvotia.mast.studio;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.mobile.cloud.template.page.CloudTemplatePreviewActivity;
import com.dordeno.mobile.cloud.template.page.CloudTemplatePreviewFragment;
import com.dordeno.mobile.cloud.template.upload.UploadProvider;
import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.CompositeSdkClient;
import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.garvotia.mast.export.VideoExportViewModel;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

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
 * A cloud template with the picked photo: the mast service opens the cloud page, the photo is
 * made into a video on the cloud composite server, the video is downloaded and kept as a made video.
 * The cloud template preview page makes it the same way, and keeps the make when it is turned.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplateExportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
        // the engine SDKs as the editor service loads them (basic SDK with the uploader, composite SDK)
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder()
                .setUploader(UploadProvider::upload));
        CompositeSdkClient.getInstance().init(app);
    }

    @After
    public void tearDown() {
        CompositeEngine.getInstance().release();
        server.stop();
    }

    @Test
    public void pickedPhotoIsMadeOnTheServerAndSavedAsAMadeVideo() throws Exception {
        UltimateActivity page = makeOnTheCloudPage("{\"process_rule\":{}}");
        assertEquals(page.viewModel.getExportResultLiveData().getValue().message,
                VideoExportViewModel.EXPORT_STATE_SUCCESS_KEY, page.viewModel.getExportResultLiveData().getValue().state);

        ApiRequest make = server.takeRequest("/api/rest/cfc/file/make", 5000);
        assertNotNull(make);
        assertEquals("0x0600000000000101", make.param("templateCode", ""));
        File video = new File(page.viewModel.getCloudVideoPath());
        assertTrue(video.getPath(), video.isFile() && video.length() > 0);
        assertTrue(page.stateText.getText().toString().contains(video.getPath()));
        TemplateEntity made = null;
        for (TemplateEntity entity : new TemplateDbManager().getValidEntities()) {
            if ("0x0600000000000101".equals(entity.getTemplateId())) {
                made = entity;
            }
        }
        assertNotNull(made);
        assertEquals(5, made.getMakeFlag());
        assertEquals(video.getPath(), made.getVideoNoWaterMarkPath());
    }

    @Test
    public void aTemplateWithoutItsRuleEndsInTheFailureOnly() throws Exception {
        int made = new TemplateDbManager().getValidEntities().size();
        UltimateActivity page = makeOnTheCloudPage(null);
        // the rejected task is given time to go on as the first commit's startTask starts it
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.stateText.getText().toString().startsWith(app.getString(R.string.str_mast_failed)));
        assertEquals(Collections.emptyList(), server.received());
        assertEquals(made, new TemplateDbManager().getValidEntities().size());
    }

    @Test
    public void thePreviewPageTurnedWhileMakingStillShowsTheMadeVideo() throws Exception {
        File photo = photo("preview_face.jpg");
        VidTemplate template = new VidTemplate();
        template.setTemplateCode("0x0600000000000101");
        template.setTemplateRule("{\"process_rule\":{}}");
        template.setDownurl(server.url() + "/files/composite.mp4");
        Intent intent = new Intent(app, CloudTemplatePreviewActivity.class)
                .putExtra(VidTemplate.class.getName(), template)
                .putExtra(GalleryOutParams.class.getName(),
                        new GalleryOutParams(Collections.singletonList(photo.getAbsolutePath()), true, false));
        ActivityController<CloudTemplatePreviewActivity> controller =
                Robolectric.buildActivity(CloudTemplatePreviewActivity.class, intent).setup();
        // the device is turned while the video is being made: the page shown goes on with the make
        controller.recreate();
        CloudTemplatePreviewFragment page = (CloudTemplatePreviewFragment) controller.get()
                .getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.back());
        await(() -> page.result != null);
        assertTrue(page.stateText.getText().toString().contains(page.result.getVideoPath()));
    }

    /** Opens the cloud page for the picked photo with a template of this rule, as the mast service does; waits for the make's end. */
    private UltimateActivity makeOnTheCloudPage(String rule) throws Exception {
        File photo = photo("cloud_face.jpg");
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000101");
        template.setTemplateCode("0x0600000000000101");
        template.setSubtype("100");
        template.setTitle("Cloud Glow");
        template.setTemplateRule(rule);
        UploadTemplateParams params = new UploadTemplateParams();
        params.setCategoryId("1001");
        params.setFrom("home");

        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceMgr.getService(ImAstService.class).openPreviewPage(gallery, params, template,
                new GalleryOutParams(Collections.singletonList(photo.getAbsolutePath()), true, false), null, null);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UltimateActivity.class.getName(), next.getComponent().getClassName());

        UltimateActivity page = Robolectric.buildActivity(UltimateActivity.class, next).setup().get();
        // the server is asked for the made video every 5 s (VideoExportViewModel's query period)
        for (int i = 0; i < 1500 && VideoExportViewModel.EXPORT_STATE_START_KEY.equals(page.viewModel.getExportResultLiveData().getValue().state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return page;
    }

    /** A picked photo (80x60 JPEG) in the cache folder. */
    private File photo(String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}
