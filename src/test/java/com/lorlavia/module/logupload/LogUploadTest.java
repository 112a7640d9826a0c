/*
 * Runs the log upload service against a local AppServer. A log file is written at the path the
 * service derives for today's date, and the upload is requested through the module service
 * registry. The test then waits for the file-record API call to arrive. It checks that exactly one
 * object reached the server's upload storage, and that the recorded call carries a storage URL and
 * a JSON tag built from the type argument.
 */
package com.lorlavia.module.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import localserver.ApiRequest;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's log goes to the server's storage and its remote address is recorded (feedback "send logs"). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setContext(app);
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is always stopped before the
        // next test starts it again.
        server.stop();
    }

    @Test
    public void daysLogIsUploadedAndItsRemoteUrlRecorded() throws Exception {
        Date today = new Date();
        // toLogFilePath(today) gives the file the service is expected to upload for that day. Its
        // parent folder may not exist yet, hence the mkdirs call.
        File log = new File(LogUploadServiceImpl.toLogFilePath(today));
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("export failed at clip 3");
        }

        // The upload completes asynchronously. Only the day and the "feedback" type are checked by
        // the assertions below.
        ModuleServiceMgr.getService(ILogUploadService.class).upload(today, "feedback", 30);

        ApiRequest record = null;
        // Each round idles the main looper and then waits up to 25 ms for a request on the
        // file-record path. 1200 rounds bound the wait at about 30 s plus idle time, and the loop
        // stops as soon as a record is seen.
        for (int i = 0; i < 1200 && record == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            record = server.takeRequest("/api/rest/support/sp/filerecord", 25);
        }
        assertNotNull(record);
        assertEquals(1, server.data().posted("oss_uploads").size());
        String fileUrl = record.params().get("fileUrl").getAsString();
        assertTrue(fileUrl, fileUrl.contains("/oss/uploads/"));
        // The type passed to upload comes back wrapped as a JSON object in the fileTag parameter.
        assertEquals("{\"type\":\"feedback\"}", record.params().get("fileTag").getAsString());
    }
}
