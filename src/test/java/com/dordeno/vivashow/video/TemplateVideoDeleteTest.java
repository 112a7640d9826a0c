package com.dordeno.vivashow.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.video.adapter.TemplateVideoAdapter;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deleting a made video in the player removes its file and its made-video row, then closes the player. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoDeleteTest {

    @After
    public void closeDb() {
        BaseDbManager.closeDatabase();
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made.mp4");
        new FileOutputStream(file).close();
        TemplateDbManager db = new TemplateDbManager();
        TemplateEntity row = new TemplateEntity();
        row.setTemplateId("0x01");
        row.setVideoPath(file.getPath());
        row.setSubtype("0");
        row.setMakeTime(1000L);
        db.insert(row);

        // The album hands the player its made videos, each keyed by its row id.
        TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
        model.setId(row.getId());
        model.setTemplateId(row.getTemplateId());
        model.setVideoPath(row.getVideoPath());
        ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
        videos.add(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateVideoActivity.class);
        intent.putParcelableArrayListExtra("videoList", videos);

        TemplateVideoActivity player = Robolectric.buildActivity(TemplateVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = player.findViewById(R.id.rv_template_video_list);
        TemplateVideoAdapter.TemplateVideoViewHolder holder =
                (TemplateVideoAdapter.TemplateVideoViewHolder) list.findViewHolderForAdapterPosition(0);
        holder.deleteLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = player.getSupportFragmentManager().findFragmentByTag("AlbumDelDialog")
                .getView().findViewById(com.selterel.library.widget.R.id.btn_album_del_confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        assertEquals(0, db.loadAll().size());
        assertTrue(player.isFinishing());
    }
}
