/*
 * Follows a crash log from its packing to its report against the local AppServer. The crash
 * reporter zips the log into the CrashInfo folder as soon as recordCrash is called. The next
 * AppStateMonitor.init uploads the zip: it first asks the server for an upload token, then posts
 * an error report that names the stored file. setUp binds ContextHolder and the singleton
 * reporters to this test's Application before anything runs, and tearDown drops the packed zips so
 * that no later test uploads them. A second test checks that an upload of a missing file fails
 * before any token is asked for.
 */
package com.dordeno.mobile.component.perf.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordeno.mobile.component.oss.OssConfig;
import com.dordeno.mobile.component.oss.OssUploadManager;
import com.dordeno.mobile.component.oss.listener.OssUploadListener;
import com.dordeno.mobile.component.perf.inspector.anr.AnrPackerParams;
import com.dordeno.mobile.component.perf.inspector.block.BlockPackerParams;
import com.dordeno.mobile.component.perf.inspector.config.ApmParam;
import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recorded crash is packed into a zip, uploaded to the server's storage and reported. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A local server started fresh for each test and stopped in tearDown; the token, report and
     * upload requests are read from it.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // ContextHolder gets this test's Application before anything else reads it.
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
        // the reporters are process singletons: they follow this test's Application
        Reporters.follow(app, info());
    }

    @After
    public void tearDown() {
        Reporters.dropPacked();
        AppStateMonitor.stop();
        server.stop();
    }

    private static AppInfoGetter info() {
        return new AppInfoGetter() {
            public String getPlatform() { return ""; }
            public String getChannel() { return ""; }
            public String getUserId() { return ""; }
            public String getDeviceId2() { return "device-1"; }
            public String getBuildVersion() { return ""; }
            public String getCountryCode() { return "IN"; }
            public String getLanguage() { return "en"; }
            public String getVersionCode() { return "1"; }
            public String getVersionName() { return "1.0"; }
            public String getProjectPath() { return ""; }
            public String getAdId() { return ""; }
        };
    }

    @Test
    public void crashLogIsZippedUploadedAndReported() throws Exception {
        // the session that crashes: its crash reporter packs the log
        File log = new File(app.getCacheDir(), "tombstone_1.xcrash");
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("java.lang.IllegalStateException: boom");
        }
        // 50 is the cap on kept crash logs; the zip is asserted right after this call, so packing
        // happens within it.
        AppStateMonitor.INSTANCE.recordCrash(log.getPath(), 50);

        // listFiles returns null when the folder does not exist, hence the assertNotNull before
        // the count.
        File[] zips = new File(app.getFilesDir(), "CrashInfo").listFiles((dir, name) -> name.endsWith(".zip"));
        assertNotNull(zips);
        // There must be exactly one zip, the one from this log; leftovers from earlier tests were
        // deleted by dropPacked.
        assertEquals(1, zips.length);

        // The zip's size is read now and compared with every upload's size below.
        long zipSize = zips[0].length();
        // the next start uploads it
        AppStateMonitor.init(new ApmParam(app, false, (id, map) -> { }, false, info(), new ReportParams(app),
                new AnrPackerParams(app), new BlockPackerParams(app)));
        // The token request comes first; each takeRequest waits up to 10 seconds for a request to
        // that path.
        ApiRequest token = server.takeRequest("/api/rest/oss/upload/token", 10000);
        assertNotNull(token);
        ApiRequest report = server.takeRequest("/api/rest/report/error", 10000);
        assertNotNull(report);
        // The report names the crash type and a fileUrl under /oss/uploads/, where the server
        // stored the uploaded zip.
        assertEquals("Crash", report.params().get("exceptionType").getAsString());
        String fileUrl = report.params().get("fileUrl").getAsString();
        assertTrue(fileUrl, fileUrl.contains("/oss/uploads/"));
        // the test's Application started the reporters' pending-log pass too (an io thread); running late, it finds the zip as well
        assertTrue(server.data().posted("oss_uploads").size() > 0);
        for (JsonElement upload : server.data().posted("oss_uploads")) {
            assertEquals(zipSize, upload.getAsJsonObject().get("size").getAsLong());
        }
    }

    @Test
    public void missingFileFailsWithoutAsking() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the anonymous listener can only write through an object
        // held by a final local.
        int[] code = {0};
        OssUploadManager.upload("id_x", new OssConfig.Builder().localFilePath("/no/such/file.jpg")
                .listener(new OssUploadListener() {
                    public void onUploadFailure(String taskId, int errorCode, String message) {
                        code[0] = errorCode;
                        done.countDown();
                    }

                    public void onUploadSuccess(String taskId, String uploadUrl) {
                        // Success also releases the latch, so a wrong outcome shows as a code
                        // other than 5003 rather than as a timeout.
                        done.countDown();
                    }

                    public void onUploadProgress(String taskId, int uploadProgress) {
                    }
                }).build());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(5003, code[0]);
        // No token was asked for, so the missing file was caught before any request reached the
        // server.
        assertEquals(0, server.data().posted("upload_tokens").size());
    }
}
