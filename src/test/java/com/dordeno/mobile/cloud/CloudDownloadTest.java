/*
 * Makes a cloud composite through CloudCompositeApi against the local AppServer and passes its
 * task id to CloudVideoDownloadHelper, whose callback hands back a map of results. A
 * CountDownLatch turns that callback into a wait of at most 10 s. A known id must leave a
 * non-empty video file and a cover file at the paths in the map. An unknown id must end with
 * result "fail".
 */
package com.dordeno.mobile.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordeno.mobile.cloud.template.composite.CloudVideoDownloadHelper;
import com.dordeno.mobile.platform.cloudcomposite.CloudCompositeApi;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeRequest;
import com.dynamicload.framework.util.ContextHolder;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud result download: a made video's detail is fetched by its id and the video and cover are saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class CloudDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void madeVideoIsDownloadedByItsId() throws Exception {
        // a video made on the server (the server replacement finishes a make at once)
        String taskId = CloudCompositeApi.compositeMake(new CloudCompositeMakeRequest()).blockingFirst().data.taskId;
        assertNotNull(taskId);

        CountDownLatch done = new CountDownLatch(1);
        // A one-element array holds the map so that the lambda can write to it.
        Map<String, String>[] result = new Map[1];
        CloudVideoDownloadHelper.queryAndDownload(taskId, map -> {
            result[0] = map;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        String video = result[0].get(CloudVideoDownloadHelper.VIDEO_LOCAL_PATH_KEY);
        // The path is the assertion message, so a failure names the missing file.
        assertTrue(video, new File(video).isFile());
        assertTrue(new File(video).length() > 0);
        assertTrue(new File(result[0].get(CloudVideoDownloadHelper.COVER_LOCAL_PATH_KEY)).isFile());
    }

    @Test
    public void videoTheServerDoesNotKnowReportsAFailure() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Map<String, String>[] result = new Map[1];
        CloudVideoDownloadHelper.queryAndDownload("unknown-task", map -> {
            result[0] = map;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The same 10 s wait applies, so a failed query must still call back.
        assertEquals("fail", result[0].get("result"));
    }
}
