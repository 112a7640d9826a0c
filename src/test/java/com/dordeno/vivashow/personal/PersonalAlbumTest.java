package com.dordeno.vivashow.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.home.page.HomeFragment;
import com.dordeno.vivashow.home.page.MainActivity;

import dorsazo.status.video.maker.HomeScreens;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The home's profile button opens the personal album, which lists the videos made (the made-video database). */
@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // the made-video database an earlier test left open lies on that test's app
        BaseDbManager.closeDatabase();
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        BaseDbManager.closeDatabase();
    }

    @Test
    public void albumListsAMadeVideo() throws Exception {
        File video = File.createTempFile("made", ".mp4", app.getCacheDir());
        TemplateEntity made = new TemplateEntity();
        made.setTemplateId("0x0600000000000001");
        made.setTemplateTitle("Birthday Glow");
        made.setVideoPath(video.getPath());
        made.setSubtype("0");
        made.setMakeTime(System.currentTimeMillis());
        new TemplateDbManager().insert(made);

        MainActivity home = homes.start();
        ((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home")).binding.clProfile.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());

        PersonalActivity album = Robolectric.buildActivity(PersonalActivity.class, next).setup().get();
        RecyclerView list = album.findViewById(R.id.rv_album_list);
        for (int wait = 0; wait < 40 && list.getAdapter().getItemCount() == 0; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the month's title, then the video
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemViewType(1) == 1);
    }
}
