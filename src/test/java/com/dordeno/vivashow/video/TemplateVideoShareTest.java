/*
 * Checks the share flow from the player. Opening a made video of a template makes the player ask
 * the local app server for that template's share words. Sharing to the messenger then sends the
 * video and those words in one ACTION_SEND intent. setUp starts the server, clears FileProvider's
 * cached roots and registers a messenger activity that accepts video sends, so it appears in the
 * share sheet. The test waits for the words to reach the page fragment, clicks share on the first
 * item, clicks the messenger entry in the popup and checks the started intent.
 */
package com.dordeno.vivashow.video;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.video.adapter.TemplateVideoAdapter;
import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.dynamicload.framework.util.ContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import dorsazo.status.video.maker.MadeVideoPlayer;
import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a made video from the player: its template's share words come from the app server and go with the video to the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh in setUp and stopped in tearDown for each test.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // FileProvider keeps each authority's roots from the first call; an earlier test's files dir is gone
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(telegram);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(telegram, send);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view showing text among the open windows (the share sheet is a popup window). */
    private static View windowView(String text) throws Exception {
        // WindowManagerGlobal is a hidden platform class, so it and its methods are reached by
        // reflection. Every root view is searched because the share sheet sits in its own window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        ArrayList<View> found = new ArrayList<>();
        for (String name : (String[]) global.getMethod("getViewRootNames").invoke(windows)) {
            ((View) global.getMethod("getRootView", String.class).invoke(windows, name)).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // Returns the first match, or null when no window shows the text. The caller clicks the
        // result directly, so null would fail there.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void telegramGetsTheVideoWithItsTemplatesShareWords() throws Exception {
        ContextHolder.setContext(app);
        TemplateVideoActivity player = MadeVideoPlayer.open("made.mp4", "0x0600000000500001");

        // Waits up to 5000 ms for a call to the share-word endpoint. Its templateCode must be the
        // template id passed to open.
        assertEquals("0x0600000000500001", server.takeRequest("api/rest/tc/getShareWord", 5000).param("templateCode", null));
        // The first fragment is the page that holds shareInfoMap, a private field read by
        // reflection.
        Fragment page = player.getSupportFragmentManager().getFragments().get(0);
        Field words = page.getClass().getDeclaredField("shareInfoMap");
        words.setAccessible(true);
        // Waits through await until the map has an entry for this template. IllegalAccessException
        // is checked, so the lambda rethrows it unchecked.
        await(() -> {
            try {
                return ((Map<?, ?>) words.get(page)).get("0x0600000000500001") != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        RecyclerView list = player.findViewById(R.id.rv_template_video_list);
        ((TemplateVideoAdapter.TemplateVideoViewHolder) list.findViewHolderForAdapterPosition(0)).shareLayout.performClick();
        // Idling runs the click, so the share sheet window exists before windowView searches for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        windowView("Telegram").performClick();
        // The send intent starts some time after the click, so the test waits until one is queued
        // before taking it.
        await(() -> shadowOf(player).peekNextStartedActivity() != null);

        Intent shared = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("org.telegram.messenger", shared.getPackage());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the share words the server returned, then carries a link after a
        // space.
        assertTrue(text, text.startsWith("My birthday video, made from the Birthday Balloons template: "));
        assertTrue(text, text.contains(" http"));
    }
}
