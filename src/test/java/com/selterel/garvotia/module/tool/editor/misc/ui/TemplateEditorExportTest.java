/*
 * Starts the template editor for a lyric template, with one picked photo and an empty music file,
 * through TemplateEditLauncher from a bare FragmentActivity. It follows the started intent into
 * EditorActivity and checks that its editor fragment exists. After export is tapped, the button
 * turns off at once, an .mp4 appears in the camera path, and the button turns back on. The shared
 * setup resets the project layer and editor service first, and tearDown deletes and releases the
 * project so the next test starts clean.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.project.manager.TemplateEditLauncher;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.selterel.garvotia.module.tool.editor.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        EditorExportSetup.freshEditorStart(app);
        File photo = EditorExportSetup.photo(app);
        File music = EditorExportSetup.music(app);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Music params take the empty music file's path, with 0 and 3000 as the first two values
        // and null for the last.
        MusicOutParams musicParams = new MusicOutParams(0, 3000, music.getAbsolutePath(), null);
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100000000500001");
        template.setTitle("lyric");

        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Template, music, gallery params and the same picked list are set before startEditing,
        // which starts the editor asynchronously.
        new TemplateEditLauncher(gallery).setTemplate(template).setMusicParams(musicParams)
                .setGalleryParams(new GalleryOutParams(picked, true, false)).setSelectedFiles(picked)
                .startEditing();
        Intent[] next = new Intent[1];
        // A one-element array holds the peeked intent, because a lambda may not assign a local
        // variable. The loop ends once an intent is there.
        await(() -> (next[0] = shadowOf(gallery).peekNextStartedActivity()) != null);
        assertEquals(EditorActivity.class.getName(), next[0].getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next[0]).setup().get();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("editor"));
        // Unlike the cloud-template export, this editor writes into the camera path, so that is
        // the folder watched.
        File exportDir = new File(AppInitManager.getCameraPath());
        EditorExportSetup.tapExport(editor);
        // Checked right after the tap: the button is turned off while the export runs, so a second
        // tap is not taken.
        assertFalse(editor.findViewById(R.id.btn_export).isEnabled());
        EditorExportSetup.awaitVideo(exportDir);
        // The button is enabled again only after the export finishes, so it shows the editor has
        // finished exporting.
        await(() -> editor.findViewById(R.id.btn_export).isEnabled());
    }
}
