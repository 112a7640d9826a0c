/*
 * Static helpers shared by the editor export tests, called in a fixed order. freshEditorStart
 * resets the project layer and editor service first. photo and music then write the picked files
 * into the app's files directory. tapExport presses export past the click throttle, and awaitVideo
 * polls the export folder while running the main looper until an .mp4 appears.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.garvotia.module.tool.editor.R;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/** What the editor export tests share: a fresh editor start, the picked photo and music, the export tap, the exported video. */
public final class EditorExportSetup {
    /**
     * Only static helpers, so no instances.
     */
    private EditorExportSetup() {
    }

    /**
     * The project layer started anew and a fresh editor service: its 3 s open throttle keeps the
     * last open time of an earlier test (whose clock restarted).
     */
    static void freshEditorStart(Application app) throws InterruptedException {
        // a project file is named after the second it is made in (Project_yyyyMMdd_HHmmss.prj): one made
        // in the second of an earlier test's project finds that file and is not saved, so the next second
        long second = System.currentTimeMillis() / 1000;
        // Busy-waits to the next wall-clock second. For example, at 12.980 s the second is 12, and
        // after about one 20 ms sleep the loop leaves at 13.000 s.
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20);
        }
        ContextHolder.setContext(app);
        // Release comes before init, so the project layer starts anew. Removing the service makes
        // the next lookup build a new editor service without the old throttle time.
        ProjectManager.getInstance().release();
        ProjectContext.init();
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
    }

    /** A photo of the device, as the gallery hands it on. */
    static File photo(Application app) throws IOException {
        File photo = new File(app.getFilesDir(), "photo.png");
        // A 64 by 64 RGB image written as PNG with the JVM's desktop ImageIO. It is all black
        // because nothing is drawn on it.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** A music file of the device. */
    static File music(Application app) throws IOException {
        File music = new File(app.getFilesDir(), "music.mp3");
        // The file stays empty, and createNewFile does nothing if an earlier test left one there.
        music.createNewFile();
        return music;
    }

    /** Taps export a moment after the screen opened (the editor drops taps within 1 s of the last one). */
    public static void tapExport(Activity editor) {
        ClickUtils.lastClickTime = 0; // the tap throttle's clock of an earlier test
        // Moves Robolectric's system clock 2 s past the screen's opening, beyond the editor's 1 s
        // tap window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        editor.findViewById(R.id.btn_export).performClick();
    }

    /** Waits (up to 30 s) for the exported video in dir. */
    static void awaitVideo(File dir) throws InterruptedException {
        // At most 1500 rounds of 20 ms, so about 30 s. Each round lets posted main-thread work run
        // before checking again.
        for (int i = 0; i < 1500 && !hasVideo(dir); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasVideo(dir));
    }

    private static boolean hasVideo(File dir) {
        // listFiles returns null when dir does not exist yet, which counts as no video.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        return files != null && files.length > 0;
    }
}
