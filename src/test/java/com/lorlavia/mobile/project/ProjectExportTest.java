/*
 * Runs one storyboard export end to end and checks the callbacks and the output file. The test
 * builds a storyboard holding a single image clip on the shared engine, then hands it to
 * VideoExporter with an output directory and a base file name. Each listener callback appends a
 * short tag to a list, so the order of events can be asserted afterwards. The export finishes
 * asynchronously, so the test polls, draining the main looper each round, until a "done" tag
 * appears or the rounds run out.
 */
package com.lorlavia.mobile.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.project.project.ExportBridge;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.VideoExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/** Export: the project exporter writes the storyboard into the request's export directory and reports start, progress and the file. */
@RunWith(RobolectricTestRunner.class)
public class ProjectExportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storyboardIsExportedToAFileInTheExportDirectory() throws Exception {
        // ProjectContext.init() has to run first, because the engine fetched on the next line
        // comes from the context's singleton.
        ProjectContext.init();
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        File photo = new File(app.getFilesDir(), "photo.png");
        // Robolectric tests execute on the JVM, so desktop ImageIO can write a real 64x48 RGB PNG
        // to serve as the clip's source picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        QClip clip = ProjectHelper.createClip(photo.getAbsolutePath(), engine);
        // Setting 3000 ms gives the storyboard a non-zero length to encode.
        EngineUtils.setImageClipDuration(clip, 3000);
        ProjectHelper.addClip(storyboard, clip, 0);

        File exportDir = new File(app.getFilesDir(), "export");
        ExportRequest request = new ExportRequest();
        request.outputPath = exportDir.getAbsolutePath();
        request.fileName = "my_video";
        List<String> events = new ArrayList<>();
        VideoExporter exporter = new VideoExporter(ProjectContext.getInstance().getEngine());
        exporter.setListener(new ExportBridge.ExportListener() {
            public void onExportStart() { events.add("start"); }
            public void onExportRunning(int progress) { events.add("progress " + progress); }
            public void onExportSuccess(String path) { events.add("done " + path); }
            public void onExportFailed(int code, String msg) { events.add("fail " + code); }
            public void onExportCancel() { events.add("cancel"); }
        });

        // A return of 0 only means the request was accepted; completion is reported later through
        // the listener, not through this value.
        assertEquals(0, exporter.exportStoryboard("/projects/p1.prj", storyboard, request));
        // The loop runs at most 100 rounds of a 20 ms sleep plus a main-looper idle, which is
        // roughly two seconds. The idle is needed because callbacks posted to the paused
        // Robolectric main looper run only when it is drained. If "done" never arrives, the loop
        // simply ends and the assertions below fail.
        for (int i = 0; i < 100 && !String.join(",", events).contains("done"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File out = new File(exportDir, "my_video.mp4");
        assertEquals("start", events.get(0));
        // The output path is outputPath + "/" + fileName + ".mp4". Any number of progress tags may
        // sit between "start" and this last event.
        assertEquals("done " + out.getAbsolutePath(), events.get(events.size() - 1));
        assertTrue(out.isFile());
        exporter.release();
    }
}
