/*
 * Starts the home screen through the HomeScreens rule against a local server and follows templates
 * opened from outside the home lists. Setup binds the download service, closes any open database
 * and removes the editor service, so each test begins with no engine loaded. Teardown waits for
 * the engine load and for the queued template work, then stops the server and closes the database
 * again. One test sends a push intent and expects the preview wheel plus a ttid lookup on the
 * server. The other stores a failed made video and remakes it from the album, which leaves no
 * valid rows behind.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.engine.component.template.XytSdkManager;
import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.BaseDbManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.home.page.HomeFragment;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.personal.PersonalActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.manager.AbstractDatabaseManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.vivashow.GalleryTemplateActivity;

import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.HomeScreens;

import localserver.ApiRequest;
import localserver.AppServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Templates opened from outside the lists: a pushed template opens in the preview wheel once the
 * app start has loaded the engine; a failed cloud video of the album is made again from the
 * template's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateOpenersTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // the home's downloads (its popup's picture) go to the download service, bound as the OS would
        DownloadServiceBinding.bind(app);
        // the made-video database of this test's app, not an earlier test's
        BaseDbManager.closeDatabase();
        // a fresh editor service: no engine loaded yet, no open throttle of an earlier test
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
    }

    @After
    public void tearDown() throws Exception {
        // the engine load the start began ends within the test, with the bundled templates' install it queued
        await(ModuleServiceMgr.getService(IEditorService.class)::getEngineLoadState);
        // The future of an empty task completes only once the executor has run it. get therefore
        // waits up to ten seconds for that task and throws TimeoutException after that.
        XytSdkManager.getInstance().executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        server.stop();
        // The database is closed here as well, so it is not left open after the last test.
        BaseDbManager.closeDatabase();
    }

    /** A user who agreed to the privacy policy before: the home's start runs its tasks at once. */
    private static void returningUser() {
        SharedPrefsUtil.putLong("SP_last_show_gp_privacy_time", System.currentTimeMillis());
    }

    @Test
    public void pushedTemplateOpensInTheWheelOnceTheStartHasLoadedTheEngine() throws Exception {
        returningUser();
        // The extras carry the push's code, a JSON content that names the template's ttid with
        // skipHome set to true, and a message id. The same ttid must come back as the ttids
        // parameter of the server lookup.
        Intent push = new Intent(app, MainActivity.class)
                .putExtra("event_todo_code", 630006)
                .putExtra("event_todo_content", "{\"ttid\":\"0x0600000000000003\",\"skipHome\":true}")
                .putExtra("event_message_id", "m1");
        MainActivity home = homes.start(push);

        // The start is polled with peek, which leaves the intent queued. get then takes it off the
        // queue for the checks.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent wheel = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("notification", wheel.getStringExtra("ARG_TAG_FROM"));
        assertTrue(ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState());
        // This waits up to one second for the lookup. param returns the empty default when ttids
        // is absent, which fails the comparison.
        ApiRequest asked = server.takeRequest("/api/rest/tc/getTemplateByTtid", 1000);
        assertEquals("0x0600000000000003", asked.param("ttids", ""));
    }

    @Test
    public void failedCloudVideoOfTheAlbumIsMadeAgainFromTheGallery() throws Exception {
        TemplateEntity failed = new TemplateEntity();
        failed.setTemplateId("0x0600000000000002");
        failed.setTemplateTitle("Love Story");
        failed.setSubtype("100");
        failed.setTcid("1");
        // Make flag 2 with a current make time is the row the album shows as a failed cloud video.
        failed.setMakeFlag(2);
        failed.setMakeTime(System.currentTimeMillis());
        new TemplateDbManager().insert(failed);

        returningUser();
        MainActivity home = homes.start();
        // the start's tools framework opens the app database (templates)
        await(() -> AbstractDatabaseManager.daoSession != null);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home")).binding.clProfile.performClick();
        // The profile click only records the started intent. Building PersonalActivity from that
        // intent is what runs the album screen.
        ActivityController<PersonalActivity> albumScreen = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity())
                .setup();
        PersonalActivity album = albumScreen.get();
        RecyclerView list = album.findViewById(com.dordeno.vivashow.personal.R.id.rv_album_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // the month's title, then the video
        list.scrollToPosition(1);
        // A RecyclerView creates no view holders until it is measured and laid out, so position 1
        // has to be laid out before it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.dordeno.vivashow.personal.R.id.iv_album_video_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the video's thumbnail shows the CloudStateDialog, and its reselect button is
        // what opens the gallery.
        DialogFragment state = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("CloudStateDialog");
        state.requireView().findViewById(com.selterel.library.widget.R.id.btn_reselect_photo).performClick();

        await(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(GalleryTemplateActivity.class.getName(), gallery.getComponent().getClassName());
        VidTemplate template = gallery.getParcelableExtra(VidTemplate.class.getName());
        assertEquals("0x0600000000000002", template.getTtid());
        // The failed row is no longer among the valid entities once the remake has started.
        assertEquals(0, new TemplateDbManager().getValidEntities().size());
        // the album closes (left open, it would reload on a later test's made video)
        albumScreen.pause().stop().destroy();
    }
}
