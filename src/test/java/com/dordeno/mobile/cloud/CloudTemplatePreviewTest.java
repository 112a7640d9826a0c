package com.dordeno.mobile.cloud;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dordeno.elnerex.common.manager.ImageUploader;
import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.mobile.cloud.template.page.CloudTemplatePreviewActivity;
import com.dordeno.mobile.cloud.template.page.CloudTemplatePreviewFragment;
import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.CompositeSdkClient;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.privatra.vivashow.library.commonutils.fileupload.FileUploadCallback;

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

/** The cloud template preview page: the chosen photo is uploaded, the video made on the server and saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplatePreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
        // the engine SDK's uploader and the composite SDK, as the editor service starts them
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setUploader((path, callback) ->
                new ImageUploader().upload(path, new FileUploadCallback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(String url) {
                        callback.onSuccess(url);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(new Exception(msg));
                    }
                })));
        CompositeSdkClient.getInstance().init(app);
    }

    @After
    public void tearDown() {
        CompositeEngine.getInstance().release();
        server.stop();
    }

    @Test
    public void previewMakesTheVideoOnTheServerAndSavesIt() throws Exception {
        File photo = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        VidTemplate template = new VidTemplate();
        template.setTitle("Birthday");
        template.setTemplateCode("0x0600000000000001");
        template.setTemplateRule("{\"process_rule\":{}}");
        template.setDownurl(server.url() + "/files/composite.mp4");
        Intent intent = new Intent(app, CloudTemplatePreviewActivity.class);
        intent.putExtra(VidTemplate.class.getName(), template);
        intent.putExtra(GalleryOutParams.class.getName(),
                new GalleryOutParams(Collections.singletonList(photo.getAbsolutePath()), true, false));

        ActivityController<CloudTemplatePreviewActivity> controller =
                Robolectric.buildActivity(CloudTemplatePreviewActivity.class, intent).setup();
        CloudTemplatePreviewFragment page = (CloudTemplatePreviewFragment) controller.get()
                .getSupportFragmentManager().getFragments().get(0);
        // while it is being made, back asks first instead of closing
        assertTrue(page.back());

        await(() -> page.result != null);
        ApiRequest make = server.takeRequest("/api/rest/cfc/file/make", 5000);
        assertNotNull(make);
        assertEquals("0x0600000000000001", make.param("templateCode", ""));
        assertTrue(new File(page.result.getVideoPath()).length() > 0);
        assertTrue(page.stateText.getText().toString().contains(page.result.getVideoPath()));
        assertEquals(false, page.back());
    }
}
