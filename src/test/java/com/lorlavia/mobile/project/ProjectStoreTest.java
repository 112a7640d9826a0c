/*
 * Checks the project persistence paths. A storyboard with one image clip and background music is
 * saved to a .prj file and loaded back with its clip count, duration and music path intact.
 * Loading a file that does not exist reports failure. A project row and a music row are written to
 * the app database and read back by key. Save and load report through callbacks that receive
 * Message objects, so each test idles the main looper before reading what its callback collected.
 */
package com.lorlavia.mobile.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.ProjectIoHelper;
import com.lorlavia.mobile.project.project.ProjectManager;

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

/** Projects: the project layer starts (app database, engine), a storyboard is saved to its file and loaded back, its row is kept in GarvoTia.db. */
@RunWith(RobolectricTestRunner.class)
public class ProjectStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a fresh 64x48 PNG into the app files directory, overwriting it on every call, and
     * returns its absolute path for use as a clip source.
     */
    private String picture() throws Exception {
        File file = new File(app.getFilesDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void storyboardIsSavedToItsFileAndLoadedBack() throws Exception {
        ProjectContext.init();
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        assertNotNull(engine);

        QStoryboard storyboard = new QStoryboard();
        // A result of 0 is treated as success here, and the same check is made for addClip and
        // insertMusicEffect below.
        assertEquals(0, storyboard.init(engine, null));
        QClip clip = ProjectHelper.createClip(picture(), engine);
        assertNotNull(clip);
        EngineUtils.setImageClipDuration(clip, 3000);
        assertEquals(0, ProjectHelper.addClip(storyboard, clip, 0));
        // Only the music path is checked after the reload; none of the numeric arguments is
        // asserted anywhere below.
        assertEquals(0, ProjectHelper.insertMusicEffect(storyboard, "/music/song.mp3", 3000, 60000, 1000, 4000, 0, "Song", 7L));

        String prjPath = new File(app.getFilesDir(), "projects/p1.prj").getAbsolutePath();
        List<Integer> messages = new ArrayList<>();
        ProjectIoHelper saver = new ProjectIoHelper();
        // bindStoryboard ties the helper to the storyboard and to a callback. The callback keeps
        // only each message's what code.
        saver.bindStoryboard(msg -> messages.add(msg.what), storyboard);
        assertEquals(0, saver.saveProject(prjPath));
        // The save result is posted to the main looper. Without this idle the list would still be
        // empty and get(0) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(ProjectIoHelper.MSG_SAVE_SUCCEEDED), messages.get(0));
        assertTrue(new File(prjPath).isFile());

        QStoryboard[] loaded = new QStoryboard[1];
        // The loaded storyboard arrives as the message's obj. The one-slot array lets the lambda
        // hand it out, because captured locals must be effectively final.
        ProjectManager.loadStoryboardProject(prjPath, engine, msg -> loaded[0] = (QStoryboard) msg.obj);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loaded[0]);
        assertEquals(1, loaded[0].getClipCount());
        // A duration of 3000 matches the single image clip's set length, so the clip timing
        // survived the save and load.
        assertEquals(3000, loaded[0].getDuration());
        assertEquals("/music/song.mp3", com.lorlavia.mobile.project.project.EffectHelper.getBackgroundMusicPath(loaded[0]));
    }

    @Test
    public void loadOfAMissingProjectFileFails() {
        ProjectContext.init();
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        List<Integer> messages = new ArrayList<>();
        // This path points to a file that was never created, so the first message must be the
        // load-failure code.
        ProjectManager.loadStoryboardProject(new File(app.getFilesDir(), "none.prj").getAbsolutePath(), engine, msg -> messages.add(msg.what));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(ProjectIoHelper.MSG_LOAD_FAILED), messages.get(0));
    }

    @Test
    public void projectRowIsKeptInTheAppDatabase() throws Exception {
        ProjectContext.init();
        // the manager is a process singleton: projects another test opened are not this one's
        ProjectManager.INSTANCE = null;
        // After the reset, getInstance() builds a fresh manager, and init(app) runs on it before
        // any database call.
        ProjectManager manager = ProjectManager.getInstance();
        manager.init(app);
        ProjectItem item = new ProjectItem();
        item.title = "Holiday";
        item.strPrjURL = new File(app.getFilesDir(), "holiday.prj").getAbsolutePath();
        // createNewFile puts the project file on disk before its row is saved.
        new File(item.strPrjURL).createNewFile();
        item.streamWidth = 720;
        item.streamHeight = 1280;
        item.musicPath = "/music/song.mp3";
        // The save must return a value greater than zero.
        assertTrue(manager.saveProjectToDb(item) > 0);

        // After reloading from the database, the item is found by its project path through
        // indexOfProject, and its fields are compared with what was saved.
        manager.loadProjectsFromDb();
        ProjectItem stored = manager.getProjectItem(manager.indexOfProject(item.strPrjURL));
        assertEquals("Holiday", stored.title);
        assertEquals(720, stored.streamWidth);
        assertEquals(1280, stored.streamHeight);
        assertEquals("/music/song.mp3", stored.musicPath);
    }

    @Test
    public void musicSavedToTheAppDatabaseIsFoundByPath() {
        ProjectContext.init();
        TopMusic music = new TopMusic(42L, "Song", "/music/song.mp3", "Band", null, null, 60000L, 0L);
        // save() writes a new row, then replaces it under the same id
        assertTrue(DbManager.getThemeManager().save(music));
        music.setTitle("Song (live)");
        assertTrue(DbManager.getThemeManager().save(music));
        // Two saves of the same object leave a count of 1, which shows the second save did not add
        // a row. The title read back is the one from the second save.
        DbManager.getThemeManager().closeSession();
        assertEquals(1, DbManager.getThemeManager().loadAll().size());
        assertEquals("Song (live)", DbManager.getThemeManager().getTopMusicByPath("/music/song.mp3").getTitle());
        // A path with no row gives null rather than an exception.
        assertEquals(null, DbManager.getThemeManager().getTopMusicByPath("/music/other.mp3"));
    }
}
