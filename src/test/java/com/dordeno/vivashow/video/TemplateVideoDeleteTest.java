/*
 * Checks that deleting a made video in the player removes both the video file and its database
 * row, then finishes the player. The test inserts a row through TemplateDbManager and opens the
 * player on that video. It then clicks the item's delete control and the confirm button of the
 * dialog that appears. It idles the main looper after each click so posted UI work runs before the
 * next lookup.
 */
package com.dordeno.vivashow.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.video.adapter.TemplateVideoAdapter;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;

import dorsazo.status.video.maker.MadeVideoPlayer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deleting a made video in the player removes its file and its made-video row, then closes the player. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoDeleteTest {

    @Before
    public void setUp() {
        // the made-video database of this test's app, not an earlier test's
        BaseDbManager.closeDatabase();
    }

    @After
    public void closeDb() {
        // Closing again after the test releases the database before the next test's setUp.
        BaseDbManager.closeDatabase();
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        // Set first so that the database manager and the player built below use this test's
        // application.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // The file is never written here, so file.exists() afterwards only checks that nothing is
        // left at this path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made.mp4");
        TemplateDbManager db = new TemplateDbManager();
        TemplateEntity row = new TemplateEntity();
        row.setTemplateId("0x01");
        row.setVideoPath(file.getPath());
        row.setSubtype("0");
        row.setMakeTime(1000L);
        db.insert(row);

        // The album hands the player its made videos, each keyed by its row id (the first row's: 1).
        assertEquals(1L, (long) row.getId());
        // Opens the player on the file name and the template id stored in the row.
        TemplateVideoActivity player = MadeVideoPlayer.open("made.mp4", "0x01");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = player.findViewById(R.id.rv_template_video_list);
        TemplateVideoAdapter.TemplateVideoViewHolder holder =
                (TemplateVideoAdapter.TemplateVideoViewHolder) list.findViewHolderForAdapterPosition(0);
        holder.deleteLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete click shows a dialog fragment tagged "AlbumDelDialog". Its confirm button id
        // comes from the widget library's R, not this module's.
        View confirm = player.getSupportFragmentManager().findFragmentByTag("AlbumDelDialog")
                .getView().findViewById(com.selterel.library.widget.R.id.btn_album_del_confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // All three results are checked after the idle, because the deletion and the finish run
        // from posted work.
        assertFalse(file.exists());
        assertEquals(0, db.loadAll().size());
        assertTrue(player.isFinishing());
    }
}
