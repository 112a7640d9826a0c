/*
 * Checks the liked-template DAO with one template through insert, refused duplicate insert,
 * update, query and delete, in that order. Every DAO call is wrapped in offMain so it runs on a
 * worker thread and the test blocks for its result. The assertions come after the update, so they
 * show what the row holds after all three writes.
 */
package com.selterel.garvotia.module.tool.editor.misc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The liked-templates store of the preview wheel (Room database "mastTemplate", liked_template). */
@RunWith(RobolectricTestRunner.class)
public class LikedTemplateStoreTest {

    /** Room refuses the main thread, as the wheel's callers run it on IO. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Each call gets its own single-thread executor. get() blocks until the work ends and
        // rethrows any failure wrapped in an ExecutionException.
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        return f.get();
    }

    /** A like is kept with its template, a second like of the ttid is refused, a newer copy replaces it, unlike removes it. */
    @Test
    public void likeKeepsTemplateUntilUnliked() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0100000000400123");
        template.setPublishtime(1000L);
        LikedTemplateDao dao = TemplateDatabase.Companion.getOrCreateInstance().getTemplateDao();

        offMain(() -> { dao.insert(new LikedTemplateEntity(template.getTtid(), template, 1000L, 5L)); return null; });
        // The constraint exception is caught inside the callable. If it escaped, get() would wrap
        // it, and the catch below would not see it.
        boolean refused = offMain(() -> {
            try {
                dao.insert(new LikedTemplateEntity(template.getTtid(), template, 1000L, 6L));
                return false;
            } catch (SQLiteConstraintException e) {
                return true;
            }
        });
        // The same template object is changed before the update, so the stored copy must carry the
        // new publish time of 2000.
        template.setPublishtime(2000L);
        offMain(() -> { dao.update(new LikedTemplateEntity(template.getTtid(), template, 2000L, 7L)); return null; });
        LikedTemplateEntity stored = offMain(() -> dao.query("0x0100000000400123"));

        assertTrue(refused);
        assertEquals(2000L, stored.getTemplate().getPublishtime());
        assertEquals("0x0100000000400123", stored.getTemplate().getTtid());
        // A time of 7 proves the update replaced the row. The refused insert with 6 never wrote
        // it, and the first insert's 5 was overwritten.
        assertEquals(7L, stored.getTime());

        offMain(() -> { dao.delete(stored); return null; });
        // After delete, query for the same ttid gives null rather than throwing.
        assertNull(offMain(() -> dao.query("0x0100000000400123")));
    }
}
