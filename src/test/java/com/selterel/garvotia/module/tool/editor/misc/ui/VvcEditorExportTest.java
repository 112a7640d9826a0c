/*
 * Runs a VVC template from install to export through real activities under Robolectric. The engine
 * is loaded, and a VVC package is written at the path the opener reads for this ttid. A media
 * store provider exposes one photo. Each next screen is built by hand from the intent the previous
 * one recorded on its shadow, and its class is checked first. The steps are tied together by
 * shared static state: the photo path in Photos, the project in ProjectHolder and the made-video
 * database, which is closed at the start and end.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.project.VVCProjectService;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.garvotia.mast.studio.UltimateActivity;
import com.lorlavia.mobile.project.manager.ProjectHolder;
import com.lorlavia.mobile.project.manager.VvcTemplateOpener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.vivashow.GalleryForVvcActivity;

import dorsazo.status.video.maker.DeviceMediaStore;
import dorsazo.status.video.maker.VvcPackage;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/**
 * A downloaded VVC template: the opener installs its project and opens the VVC gallery; the
 * picked photo replaces the template's clip in the VVC editor (VVCEditorActivity), whose export
 * writes the video into the export folder and opens the made video's page, which keeps it as made.
 */
@RunWith(RobolectricTestRunner.class)
public class VvcEditorExportTest {

    /**
     * Names both the package file and the template, so the opener finds the .vvc file written for
     * this ttid.
     */
    private static final String TTID = "0x0600000000100001";
    /**
     * Robolectric gives each test a new application, and files, folders and databases resolve
     * against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media store: one photo. */
    public static class Photos extends DeviceMediaStore {
        /**
         * Static because Robolectric creates the provider instance itself; it is set before the
         * provider is registered, so every query sees the photo.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are the caller's projection, so the row must match it in length
            // and order; MatrixCursor.addRow throws IllegalArgumentException on a length mismatch.
            MatrixCursor cursor = new MatrixCursor(projection);
            // columns: _id, _data, media_type, title, bucket_id, bucket_display_name, width, height, date_added, duration
            cursor.addRow(new Object[]{1, path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "photo", "1", "Camera",
                    1080, 1080, 1700000000L, 0});
            // The same one-row cursor is returned for any uri, selection, args or sort.
            return cursor;
        }
    }

    /**
     * Advances the paused main looper 600 ms at a time, for 50 rounds or about 30 s of looper
     * time. The short real sleeps let background threads post their results between rounds.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(20);
        }
    }

    @Test
    public void vvcTemplateOpensInTheEditorAndExports() throws Exception {
        // the made-video database of this test's app, not an earlier test's
        BaseDbManager.closeDatabase();
        EditorExportSetup.freshEditorStart(app);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        editorService.syscLoadEngineSdk();
        // The engine loads in the background; VvcPackage.write needs the loaded engine, so the
        // load state is polled first.
        await(editorService::getEngineLoadState);
        // Written as VVC_ROOT_DIR + VVC_SUB_DIR + ttid + ".vvc", the file the opener installs for
        // this template.
        VvcPackage.write(XySDKClient.getInstance().getVEEngine(), new File(app.getFilesDir(), "vvcpkg"),
                new File(AppConstants.VVC_ROOT_DIR + AppConstants.VVC_SUB_DIR + TTID + ".vvc"));
        File photo = EditorExportSetup.photo(app);
        Photos.path = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so the gallery's media queries are answered by
        // Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        VidTemplate template = new VidTemplate();
        template.setTtid(TTID);
        template.setTitle("vvc");
        // One image slot, so the gallery is expected to move on after a single pick; the check
        // further down also handles a gallery that waits for done.
        template.setTemplateImgLength(1);

        // the wheel's "Use": the project is installed, then the VVC gallery opens
        FragmentActivity wheel = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts the opener; installAndOpen installs the project and then
        // starts the gallery from this host.
        new VvcTemplateOpener().withTemplate(template).withCategory("1").withSubCategory("hot")
                .withExtraInfo("home").installAndOpen(wheel, null);
        // Installing runs in the background, so the intent is peeked until it appears;
        // getNextStartedActivity then consumes it.
        await(() -> shadowOf(wheel).peekNextStartedActivity() != null);
        Intent next = shadowOf(wheel).getNextStartedActivity();
        assertEquals(GalleryForVvcActivity.class.getName(), next.getComponent().getClassName());

        // the photo is picked
        Activity gallery = Robolectric.buildActivity(GalleryForVvcActivity.class, next).setup().get();
        // Lets the gallery's media load post its rows to the grid.
        idle();
        RecyclerView grid = gallery.findViewById(droidninja.filepicker.R.id.picker_recycler);
        // Robolectric does not lay out views by itself; measuring and laying out at 1080x1920
        // makes the adapter bind position 0, so its view holder exists.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        if (shadowOf(gallery).peekNextStartedActivity() == null) {
            // a gallery of more than one slot waits for its "done"
            gallery.findViewById(droidninja.filepicker.R.id.viewHelp).performClick();
            idle();
        }
        Intent editorIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VVCEditorActivity.class.getName(), editorIntent.getComponent().getClassName());

        // the editor puts the photo in the template's clip
        VVCEditorActivity editor = Robolectric.buildActivity(VVCEditorActivity.class, editorIntent).setup().get();
        // The editor's content fragment is tagged "editor" and, for a VVC template, must be
        // TemplateVVCEditorFragment.
        Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag("editor");
        assertTrue(fragment instanceof TemplateVVCEditorFragment);
        // The opener left the project in ProjectHolder; clip 0's source must now be the picked
        // photo rather than the template's own media.
        QStoryboard storyboard = ((VVCProjectService) ProjectHolder.getInstance().getVvcProject()).getStoryboard();
        QMediaSource clipSource = (QMediaSource) storyboard.getClip(0).getProperty(QClip.PROP_SOURCE);
        assertEquals(photo.getAbsolutePath(), clipSource.getSource());

        // Read before exporting, so the video's folder can be compared with it afterwards.
        File exportDir = new File(AppInitManager.getExportDir());
        EditorExportSetup.tapExport(editor);
        // Export runs in the background; the made video's page intent appears only after it
        // finishes.
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent page = shadowOf(editor).getNextStartedActivity();
        assertEquals(UltimateActivity.class.getName(), page.getComponent().getClassName());
        UploadTemplateParams made = page.getParcelableExtra("upload_template_params");
        File video = new File(made.videoPath);
        assertTrue(video.exists());
        // Canonical paths are compared, so symlinks or relative segments in either path do not
        // cause a false mismatch.
        assertEquals(exportDir.getCanonicalPath(), video.getParentFile().getCanonicalPath());

        // the made video's page keeps it as made, and the album lists it once
        UltimateActivity madePage = Robolectric.buildActivity(UltimateActivity.class, page).setup().get();
        // Runs the page's posted work before its state text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.garvotia.mast.studio.R.string.str_mast_done, made.videoPath), madePage.stateText.getText().toString());
        // Exactly one valid entity must have this path; saving the video twice would make the
        // count 2.
        assertEquals(1, new TemplateDbManager().getValidEntities().stream().filter(e -> made.videoPath.equals(e.getVideoPath())).count());
        // Closed again so a later test opens the database of its own application.
        BaseDbManager.closeDatabase();
    }
}
