/*
 * Drives the template search from the home against the local AppServer. The first test types a
 * keyword, waits for the result list, checks the request's keyword and checks that a tap opens the
 * preview wheel. The second test continues through the wheel's Use and the photo picking with
 * helpers from WheelUseTest. The SearchActivity controller is kept in a field so that tearDown can
 * pause, stop and destroy it before stopping the server. The second test also removes the song it
 * downloaded from the theme database and from storage.
 */
package com.dordeno.vivashow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.base.PermissionConstants;
import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.search.page.SearchActivity;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.privatra.jallarix.common.AppConstants;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.WheelUseTest;

import dorsazo.status.video.maker.Await;
import dorsazo.status.video.maker.DownloadServiceBinding;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Home's search button opens the search; a typed keyword's templates come from the server in a paged list; a tap opens the preview wheel.
 * A found template's Use, with photos picked in its gallery, makes the template editor's project over the template's music.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Rule
    public final HomeScreens homes = new HomeScreens();
    private AppServer server;
    private org.robolectric.android.controller.ActivityController<SearchActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // the search page leaves the global bus when it closes (a later test's search would get its events)
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void homeSearchFindsTemplatesAndOpensThePreview() throws Exception {
        MainActivity home = homes.start();
        // Two seconds of looper time let the home show its first dialog. Its agree button is
        // tapped next, and then the search button is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.textViewAgree).performClick();
        Await.await(() -> home.findViewById(R.id.rl_template_search) != null);

        home.findViewById(R.id.rl_template_search).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        SearchActivity search = screen.get();

        EditText input = search.findViewById(R.id.searchStr);
        input.setText("travel");
        // Enter on the field starts the search. Only a key-down event is sent.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the list and a title row are awaited, because the results come from the server
        // later, not within the key event.
        Await.await(() -> {
            RecyclerView list = search.findViewById(R.id.rv_search_result);
            return list != null && list.findViewById(R.id.tv_search_title) != null;
        });
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        TextView title = list.findViewById(R.id.tv_search_title);
        assertEquals("Travel Diary", title.getText().toString());
        // The request must be recorded within 1 s. The keyword is read with an empty default, so a
        // missing keyword fails as an empty string.
        assertEquals("travel", server.takeRequest("/api/rest/tc/searchTemplate", 1000).param("keyword", ""));

        ((android.view.View) title.getParent()).performClick();
        Intent wheel = shadowOf(search).getNextStartedActivity();
        assertNotNull(wheel);
        assertEquals(TemplateWheelActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("template_search", wheel.getStringExtra("ARG_TAG_FROM"));
        // The result container stays shown after the wheel has started.
        assertTrue(search.findViewById(R.id.search_result_container).isShown());
    }

    @Test
    public void searchedTemplateIsMadeFromPickedPhotosWithItsMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download service is bound first, because the Use step downloads the template's song.
        DownloadServiceBinding.bind(app);
        // The template permissions are granted up front so that picking photos does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(PermissionConstants.TEMPLATE_PERMISSIONS);
        // the device's player knows the found template's song (Summer Love, 32 s) once it is downloaded
        WheelUseTest.photosAndSong(app, "30001.wav", "32000");
        // a fresh editor service, as a new process has: its 3 s open throttle keeps an earlier test's open time (whose clock restarted)
        ModuleServiceMgr.getInstance().removeService(IEditorService.class);
        MainActivity home = homes.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same agree dialog as in the first test must be dismissed before the search button is
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewAgree).performClick();
        Await.await(() -> home.findViewById(R.id.rl_template_search) != null);
        home.findViewById(R.id.rl_template_search).performClick();
        // The controller is stored in the field at once, so tearDown also destroys this search
        // page.
        screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SearchActivity search = screen.get();
        EditText input = search.findViewById(R.id.searchStr);
        input.setText("friends");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Await.await(() -> search.findViewById(R.id.tv_search_title) != null);
        ((View) search.findViewById(R.id.tv_search_title).getParent()).performClick();

        // the found template in the wheel, its Use
        ActivityController<TemplateWheelActivity> wheelScreen = WheelUseTest.useTemplateInWheel(search, "Friendship Day");
        TemplateWheelActivity wheel = wheelScreen.get();
        // both photos picked in its gallery: the template editor opens on them over the template's song
        List<ActivityController<?>> picked = WheelUseTest.pickBothPhotos(wheel, "30001.wav");
        // The two picked screens and the wheel are destroyed here, because tearDown closes only
        // the search page.
        for (ActivityController<?> opened : Arrays.asList(picked.get(0), picked.get(1), wheelScreen)) {
            opened.pause().stop().destroy();
        }
        // the song it downloaded leaves with the test: later tests pick it from the server as a new install does
        DbManager.getThemeManager().deleteByKey(30001L);
        // The file is named by the song's id with .wav and sits in the app's music folder.
        new File(AppConstants.STORAGE_ROOT_DIR + AppConstants.MUSIC_SUB_DIR + "30001.wav").delete();
    }
}
