package com.dordeno.mobile.engine.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jallarix.engine.QEngine;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local compositing: a template the engine supports and that is installed is composed on the
 * device (rule check, pre-processing, slide-show project) and saved as a .prj project.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalComposeTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        CompositeEngine.getInstance().release();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anInstalledTemplateIsComposedOnTheDeviceIntoAProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QEngine engine = new QEngine();
        engine.create(null);
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setEngine(engine));
        CompositeSdkClient.getInstance().init(app);

        File xyt = new File(app.getFilesDir(), "templates/0x4B0000000000000A.xyt");
        xyt.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(xyt)) {
            out.write(new byte[]{1, 2, 3});
        }
        AtomicReference<String> installed = new AtomicReference<>();
        XytManager.install(xyt.getAbsolutePath(), new XytInstallListener() {
            @Override
            public void onSuccess() {
                installed.set("ok");
            }

            @Override
            public void onFailed(int error, String failLog) {
                installed.set("failed " + error);
            }
        });
        await(() -> installed.get() != null);

        File photo = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CompositeModel model = new CompositeModel.CompositeModelBuilder()
                .withTemplateCode("0x4B0000000000000A")
                .withTemplateRule("{\"process_rule\":{\"image_number\":1}}")
                .withTemplateExtend("{\"engineFunction\":[]}")
                .withLocalMedia(Collections.singletonList(new CompositeModel.Media(photo.getAbsolutePath())))
                .build();

        AtomicReference<ICompositeProject> done = new AtomicReference<>();
        AtomicInteger failure = new AtomicInteger();
        CompositeSdkClient.getInstance().composite(model, new ICompositeResultListener() {
            @Override
            public void onSuccess(ICompositeProject project) {
                done.set(project);
            }

            @Override
            public void onFailure(ICompositeProject project, int code, String msg) {
                failure.set(code);
            }

            @Override
            public void onCompositing(ICompositeProject project, int step, int progress) {
            }
        });
        await(() -> done.get() != null || failure.get() != 0);
        assertEquals(0, failure.get());
        assertEquals(0, done.get().getCompositeType());
        assertTrue(done.get().getPrjPath().endsWith(".prj"));
        assertTrue(new File(done.get().getPrjPath()).isFile());
    }
}
