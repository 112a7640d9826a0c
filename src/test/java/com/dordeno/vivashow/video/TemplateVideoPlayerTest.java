package com.dordeno.vivashow.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album opens its made videos in the player through the video module service. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoPlayerTest {

    @Test
    public void albumOpensThePlayerOnTheChosenVideo() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        ArrayList<TemplateAlbumVideoModel> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made" + i + ".mp4");
            new FileOutputStream(file).close();
            TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
            model.setId(i + 1);
            model.setTemplateId("0x0" + i);
            model.setVideoPath(file.getPath());
            videos.add(model);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("videoList", videos);
        intent.putExtra("videoIndex", 1);

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(album, intent);

        Intent started = shadowOf(album).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TemplateVideoActivity.class.getName(), started.getComponent().getClassName());
        TemplateVideoActivity player = Robolectric.buildActivity(TemplateVideoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = player.findViewById(R.id.rv_template_video_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
