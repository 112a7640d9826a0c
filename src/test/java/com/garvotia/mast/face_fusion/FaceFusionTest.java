/*
 * Drives the face-fusion flow against a local AppServer that is started before and stopped after
 * every test, so each test reads only its own recorded requests. One test starts a job through
 * FaceFusionAction and checks the make request, the poll that carries the returned business id,
 * the listener's callbacks and the downloaded file. The others build a FaceFusionHelper directly
 * to check cancel and a poll for a job the server does not know. The Events listener turns every
 * callback into a short string, so a whole sequence of callbacks can be compared at once.
 */
package com.garvotia.mast.face_fusion;

import static dorsazo.status.video.maker.Await.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvotia.mast.bean.FaceFusionQueryContent;
import com.garvotia.mast.bean.VideoFaceFusionOutput;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AI face fusion against the server replacement's stand-in renderer: make, poll, fetch, cancel. */
@RunWith(RobolectricTestRunner.class)
public class FaceFusionTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        // Remote-config overrides are reset to an empty map after each test, so no override
        // survives into later tests.
        RemoteConfigManager.getInstance().setOverrides(new HashMap<>());
    }

    private static final class Events implements FaceFusionListener<VideoFaceFusionOutput> {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSubmit(FaceFusionQueryContent content) {
            // Records only whether the business id is empty, so "submit false" means the submit
            // carried a non-empty id.
            seen.add("submit " + content.getBusinessId().isEmpty());
        }

        @Override
        public void onSuccess(VideoFaceFusionOutput data) {
            // Records only whether the video URL ends in the server's composite file path, so the
            // asserted string does not depend on the rest of the URL.
            seen.add("success " + data.getVideoUrl().endsWith("/files/composite.mp4"));
        }

        @Override
        public void onError(int code, String message) {
            seen.add("error " + code);
        }
    }

    private static VidTemplate template() {
        VidTemplate template = new VidTemplate();
        template.setTemplateCode("face-001");
        return template;
    }

    @Test
    public void faceFusionMakesPollsAndFetchesTheVideo() throws Exception {
        Events events = new Events();
        FaceFusionHelper helper = new FaceFusionAction().start(template(), "https://photos.example/me.jpg", events);
        // The output path is set once the video is fetched, which is the last step, so by then the
        // make and poll requests are already on the server's log.
        await(() -> helper.getOutputPath().getValue() != null);

        ApiRequest make = server.takeRequest("/api/rest/cfc/file/out/make", 5000);
        assertEquals("face-001", make.param("templateCode", ""));
        assertEquals("https://photos.example/me.jpg", make.param("sourceUri", ""));
        ApiRequest query = server.takeRequest("/api/rest/cfc/file/out/queryResult", 5000);
        // The poll must name the id that the make returned, which the helper keeps.
        assertEquals(helper.getBusinessId(), query.param("businessId", ""));
        assertEquals("[submit false, success true]", events.seen.toString());
        File video = new File(helper.getOutputPath().getValue());
        assertTrue(video.isFile());
        // Equal lengths show that the whole server file was written to the output path.
        assertEquals(new File(server.data().dir(), "files/composite.mp4").length(), video.length());
        // fetching the video moves the bar from 50 % towards 70 %
        assertEquals(70, helper.getProgressData().getValue().getProgress());
    }

    @Test
    public void cancelAsksTheServerAndResets() throws Exception {
        FaceFusionHelper helper = new FaceFusionHelper(new FaceFusionHelper.RequestModel("face-001", "https://photos.example/me.jpg"));
        // No make request is sent here; the id is set by hand so that cancel has a job to name.
        helper.setBusinessId("job-42");
        helper.cancel();
        await(() -> Boolean.TRUE.equals(helper.successState().getValue()));
        ApiRequest cancel = server.takeRequest("/api/rest/cfc/file/out/cancel/make", 5000);
        assertEquals("job-42", cancel.param("businessId", ""));
        assertEquals("1", cancel.param("cancelType", ""));
        // After cancel the helper has dropped the job id and its progress is back at 0.
        assertEquals(null, helper.getBusinessId());
        assertEquals(0, helper.getProgressData().getValue().getProgress());
    }

    @Test
    public void aJobTheServerDoesNotKnowFailsWithItsCode() throws Exception {
        Events events = new Events();
        FaceFusionHelper helper = new FaceFusionHelper(new FaceFusionHelper.RequestModel("face-001", "x"));
        helper.setListener(events);
        // Starts polling directly for an id the server never issued, which skips the make step.
        FaceFusionHelper.Companion.startFaceFusionQuery(helper, "t", "unknown-job", "face-001", 15);
        // Two events are awaited, because the submit callback comes before the error from the
        // failing poll.
        await(() -> events.seen.size() == 2);
        assertEquals("[submit false, error 404]", events.seen.toString());
        assertNotNull(server.takeRequest("/api/rest/cfc/file/out/queryResult", 5000));
    }
}
