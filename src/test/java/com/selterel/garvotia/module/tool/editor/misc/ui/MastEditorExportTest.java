/*
 * Drives three cloud-template editor scenarios from a shared openMastEditor. That method closes
 * the database, resets the editor, and starts MastProjectManager.loadAsync from a bare
 * FragmentActivity. It then builds the EditorActivity from the intent it starts and waits for the
 * mast fragment's engine. openResolutions taps export and lays out the resolution list so its rows
 * exist as child views. The tests then pick row 1 (480p export), pick row 0 (720p, which starts
 * the pay page), or clear the music. tearDown closes the database and deletes and releases the
 * current project, so every test begins from a new project.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.lorlavia.mobile.project.manager.MastProjectManager;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.garvotia.mast.studio.UltimateActivity;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.google.android.material.tabs.TabLayout;
import jallarix.engine.slideshowsession.QSlideShowSession;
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
 * A cloud ("Mast") template with a picked photo: the project launcher makes the slide-show
 * project and opens the editor service's mast editor (EditorActivity), whose export button offers
 * the resolutions: 480p writes the video into the export folder and hands it to the cloud-template
 * page, which keeps it as made; 720p asks for Pro first; the
 * music panel's "None" takes the music off.
 */
@RunWith(RobolectricTestRunner.class)
public class MastEditorExportTest {

    /**
     * Robolectric's application for this test, used for file paths and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The database is closed before the project is deleted and released, the same order
        // openMastEditor uses at its start.
        BaseDbManager.closeDatabase();
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    /** Makes the slide-show project of a mast template over a photo and opens its editor. */
    private EditorActivity openMastEditor() throws Exception {
        // the made-video database of this test's app, not an earlier test's
        BaseDbManager.closeDatabase();
        // Resets the project layer and editor service after the database is closed, so the new
        // project is saved under a fresh file name.
        EditorExportSetup.freshEditorStart(app);
        File photo = EditorExportSetup.photo(app);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100000000600001");
        template.setTitle("mast");

        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The calling screen is a plain FragmentActivity, and the picked photo's path goes in as
        // both gallery params and file paths.
        new MastProjectManager().withTemplate(template).withGalleryParams(new GalleryOutParams(picked, true, false))
                .withFilePaths(picked).withCategory("1").withSubCategory("hot").withExtraInfo("home")
                .loadAsync(gallery, null);
        // loadAsync returns before the project is made, so the test waits for the started intent.
        // It peeks, then takes it on the next line.
        await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag("editor");
        assertTrue(fragment instanceof TemplateMastEditorFragment);
        // The engine is set up after the activity is created. Export taps before it exists would
        // have nothing to export.
        await(() -> ((TemplateMastEditorFragment) fragment).mViewModelMast.getEnginePro() != null);
        return editor;
    }

    /** Taps export: the resolutions' rows. */
    private static RecyclerView openResolutions(EditorActivity editor) {
        EditorExportSetup.tapExport(editor);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = editor.findViewById(R.id.recycle_view);
        // A RecyclerView creates its row views only on layout. Without this measure and layout at
        // 720 by up to 1280, getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, 1280);
        return rows;
    }

    @Test
    public void mastTemplateOpensInTheEditorAndExports() throws Exception {
        EditorActivity editor = openMastEditor();
        // the photo strip shows the picked photo
        RecyclerView photos = editor.findViewById(R.id.rv_preview_image_list);
        assertTrue(photos.getAdapter().getItemCount() >= 1);

        File exportDir = new File(AppInitManager.getExportDir());
        // the second row is 480p: it exports at once
        openResolutions(editor).getChildAt(1).performClick();
        EditorExportSetup.awaitVideo(exportDir);
        // The button is enabled again only after the export has finished, so waiting for it orders
        // the checks after the export.
        await(() -> editor.findViewById(R.id.btn_export).isEnabled());
        // the made video goes on to the cloud-template page (share, save)
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent page = shadowOf(editor).getNextStartedActivity();
        assertEquals(UltimateActivity.class.getName(), page.getComponent().getClassName());
        UploadTemplateParams made = page.getParcelableExtra("upload_template_params");
        // Canonical paths are compared so that differing forms of the same folder still match.
        assertEquals(exportDir.getCanonicalPath(), new File(made.videoPath).getParentFile().getCanonicalPath());

        // the made video's page keeps it as made, and the album lists it once
        UltimateActivity madePage = Robolectric.buildActivity(UltimateActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page's state text must be exactly the done string formatted with the video path.
        assertEquals(app.getString(com.garvotia.mast.studio.R.string.str_mast_done, made.videoPath), madePage.stateText.getText().toString());
        // Exactly one valid row in the made-video database has this path, so the export was
        // recorded once.
        assertEquals(1, new TemplateDbManager().getValidEntities().stream().filter(e -> made.videoPath.equals(e.getVideoPath())).count());
    }

    @Test
    public void hdExportAsksForProFirst() throws Exception {
        EditorActivity editor = openMastEditor();
        // 720p without Pro opens the pay page and exports nothing
        openResolutions(editor).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(editor).getNextStartedActivity();
        // Only the package prefix of the started screen is checked, not its class.
        assertTrue(pay.getComponent().getClassName().startsWith("com.lorlavia.gppay"));
        TemplateMastEditorFragment mast = (TemplateMastEditorFragment)
                editor.getSupportFragmentManager().findFragmentByTag("editor");
        // The fragment has set the flag to recheck the subscription when it resumes, has not
        // started exporting, and has left export enabled.
        assertTrue(mast.needCheckSubResultOnResume);
        assertFalse(mast.isExportingVideo);
        assertTrue(editor.findViewById(R.id.btn_export).isEnabled());
    }

    @Test
    public void noneTakesTheMusicOff() throws Exception {
        EditorActivity editor = openMastEditor();
        TemplateMastEditorFragment mast = (TemplateMastEditorFragment)
                editor.getSupportFragmentManager().findFragmentByTag("editor");
        File music = EditorExportSetup.music(app);
        // Music is applied and its path set directly on the view model, so the panel has something
        // to clear.
        mast.mViewModelMast.applyMusic(music.getAbsolutePath(), 1000, 9000);
        mast.mViewModelMast.setMusicPath(music.getAbsolutePath());

        TabLayout tabs = editor.findViewById(R.id.ll_menu_container);
        // Tab 1 opens the music panel that holds the clear button.
        tabs.getTabAt(1).select();
        editor.findViewById(R.id.tv_music_clear).performClick();
        QSlideShowSession session = ProjectManager.getInstance().getCurrentSlideShow();
        // The session's music range is updated asynchronously. Once its second value reads 0, both
        // values and the view model's path must show no music.
        await(() -> session.GetMusicRange().get(1) == 0);
        assertEquals(0, session.GetMusicRange().get(0));
        assertEquals("", mast.mViewModelMast.getMusicPath());
    }
}
