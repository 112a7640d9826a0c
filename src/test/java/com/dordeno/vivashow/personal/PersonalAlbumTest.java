/*
 * Walks from the home screen to the personal album and on to the settings, checking that each
 * screen starts the next one through an intent. One made-video row is inserted into the database
 * first, so the album shows a month title followed by that video. The database is closed before
 * and after each test, and a local AppServer runs around each test. tap refuses views that are
 * hidden or have no size, and label searches depth-first for the text a row shows.
 */
package com.dordeno.vivashow.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.personal.adapter.PersonalAlbumAdapter;
import com.dordeno.vivashow.setting.page.AboutUsActivity;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;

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
import java.util.Date;

/**
 * The home's "Me" button opens the personal album, which lists the videos made (the made-video database) as items
 * that play when tapped; its settings button opens the settings, each row with its label. Taps go to the views a user
 * sees on the default screen (shown, with a size).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumTest {
    /**
     * HomeScreens starts the MainActivity whose profile button the test taps.
     */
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
        // Closing the database again after the test keeps it from lying open for the next test's
        // app.
        BaseDbManager.closeDatabase();
    }

    @Test
    public void meOpensTheAlbumAndItsSettings() throws Exception {
        // An empty temp file gives the made-video entry a video path that exists.
        File video = File.createTempFile("made", ".mp4", app.getCacheDir());
        TemplateEntity made = new TemplateEntity();
        made.setTemplateId("0x0600000000000001");
        made.setTemplateTitle("Birthday Glow");
        made.setVideoPath(video.getPath());
        made.setSubtype("0");
        // The make time is now, which sets the month title the album shows above this entry.
        made.setMakeTime(System.currentTimeMillis());
        made.setMakeFlag(0);
        new TemplateDbManager().insert(made);

        MainActivity home = homes.start();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home.findViewById(R.id.cl_profile));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());

        PersonalActivity album = Robolectric.buildActivity(PersonalActivity.class, next).setup().get();
        RecyclerView list = album.findViewById(R.id.rv_album_list);
        // Sleeps and idles the main looper in 100 ms steps, at most 40 times, until both the title
        // and the video rows are attached.
        for (int wait = 0; wait < 40 && list.getChildCount() < 2; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the month's title, then the video
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is the month title and position 1 is the video, whose view type is 1.
        assertTrue(list.getAdapter().getItemViewType(1) == 1);
        View title = list.getChildAt(0);
        // The title row shows the make time formatted with the adapter's DATE_FORMAT and has no
        // thumbnail view.
        assertEquals(PersonalAlbumAdapter.DATE_FORMAT.format(new Date(made.getMakeTime())), label(title));
        assertEquals(null, title.findViewById(R.id.iv_album_video_thumb));
        tap(list.getChildAt(1).findViewById(R.id.iv_album_video_thumb));
        assertEquals(TemplateVideoActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        tap(album.findViewById(R.id.iv_setting));
        next = shadowOf(album).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each listed settings row must have a height and show some text, either its own or a
        // child's.
        for (int row : new int[] {R.id.img_back, R.id.layout_cache, R.id.layout_about_as, R.id.layout_rate_us,
                R.id.layout_recommend_friend, R.id.layout_feed_back, R.id.btn_whatsapp, R.id.btn_fb, R.id.btn_telegram,
                R.id.btn_ins, R.id.layout_user_agreement, R.id.layout_privacy_policy, R.id.layout_rules,
                R.id.layout_mast_pro, R.id.switchRecommend, R.id.layoutOtherTitle, R.id.layoutCancelSubs}) {
            View view = settings.findViewById(row);
            assertTrue(view.getHeight() > 0 && !label(view).isEmpty());
        }
        tap(settings.findViewById(R.id.layout_about_as));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(View view) {
        // performClick would also fire on a hidden view, so the view is first required to be shown
        // and to have a width and a height.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** The text a row shows: its own, or its first labelled child's. */
    private static String label(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Children are searched in order and depth-first; the first non-empty text wins. A view
        // with no text anywhere gives an empty string, which the settings check rejects.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = label(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
