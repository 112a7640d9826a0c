/*
 * Drives the engine facade through services looked up in ModuleServiceMgr, against the
 * process-wide ProjectManager. createProject writes a small PNG and asks IProjectService to build
 * a 720×720 project from it. It then polls until the callback has fired and the current session
 * holds a storyboard with one clip; the cover and export tests start from that project. Callback
 * results land in one-element arrays, which lambdas and anonymous classes can write to, and await
 * polls them while running the main looper. setUp and tearDown release the manager, so no project
 * carries over between tests.
 */
package com.selterel.mobile.engineapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IEngineService;
import com.selterel.mobile.engineapi.api.common.CommonEngineService;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;

import java.io.File;
import java.util.function.BooleanSupplier;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QEffect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editor engine facade: a project is made from picked pictures through IProjectService, its cover saved through IEnginePro and the project exported through IEditorExportService; IEngineService checks and opens media. */
@RunWith(RobolectricTestRunner.class)
public class EngineApiJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the project manager is process-wide: start from no open project
        ProjectManager.getInstance().release();
    }

    @After
    public void tearDown() {
        // Deletion comes before release, while the manager still knows the current project.
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    /**
     * Writes a black 64×64 PNG with the JVM's ImageIO and returns its absolute path; each call
     * overwrites the same photo.png.
     */
    private String picture() throws Exception {
        File file = new File(app.getFilesDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Polls done every 20 ms for up to 10 s, running due main-looper tasks each round; on timeout
     * it returns without failing, so the asserts after it report the problem.
     */
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ProjectSession createProject() throws Exception {
        ContextHolder.setContext(app);
        ProjectContext.init();
        IProjectService<?> service = ModuleServiceMgr.getService(IProjectService.class);
        // One-element flag for the init callback to set, since the lambda cannot assign a local
        // variable.
        boolean[] ready = new boolean[1];
        IProjectService.ProjectOptions.MediaItem2 item = new IProjectService.ProjectOptions.MediaItem2().setPath(picture()).setSourceType(1);
        service.initProject(() -> ready[0] = true, new IProjectService.ProjectOptions().setWidth(720).setHeight(720).addItem(item));
        // Waits on every condition because the callback alone does not show the session is usable:
        // the session, its storyboard and the one clip must all exist.
        await(() -> {
            ProjectSession session = ProjectManager.getInstance().getCurrentProject();
            return ready[0] && session != null && session.storyboard != null && session.storyboard.getClipCount() == 1;
        });
        return ProjectManager.getInstance().getCurrentProject();
    }

    @Test
    public void projectIsMadeFromThePickedPictures() throws Exception {
        ProjectSession session = createProject();
        assertNotNull(session);
        assertEquals(1, session.storyboard.getClipCount());
        // a square pick is made 9:16 for the export
        assertEquals(720, session.projectItem.streamWidth);
        assertEquals(1280, session.projectItem.streamHeight);
    }

    @Test
    public void coverIsSavedAsTheProjectThumbnail() throws Exception {
        ProjectSession session = createProject();
        IEnginePro engine = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
        String[] result = new String[1];
        // Saves the cover at position 0; onFinish is left empty, so only onSuccess or onFailed set
        // the result, and a failure puts its error text into the assert message.
        engine.getProjectApi().saveCoverAt(new ProjectCoverApi.CoverCallback() {
            @Override
            public void onSuccess(QEffect effect) {
                result[0] = "saved";
            }

            @Override
            public void onFailed(String error) {
                result[0] = "failed " + error;
            }

            @Override
            public void onFinish() {
            }
        }, 0);
        await(() -> result[0] != null);
        assertEquals("saved", result[0]);
        // The saved cover is checked on disk through the path stored in projectItem.thumbnail.
        assertTrue(new File(session.projectItem.thumbnail).length() > 0);
    }

    @Test
    public void projectIsExportedToTheGivenFile() throws Exception {
        ProjectItem item = createProject().projectItem;
        // Clip count and template code are read before the export, so the last asserts can show
        // the export leaves them as they were.
        int clips = item.clipCount;
        String template = item.templateCode;
        IEditorExportService export = ModuleServiceMgr.getService(IEditorExportService.class);
        File out = new File(app.getFilesDir(), "made/video.mp4");
        String[] result = new String[1];
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.exportPath = out.getAbsolutePath();
        params.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFinished(ExportResultBean bean) {
                result[0] = bean.getExportUrl();
            }

            @Override
            public void exportFailed(int ret, String message) {
                result[0] = "failed " + ret + " " + message;
            }

            @Override
            public void exportProgress(int progress) {
            }

            @Override
            public void exportCancel() {
                result[0] = "cancelled";
            }
        };
        export.startExport(params);
        await(() -> result[0] != null);
        // The finished export reports the given path as its URL, and a file exists at that path.
        assertEquals(out.getAbsolutePath(), result[0]);
        assertTrue(out.isFile());
        // the made file is not the project's template, nor does it change how many clips it has
        assertEquals(clips, item.clipCount);
        assertEquals(template, item.templateCode);
    }

    @Test
    public void commonEngineServiceMakesClipsAndRefusesMissingFiles() throws Exception {
        ContextHolder.setContext(app);
        ProjectContext.init();
        // The raw QEngine from the project context is what the common engine service's calls take.
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        CommonEngineService service = ModuleServiceMgr.getService(IEngineService.class).getCommonEngineService();
        // A real picture gives a clip, while an empty path and a missing file are refused with
        // different codes, 7 and 2.
        assertNotNull(service.createClip(picture(), engine));
        assertEquals(7, service.checkInsertFile("", engine));
        assertEquals(2, service.checkInsertFile(new File(app.getFilesDir(), "none.mp4").getAbsolutePath(), engine));
    }
}
