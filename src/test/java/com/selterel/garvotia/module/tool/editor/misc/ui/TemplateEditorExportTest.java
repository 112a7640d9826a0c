package com.selterel.garvotia.module.tool.editor.misc.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.manager.TemplateEditLauncher;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.garvotia.module.tool.editor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A lyric template with a picked photo: the project maker opens the editor service's template
 * editor (EditorActivity), and its export button writes the video into the export folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorExportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    @Test
    public void templateOpensInTheEditorAndExports() throws Exception {
        ContextHolder.setContext(app);
        ProjectManager.getInstance().release();
        ProjectContext.init();
        // a fresh editor service: its 3 s open throttle keeps the last open time of an earlier test (whose clock restarted)
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        File photo = new File(app.getFilesDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        File music = new File(app.getFilesDir(), "music.mp3");
        music.createNewFile();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        MusicOutParams musicParams = new MusicOutParams(0, 3000, music.getAbsolutePath(), null);
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100000000500001");
        template.setTitle("lyric");

        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new TemplateEditLauncher(gallery).setTemplate(template).setMusicParams(musicParams)
                .setGalleryParams(new GalleryOutParams(picked, true, false)).setSelectedFiles(picked)
                .startEditing();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(gallery).peekNextStartedActivity()) != null);
        assertEquals(EditorActivity.class.getName(), next[0].getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next[0]).setup().get();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("editor"));
        File exportDir = new File(AppInitManager.getCameraPath());
        // a tap a moment after the screen opened (the editor drops taps within 1 s of the last one)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ClickUtils.lastClickTime = 0; // the tap throttle's clock of an earlier test
        editor.findViewById(R.id.btn_export).performClick();
        assertFalse(editor.findViewById(R.id.btn_export).isEnabled());
        for (int i = 0; i < 1500 && !hasVideo(exportDir); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasVideo(exportDir));
        await(() -> editor.findViewById(R.id.btn_export).isEnabled());
    }

    private static boolean hasVideo(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        return files != null && files.length > 0;
    }
}
