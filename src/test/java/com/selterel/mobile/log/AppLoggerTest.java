/*
 * Sets the storage root, restarts MastXLogManager and writes an info, an error and a debug line
 * through AppLogger. It then reads back the day's mAst_yyyyMMdd.xlog file under APP_LOG_PATH. A
 * line logged after close must be dropped, and the newest recent log name must be today's.
 * clearExpiredLogs must delete an old-dated file in the log folder, while a file with the same
 * name in another folder is left alone, even with zero days to keep.
 */
package com.selterel.mobile.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.vivashow.library.commonutils.diskcache.LogFileCleaner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging goes to the day's xlog file under the app's log folder; housekeeping keeps the last days. */
@RunWith(RobolectricTestRunner.class)

public class AppLoggerTest {

    @Test
    public void linesReachTheDaysLogFileAndOldFilesAreCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        AppConstants.initStorageRoot(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Closing first makes init start from a closed manager in this process.
        MastXLogManager.close();
        MastXLogManager.init(app, false);
        try {
            AppLogger.info("Splash", "started 100%");
            // A null message with a throwable still writes an error line: the tag is followed by
            // empty text and then the newline.
            AppLogger.error("Net", null, new IllegalStateException("boom"));
            // With an object as the tag, the line is tagged with its simple class name,
            // AppLoggerTest.
            AppLogger.debug(this, "from object");
        } finally {
            MastXLogManager.close();
        }
        AppLogger.info("Splash", "after close");
        File dir = new File(AppConstants.APP_LOG_PATH);
        // Locale.US keeps the date digits ASCII, so the name matches the file the logger wrote
        // today.
        String today = "mAst_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog";
        String text = new String(Files.readAllBytes(new File(dir, today).toPath()), StandardCharsets.UTF_8);
        // started 100% must come out verbatim, so a percent sign in a message is not treated as a
        // format.
        assertTrue(text, text.contains("[I]") && text.contains("[Splash] started 100%\n"));
        assertTrue(text, text.contains("[E]") && text.contains("[Net] \n"));
        assertTrue(text, text.contains("[AppLoggerTest] from object"));
        // The close in finally ends file output, so the later line must not be in the file.
        assertFalse(text, text.contains("after close"));
        assertEquals(today, LogFileCleaner.getRecentLogNames(3).get(0));

        File old = new File(dir, "mAst_20200101.xlog");
        assertTrue(old.createNewFile());
        // the path AppActivityLifecycleManager.clearExpiredCache hands over
        LogFileCleaner.clearExpiredLogs(AppConstants.APP_ROOT_PATH + "DorsaZo" + File.separator + "log", 3);
        assertFalse(old.exists());
        assertTrue(new File(dir, today).exists());
        File elsewhere = new File(Environment.getExternalStorageDirectory(), "Music/mAst_20200101.xlog");
        elsewhere.getParentFile().mkdirs();
        assertTrue(elsewhere.createNewFile());
        // Zero days would keep nothing, yet a log-named file outside the log folder is still left
        // alone.
        LogFileCleaner.clearExpiredLogs(elsewhere.getParent(), 0);
        assertTrue(elsewhere.exists());
    }
}
