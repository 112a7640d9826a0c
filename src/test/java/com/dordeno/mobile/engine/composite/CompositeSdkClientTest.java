/*
 * Drives the composite SDK end to end against a local AppServer that is started before each test
 * and stopped after it. The CompositeEngine singleton is released between tests. Every composition
 * goes through the composite helper, which registers a listener and blocks until either a success
 * or a nonzero failure code arrives. The cloud test follows the make request, then the polling of
 * the query endpoint, then the detail lookup by task id. The local test installs a template with
 * XytManager before composing it twice, once to a project and once to a video. The last test runs
 * the image compressor on two files that share a name.
 */
package com.dordeno.mobile.engine.composite;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.dordeno.engine.component.enginebasic.ESSdkClient;
import com.dordeno.mobile.cloud.template.upload.UploadProvider;
import com.dordeno.mobile.component.compressor.ImageCompressor;
import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jallarix.engine.QEngine;
import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud compositing as the editor service starts it: the engine SDK gets the app's uploader, the
 * composite SDK is initialised, and a forced-cloud model is compressed, uploaded and made on the
 * cloud composite server (the server replacement). Local compositing: a template the engine
 * supports and that is installed is composed on the device (rule check, pre-processing, slide-show
 * project) and saved as a .prj project, or exported straight to a video file.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositeSdkClientTest {

    /**
     * Started for each test by startForApp; the requests it receives are read back with
     * takeRequest on a path and a timeout in milliseconds.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        // The engine is a process-wide singleton reached through getInstance, so it is released
        // after every test rather than left to the next one.
        CompositeEngine.getInstance().release();
        server.stop();
    }

    @Test
    public void cloudCompositeUploadsThePhotoAndMakesTheVideoOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the engine SDK's uploader, as the editor service gives it
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setUploader(UploadProvider::upload));
        // The composite SDK is initialised after the engine SDK, so the uploader is already set
        // when it starts.
        CompositeSdkClient.getInstance().init(app);

        File photo = photo(app);
        // Force-cloud sends the model to the server even if it could be composed locally. The
        // query count of 3 and the period of 100 limit how many times the result is polled and how
        // far apart those polls are.
        CompositeModel model = new CompositeModel.CompositeModelBuilder()
                .withForceCloud(true)
                .withQueryMaxCount(3)
                .withQueryPeriod(100)
                .withTemplateCode("0x0600000000000001")
                .withTemplateRule("{\"process_rule\":{}}")
                .withLocalMedia(Collections.singletonList(new CompositeModel.Media(photo.getAbsolutePath())))
                .build();

        ICompositeProject done = composite(model);

        // takeRequest waits up to 5000 ms for a request on the make path; assertNotNull fails the
        // test if none came.
        ApiRequest make = server.takeRequest("/api/rest/cfc/file/make", 5000);
        assertNotNull(make);
        assertEquals("0x0600000000000001", make.param("templateCode", ""));
        // the uploaded photo's address went into the make request, and the task id came back
        assertTrue(make.params().toString().contains(server.url()));
        // Type 1 is the cloud result, against type 0 for the local results checked later. The
        // business id is the task id that came back from the make request.
        assertEquals(1, done.getCompositeType());
        assertTrue(done.getBusinessId().length() > 0);

        // then the task is polled until the server gives the made video's address
        await(() -> done.getQueryResponse() != null);
        // The query request carries the same business id, so polling uses the task id from the
        // make step.
        assertEquals(done.getBusinessId(), server.takeRequest("/api/rest/cfc/file/query", 5000).param("businessId", ""));
        // For a cloud result the project path is the made video's address on the server, not a
        // local file.
        assertTrue(done.getPrjPath().startsWith(server.url()) && done.getPrjPath().endsWith("/files/composite.mp4"));

        // the made result's detail, by its task id, names its template
        CloudCompositeQueryListResponse.Data detail = CompositeSdkClient.getInstance().queryDetail(done.getBusinessId()).blockingFirst();
        assertEquals("0x0600000000000001", detail.templateCode);
        assertTrue(detail.createTime > 0);
    }

    @Test
    public void localCompositingNeedsAProcessRuleAndOnlyFunctionsTheEngineHas() {
        CompositeModel.CompositeModelBuilder builder = new CompositeModel.CompositeModelBuilder()
                .withTemplateRule("{\"process_rule\":{\"image_number\":1}}")
                .withTemplateExtend("{\"engineFunction\":[\"mp4\",\"png\"]}");
        // 0 means the model can be composed on the device: a process_rule is present and the
        // listed functions mp4 and png are both ones the engine has.
        assertEquals(0, CompositeEngine.getInstance().checkCompositeSupport(builder.build()));
        // a function the engine lacks, no function list, or a rule without process_rule: cloud
        assertEquals(2, CompositeEngine.getInstance().checkCompositeSupport(
                builder.withTemplateExtend("{\"engineFunction\":[\"hologram\"]}").build()));
        // The builder keeps each setting between builds, so this build still has the image_number
        // rule and only the extend string changes.
        assertEquals(2, CompositeEngine.getInstance().checkCompositeSupport(builder.withTemplateExtend("").build()));
        // Here the function list is present but empty, so the rule without process_rule is what
        // sends this model to the cloud.
        assertEquals(2, CompositeEngine.getInstance().checkCompositeSupport(builder
                .withTemplateExtend("{\"engineFunction\":[]}").withTemplateRule("{\"rule\":\"x\"}").build()));
    }

    @Test
    public void anInstalledTemplateIsComposedOnTheDeviceIntoAProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The engine is created with a null argument and then handed to the engine SDK in place of
        // an uploader, before the composite SDK starts.
        QEngine engine = new QEngine();
        engine.create(null);
        ESSdkClient.getInstance().init(app, new ESSdkClient.Builder().setEngine(engine));
        CompositeSdkClient.getInstance().init(app);

        // The template file is named by its code under files/templates and holds three bytes.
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
        // Blocks until one of the two install callbacks has set the outcome string.
        await(() -> installed.get() != null);

        // Same code as the installed template, with a process_rule and an empty function list: the
        // combination checkCompositeSupport answered 0, local, in the test above.
        ICompositeProject done = composite(new CompositeModel.CompositeModelBuilder()
                .withTemplateCode("0x4B0000000000000A")
                .withTemplateRule("{\"process_rule\":{\"image_number\":1}}")
                .withTemplateExtend("{\"engineFunction\":[]}")
                .withLocalMedia(Collections.singletonList(new CompositeModel.Media(photo(app).getAbsolutePath())))
                .build());
        // Type 0 is a local result; its path names a .prj file that exists on disk.
        assertEquals(0, done.getCompositeType());
        assertTrue(done.getPrjPath().endsWith(".prj"));
        assertTrue(new File(done.getPrjPath()).isFile());

        // a direct export goes on from the composed project to the video file
        File video = new File(app.getFilesDir(), "made/composed.mp4");
        video.getParentFile().mkdirs();
        // Direct export with an output path continues the same composition into a video at that
        // path, and the result reports that path as its project path.
        ICompositeProject exported = composite(new CompositeModel.CompositeModelBuilder()
                .withTemplateCode("0x4B0000000000000A")
                .withTemplateRule("{\"process_rule\":{\"image_number\":1}}")
                .withTemplateExtend("{\"engineFunction\":[]}")
                .withDirectExport(true)
                .withOutputPath(video.getAbsolutePath())
                .withLocalMedia(Collections.singletonList(new CompositeModel.Media(photo(app).getAbsolutePath())))
                .build());
        assertEquals(video.getAbsolutePath(), exported.getPrjPath());
        assertTrue(video.isFile());
    }

    @Test
    public void twoPhotosOfTheSameNameAreBothCompressedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File first = photo(app, "camera/face.jpg");
        File second = photo(app, "download/face.jpg");
        // Both inputs are named face.jpg but sit in different folders. The outputs go into a
        // HashSet, so a size of 2 means each input got its own output file.
        List<File> files = ImageCompressor.with(app).load(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()))
                .threshold(0)
                .autoSuffix(true)
                .compressSync();
        assertEquals(2, new HashSet<>(files).size());
    }

    private static File photo(Application app) throws IOException {
        return photo(app, "face.jpg");
    }

    /**
     * Writes a new 80x60 ARGB bitmap as a JPEG at quality 90 under the cache dir, creating any
     * folders the name includes; an existing file of that name is overwritten.
     */
    private static File photo(Application app, String name) throws IOException {
        File photo = new File(app.getCacheDir(), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Hands the model to the composite SDK and waits for its result; fails on the SDK's failure. */
    private static ICompositeProject composite(CompositeModel model) throws InterruptedException {
        // The atomics carry the callback's result to the test thread, which polls them in await.
        AtomicReference<ICompositeProject> done = new AtomicReference<>();
        AtomicInteger failure = new AtomicInteger();
        CompositeSdkClient.getInstance().composite(model, new ICompositeResultListener() {
            @Override
            public void onSuccess(ICompositeProject project) {
                done.set(project);
            }

            @Override
            public void onFailure(ICompositeProject project, int code, String msg) {
                // The wait treats only a nonzero code as a failure, so a failure reported with
                // code 0 leaves this unchanged and does not end the wait.
                failure.set(code);
            }

            // Progress callbacks are ignored; only success or a nonzero failure ends the wait.
            @Override
            public void onCompositing(ICompositeProject project, int step, int progress) {
            }
        });
        // Ends on either callback; assertEquals then fails the test with the SDK's code if a
        // failure was reported.
        await(() -> done.get() != null || failure.get() != 0);
        assertEquals(0, failure.get());
        return done.get();
    }
}
