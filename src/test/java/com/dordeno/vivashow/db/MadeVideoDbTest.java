/*
 * Checks how TemplateDbManager filters and prunes made-video rows under Robolectric, using the
 * application's cache directory for real files. Each test inserts rows built by the made helper
 * and then calls one of the manager's queries. It checks both the list that query returns and what
 * loadAll still finds afterwards, so a query that deletes rows is caught as well as one that
 * filters them. closeDatabase runs after every test.
 */
package com.dordeno.vivashow.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The made-video database (VivaShow.db, TEMPLATE_ENTITY) that the personal album lists. */
@RunWith(RobolectricTestRunner.class)
public class MadeVideoDbTest {

    /**
     * The Robolectric application; its cache directory holds the temporary video files whose
     * presence the queries check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed, so no open database handle carries over
     * into the next test.
     */
    @After
    public void closeDb() {
        BaseDbManager.closeDatabase();
    }

    /**
     * Builds an unsaved entity that sets only the fields the queries read: ttid, video path,
     * subtype, make flag and make time.
     */
    private TemplateEntity made(String ttid, String videoPath, String subtype, int flag, long time) {
        TemplateEntity e = new TemplateEntity();
        e.setTemplateId(ttid);
        e.setVideoPath(videoPath);
        e.setSubtype(subtype);
        e.setMakeFlag(flag);
        e.setMakeTime(time);
        return e;
    }

    /** A made video is kept newest first; a row whose video file is gone is dropped from the database. */
    @Test
    public void validVideosNewestFirstAndVanishedFilesDropped() throws IOException {
        // The files really exist on disk, so their paths count as present; the third row's path is
        // built but never created.
        File older = File.createTempFile("older", ".mp4", app.getCacheDir());
        File newer = File.createTempFile("newer", ".mp4", app.getCacheDir());
        TemplateDbManager db = new TemplateDbManager();
        db.insert(made("t1", older.getPath(), "0", 0, 1000L));
        db.insert(made("t2", newer.getPath(), "0", 0, 3000L));
        db.insert(made("gone", new File(app.getCacheDir(), "gone.mp4").getPath(), "0", 0, 2000L));

        // Rows are inserted with times 1000, 3000 and 2000, and the 2000 row has no file, so the
        // result holds the 3000 row first and then the 1000 row.
        List<TemplateEntity> valid = db.getValidEntities();

        assertEquals(2, valid.size());
        assertEquals("t2", valid.get(0).getTemplateId());
        assertEquals("t1", valid.get(1).getTemplateId());
        // loadAll finds 2 rows, not 3: getValidEntities deleted the vanished-file row from
        // storage, not just from its result.
        assertEquals(2, db.loadAll().size());
    }

    /** Cloud videos (subtype 100/103) still being made keep their row without a file; pending ones move from flag 1 to 2. */
    @Test
    public void cloudVideosInProgressKeptAndMarkedPending() {
        TemplateDbManager db = new TemplateDbManager();
        // A null path with subtype "100" and flag 1 is the cloud case that must survive without a
        // file.
        TemplateEntity cloud = made("cloud", null, "100", 1, 5000L);
        db.insert(cloud);
        db.insert(made("plain", null, "0", 0, 4000L));

        // Only the cloud row counts; the plain row also has a null path, but it has no cloud
        // subtype to keep it.
        assertEquals(1, db.getValidEntities().size());
        db.markPendingEntities();

        // Reads the row back by the id the entity carries after insert, so the flag is checked as
        // stored, not on the object in memory.
        TemplateEntity stored = db.findById(cloud.getId());
        assertEquals(2, stored.getMakeFlag());
        // Only the cloud row is left, because the earlier getValidEntities call already deleted
        // the plain row.
        assertEquals(1, db.loadAll().size());
    }
}
