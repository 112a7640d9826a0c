/*
 * Checks the gallery face cache end to end on files it writes itself. Each test builds a folder of
 * pictures with chosen modification times, initialises FaceCache with an image-pattern filter
 * whose accepts test it supplies, runs one scan to completion, then pages the records with
 * queryPage. The calls come in a fixed order: init before startScan, and queryPage only after
 * onScanFinished has fired, which the scan helper waits for. release2 runs after every test, so
 * the next test can init the static cache with its own filter.
 */
package com.dordeno.mobile.component.facecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.facecache.core.FaceCacheCore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery face cache: a folder's pictures are scanned into records once and paged newest first. */
@RunWith(RobolectricTestRunner.class)
public class FaceCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FaceCache.release2();
    }

    @Test
    public void folderPicturesAreRecordedOnceAndPagedNewestFirst() throws Exception {
        // Times are in milliseconds, so img0, img1 and img2 are one second apart and img2 is the
        // newest; the mp3 beside them is not an image and must not be recorded.
        File dir = pictures("Camera", "img", 1_000_000L, 1_001_000L, 1_002_000L);
        new File(dir, "song.mp3").createNewFile();
        // The filter rejects img1, so only img2 and img0 remain, which is why page 1 of size 1
        // gives img0 rather than img1.
        initImageCache(path -> !path.endsWith("img1.jpg"));
        String[] paths = {dir.getAbsolutePath()};
        assertTrue(scan(paths));

        ScanResult page = FaceCache.queryPage(0, 1, paths);
        assertEquals(1, page.getItemCount());
        // Page 0 of size 1 holds one of the two records, so hasMore is true.
        assertTrue(page.isHasMore());
        assertTrue(page.getItems().get(0).getPath().endsWith("img2.jpg"));
        assertTrue(FaceCache.queryPage(1, 1, paths).getItems().get(0).getPath().endsWith("img0.jpg"));
        // the folder was scanned to the end: a second scan records nothing again
        assertTrue(scan(paths));
        // There are still two records after the second scan, so no picture was recorded twice.
        assertEquals(2, FaceCache.queryPage(0, 10, paths).getItemCount());
        assertFalse(FaceCache.hasMissing(paths));
    }

    @Test
    public void picturesTakenInTheSameSecondAreEachPagedOnce() throws Exception {
        // shot1 and shot2 share the time 1,000,000 ms, so the time alone cannot order them; pages
        // 0 to 2 of size 1 must still give three different paths, with no record repeated or
        // skipped at the tie.
        File dir = pictures("Burst", "shot", 2_000_000L, 1_000_000L, 1_000_000L);
        initImageCache(path -> true);
        String[] paths = {dir.getAbsolutePath()};
        assertTrue(scan(paths));

        Set<String> shown = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            shown.add(FaceCache.queryPage(page, 1, paths).getItems().get(0).getPath());
        }
        assertEquals(3, shown.size());
    }

    /** A folder of the cache dir holding one picture a time, named prefix + index, modified at that time. */
    private File pictures(String folder, String prefix, long... times) throws Exception {
        File dir = new File(app.getCacheDir(), folder);
        dir.mkdirs();
        for (int i = 0; i < times.length; i++) {
            File picture = new File(dir, prefix + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Each file gets three bytes of content; the tests vary only its name, folder and
                // modification time.
                out.write(new byte[]{1, 2, 3});
            }
            // The time is set after the write, since writing the file would change the
            // modification time again.
            picture.setLastModified(times[i]);
        }
        return dir;
    }

    private void initImageCache(Predicate<String> accepts) {
        FaceCache.init(app, new ScanFilter() {
            @NonNull
            @Override
            public ScanPattern getPattern() {
                return ScanPattern.IMAGE;
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public boolean accepts(String path) {
                return accepts.test(path);
            }
        });
    }

    /**
     * Returns true only if startScan accepted the request and onScanFinished came within ten
     * seconds; the latch holds the test thread until the callback reports the end.
     */
    private static boolean scan(String[] paths) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        boolean started = FaceCache.startScan(paths, true, new FaceCacheCore.ScanCallback() {
            @Override
            public void onRecordAdded(FileRecord record) {
            }

            @Override
            public void onScanFinished(String[] scanned) {
                done.countDown();
            }
        });
        return started && done.await(10, TimeUnit.SECONDS);
    }
}
