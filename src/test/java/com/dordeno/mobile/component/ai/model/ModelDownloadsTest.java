/*
 * Runs ModelDownloads.init against the local AppServer and checks two of its uses. The first is a
 * platform query for a list of model types, answered with an error code and a list of platforms.
 * The second is a model download, whose events, progress and files on disk are inspected. setUp
 * starts the server and clears ModelDownloads.initialized so that init runs again in each test,
 * and tearDown stops the server.
 */
package com.dordeno.mobile.component.ai.model;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import dorsazo.status.video.maker.DownloadServiceBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AI models as the editor service starts them (ModelDownloads.init): the support server is asked
 * which models this device's inference platforms run, and a model's zip is downloaded, checked and
 * unzipped under the model root.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelDownloadsTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // each test runs in a new Application
        ModelDownloads.initialized = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void platformCheckListsTheBackendsOfTheModelsTheServerOffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelDownloads.init(app);
        // -1 means no callback yet; the callback sets the code together with the list, and await
        // polls for the change.
        AtomicInteger code = new AtomicInteger(-1);
        AtomicReference<ArrayList<Integer>> platforms = new AtomicReference<>();
        ModelDownloads.createDownloaderForTypes(Collections.singletonList(5), (errCode, list) -> {
            platforms.set(list);
            code.set(errCode);
        });
        await(() -> code.get() != -1);
        assertEquals(0, code.get());
        // segmentation (type 0) is offered for MNN (0) and for PyTorch (5), which the device asked for
        assertTrue(platforms.get().contains(0));
        // The query must have reached the server within 5000 ms, carrying a non-empty typeList.
        ApiRequest request = server.takeRequest("/api/rest/support/algoModel/v2/query", 5000);
        assertTrue(request.params().get("typeList").getAsJsonArray().size() > 0);
    }

    @Test
    public void aModelIsDownloadedAndUnzippedUnderTheModelRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download service is bound before init, since the model's zip is fetched through the
        // app's downloader.
        DownloadServiceBinding.bind(app);
        ModelDownloads.init(app);
        AtomicReference<long[]> progress = new AtomicReference<>();
        ModelDownloadManager manager = (ModelDownloadManager) ModelDownloads.createModelDownloader(
                Collections.singletonList(new AlgoItem(6)), (algoType, index, count, current, total) ->
                        progress.set(new long[]{algoType, current, total}));
        // The subdirectory "6" matches the AlgoItem's type 6.
        File model = new File(manager.modelRootDir(), "6/0_0_3-0-1");
        // 1: models to download, 2: one ready, 4: all done
        await(() -> manager.getEvents().size() > 2);
        assertTrue(manager.getEvents().toString(), new File(model, "model.bin").isFile());
        // the zip is gone once unzipped, and progress reached the whole size
        assertTrue(!new File(model.getPath() + ".zip").exists());
        // In the last progress call, current equalled total; for example, 4096 of 4096 bytes.
        assertEquals(progress.get()[2], progress.get()[1]);
    }
}
