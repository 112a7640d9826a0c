/*
 * Robolectric tests for the common library: AppInitManager folder paths under the storage root,
 * ExAsyncTask's thread hand-off and its cancel path, FileUtils copy, move, list and delete,
 * Md5Utils hashing, IniFile parsing and saving, and PropertyStore save and load results. setUp
 * points ContextHolder and AppConstants at the Robolectric app and its external storage before
 * each test, because the expected paths are built from that root. The Task subclass records each
 * callback with whether it ran on the main looper, so one string checks both the order of the
 * callbacks and their thread.
 */
package com.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.ExAsyncTask;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.IniProcessor.IniFile;
import com.privatra.jallarix.common.Md5Utils;
import com.privatra.jallarix.common.PropertyStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Common library: storage paths, the background task runner, file, md5 and INI helpers. */
@RunWith(RobolectricTestRunner.class)

public class PrivatraCommonTest {
    private Application app;
    private String root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Set before each test because every AppInitManager path checked below starts with this
        // root.
        AppConstants.initStorageRoot(root);
        // results an earlier test's tasks queued: their next drain went with that test's main looper
        ExAsyncTask.getPendingResults().clear();
    }

    @Test
    public void appFoldersLiveUnderTheStorageRoot() {
        // Folders are created first so the app folder can be checked as a real directory.
        AppInitManager.createAppFolders(app);
        assertTrue(new File(AppInitManager.getAppFolderPath()).isDirectory());
        assertEquals(root + "/DorsaZo", AppInitManager.getAppFolderPath());
        assertEquals(root + "/DorsaZo/temp", AppInitManager.getTempPath());
        assertEquals(AppInitManager.getTempPath(), AppInitManager.getExternalTempPath());
        assertEquals(root + "/download/files", AppInitManager.getDownloadFilesPath());
        assertEquals(root + "/DCIM/Cloud/Video", AppInitManager.getCloudVideoPath());
        // The folder name is global, so the finally block puts the default back and later paths
        // stay under DorsaZo.
        try {
            AppInitManager.setAppFolderName(app, "Other");
            assertEquals(root + "/Other/MaskImages", AppInitManager.getMaskImagesPath());
        } finally {
            AppInitManager.setAppFolderName(app, AppConstants.APP_FOLDER);
        }
        // The scanned path is expected to reach the media scanner, which Robolectric's shadow
        // records.
        AppInitManager.scanMediaFile(app, root + "/DorsaZo/a.mp4");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(root + "/DorsaZo/a.mp4"));
    }

    /**
     * Each callback appends a line to calls, ending in true or false for whether it ran on the
     * main looper. worker keeps the background thread, so a test can also tell whether
     * doInBackground2 ran at all.
     */
    static class Task extends ExAsyncTask<String, Integer, String> {
        final List<String> calls = new ArrayList<>();
        /**
         * Marked volatile because the worker thread writes it and the test thread reads it.
         */
        volatile Thread worker;

        @Override
        public void onPreExecute() {
            calls.add("pre " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public String doInBackground2(String... params) {
            worker = Thread.currentThread();
            // Progress is published from the worker and is expected to be delivered on the main
            // looper, ahead of post.
            publishProgress(50);
            return params[0] + params[1];
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            calls.add("progress " + values[0] + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onPostExecute(String result) {
            calls.add("post " + result + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onCancelled(String result) {
            calls.add("cancelled " + result);
        }
    }

    @Test
    public void taskRunsInBackgroundAndReportsOnTheMainThread() throws Exception {
        Task task = new Task();
        task.execute("a", "b");
        // getResult blocks for up to 5 s for the background value, which is the two params joined.
        assertEquals("ab", task.getResult(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), task.worker);
        // Callbacks posted to the main looper run only when it is idled, so calls is checked after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[pre true, progress 50 true, post ab true]", task.calls.toString());
        assertSame(ExAsyncTask.Status.FINISHED, task.getStatus());
        // A second execute on a finished task must throw IllegalStateException.
        try {
            task.execute("again", "");
            fail("a task runs once");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void taskCancelledBeforeItRunsGetsOnCancelled() {
        List<Runnable> queued = new ArrayList<>();
        // This executor only stores the runnable, so cancel happens before the background step can
        // start.
        Executor held = queued::add;
        Task task = new Task();
        task.executeOnExecutor(held, "a", "b");
        assertTrue(task.cancel(false));
        // Running the stored work after the cancel must skip doInBackground2, leaving worker null.
        // It must also deliver onCancelled with a null result instead of onPostExecute;
        // onPreExecute had already run at execute time.
        queued.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(task.worker);
        assertEquals("[pre true, cancelled null]", task.calls.toString());
        assertTrue(task.isCancelled());
    }

    @Test
    public void filesCopyMoveListAndHash() throws Exception {
        File dir = new File(root, "DorsaZo/files");
        File src = new File(dir, "clip.mp4");
        // ensureDirectory creates the missing nested parents in one call.
        assertTrue(FileUtils.ensureDirectory(new File(dir, "sub/deep").getPath()));
        byte[] data = new byte[10000];
        // The data is 10,000 bytes of a repeating 0 to 255 pattern. The listener is expected to
        // see at least three events, with 100 and done coming last.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(src.toPath(), data);

        List<String> events = new ArrayList<>();
        FileUtils.ProgressListener l = new FileUtils.ProgressListener() {
            @Override
            public void onProgress(double percent) {
                events.add(String.valueOf((int) percent));
            }

            @Override
            public void onComplete() {
                events.add("done");
            }

            @Override
            public void onError(String errorStr) {
                events.add("error");
            }
        };
        // Because clip.mp4 already exists, the new name is expected to become clip_1.mp4.
        String dst = FileUtils.generateUniqueFilePath(dir.getPath(), "clip", ".mp4", 0);
        assertEquals(dir.getPath() + "/clip_1.mp4", dst);
        assertTrue(FileUtils.copyFileWithProgress(src.getPath(), dst, l));
        assertFalse(events.toString(), events.contains("error") || events.size() < 3);
        assertEquals("[100, done]", events.subList(events.size() - 2, events.size()).toString());
        assertEquals(Md5Utils.md5File(src.getPath()), Md5Utils.md5File(dst));
        // This is the MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5String("abc"));
        assertNull(Md5Utils.md5File(dir + "/missing"));
        // Copying a file onto itself and copying a missing source both return false.
        assertFalse(FileUtils.copyFile(src.getPath(), src.getPath()));
        assertFalse(FileUtils.copyFile(dir + "/missing", dst));

        assertTrue(FileUtils.moveFileToDirectory(dst, dir + "/sub/deep"));
        assertFalse(new File(dst).exists());
        // The listing is recursive and counts only files: clip.mp4 and the moved clip_1.mp4 make
        // two, and the sub and deep folders are not counted.
        List<File> all = FileUtils.listFilesRecursive(dir.getPath());
        assertEquals(2, all.size());
        assertTrue(all.contains(new File(dir, "sub/deep/clip_1.mp4")));
        // The extension comes back upper-cased and without the dot.
        assertEquals("MP4", FileUtils.getFileExtension(src.getPath()));
        assertEquals("clip", FileUtils.getFileNameWithoutExtension(src.getPath()));

        assertTrue(FileUtils.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        // Deleting a directory that is already gone returns false.
        assertFalse(FileUtils.deleteDirectory(dir.getPath()));
    }

    @Test
    public void iniValuesAreReadChangedAndSaved() throws Exception {
        File ini = new File(app.getFilesDir(), "engine.ini");
        // The file has a comment before any section, a comment line above size, mixed spacing
        // around the equals sign, and a blank line between sections.
        Files.write(ini.toPath(), ("; engine\n[font]\nname = Roboto\n;size of text\nsize=12\n\n[paths]\nroot=/a\n")
                .getBytes(StandardCharsets.UTF_8));
        IniFile file = new IniFile(ini.getPath());
        // Key lookup ignores case, so NAME finds name.
        assertEquals("Roboto", file.getValue("font", "NAME"));
        assertEquals("12", file.getValue("font", "size"));
        assertNull(file.getValue("none", "size"));
        file.putValueWithComment("font", "size", "14", "bigger");
        file.putValueWithComment("font", "bold", "1", "new key");
        // putValue with no value is expected to remove root, which is why the reload below gives
        // null.
        file.putValue("paths", "root");
        // Writing into a section that does not exist adds the section.
        file.putValueWithComment("cache", "max", "200", "new section");
        file.save();

        IniFile back = new IniFile(ini.getPath());
        assertEquals("14", back.getValue("font", "size"));
        assertEquals("1", back.getValue("font", "bold"));
        assertEquals("Roboto", back.getValue("font", "name"));
        assertNull(back.getValue("paths", "root"));
        assertEquals("200", back.getValue("cache", "max"));
        assertTrue(back.preamble.contains("; engine"));
        String text = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
        // Saved pairs use CRLF and spaces around the equals sign. A new comment replaces the old
        // one above the key and is written with a leading semicolon.
        assertTrue(text, text.contains(";bigger\r\nsize = 14") && !text.contains("size of text"));
    }

    @Test
    public void propertiesSavedAndLoadedReportWhetherTheyWorked() {
        PropertyStore store = new PropertyStore();
        store.setValue("name", "Roboto");
        // save returns false when the parent folder does not exist, and the test expects no
        // exception.
        assertFalse(store.save(new File(app.getFilesDir(), "missing/engine.properties").getPath()));
        File saved = new File(app.getFilesDir(), "engine.properties");
        assertTrue(store.save(saved.getPath()));
        PropertyStore back = new PropertyStore();
        assertTrue(back.load(saved.getPath()));
        assertEquals("Roboto", back.getValue("name"));
    }
}
