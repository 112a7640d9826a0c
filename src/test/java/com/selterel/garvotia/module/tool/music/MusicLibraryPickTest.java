/*
 * Checks TopMusicSelectActivity both when the music select service starts it for an editor and
 * when it is opened directly. setUp starts the local server, initialises the project context and
 * puts one song in the device media store. Each test builds the library, waits for its three rows,
 * lays the list out, and then clicks rows or searches. The pick test captures the preview
 * MediaPlayer through the shadow's create listener and advances the looper past the range end. It
 * then routes the library's result back to the editor by hand so the listener's arguments can be
 * checked.
 */
package com.selterel.garvotia.module.tool.music;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;

import java.time.Duration;

import dorsazo.status.video.maker.DeviceMediaStore;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * An editor asks the music select service for the music library: the library lists the device's
 * songs (media store); tapping a song selects it and its preview plays the trim range (the start of
 * the song up to the editor's maximum length, then it stops); "use" hands it back to the editor with
 * the trim range; leaving the library releases the preview player; its search lists the matching
 * songs or says there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryPickTest {

    private AppServer server;
    /**
     * Path of the single device song; compared with the preview's data source and with the picked
     * item's path.
     */
    private String song;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        ProjectContext.init();
        song = DeviceMediaStore.setUpOneSong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksADeviceSongForTheEditor() throws Exception {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Holds item, start and end. The four-argument callback fills all three; the one-argument
        // callback fills only the item.
        Object[] pick = new Object[3];
        // 30000 is the editor's maximum length in ms; the preview and the handed-back range both
        // end there.
        ModuleServiceMgr.getService(IMusicSelectService2.class).startTopMusicSelectActivity(editor, true,
                EditorType.Template, "test", 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lrcPath) {
                        pick[0] = mediaItem;
                        pick[1] = start;
                        pick[2] = end;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem) {
                        pick[0] = mediaItem;
                    }
                });
        // The service starts the library for a result; idling runs that start, so the intent can
        // be read from the editor's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TopMusicSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        MediaPlayer[] preview = new MediaPlayer[1];
        // The preview player is created inside the library, so the create listener is the only way
        // to reach it. It must be set before the library is built, or the creation would be
        // missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = player);
        ActivityController<TopMusicSelectActivity> controller =
                Robolectric.buildActivity(TopMusicSelectActivity.class, started.intent).setup();
        TopMusicSelectActivity library = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = library.findViewById(R.id.rv_local_music_list);
        // the header row, the device's song and the footer row
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Without layout, RecyclerView binds no holders and findViewHolderForAdapterPosition
        // returns null.
        layout(list);
        // Position 1 is the song, because the header row takes position 0.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the preview plays the song from the range's start and stops at its end: 30 s of the 40 s song
        ShadowMediaPlayer player = shadowOf(preview[0]);
        assertEquals(DataSource.toDataSource(song), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Position 0 shows that the range starts at the song's beginning.
        assertEquals(0, preview[0].getCurrentPosition());
        // At 29 s the 30 s range has not ended, so the player is still started; 2 more seconds (31
        // s) pass 30 s and the library stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        layout(list);
        // The use button sets the library's result and finishes it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.post_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(library.isFinishing());
        // Destroying the library must release the preview, leaving the player in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // Robolectric does not deliver results, so the library's code and intent are passed to the
        // editor, where the service's listener receives them.
        shadowOf(editor).receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(song, ((MediaItem) pick[0]).path);
        // Start 0 and end 30000 match the range the preview played.
        assertEquals(0, pick[1]);
        assertEquals(30000, pick[2]);
    }

    @Test
    public void searchListsTheMatchingDeviceSongsOrSaysThereAreNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopMusicSelectActivity.class);
        // Built from a bare intent rather than through the service, so no editor or listener is
        // attached.
        TopMusicSelectActivity library = Robolectric.buildActivity(TopMusicSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView local = library.findViewById(R.id.rv_local_music_list);
        await(() -> local.getAdapter() != null && local.getAdapter().getItemCount() == 3);
        library.findViewById(R.id.iv_search).performClick();
        EditText input = library.findViewById(R.id.et_search);
        RecyclerView results = library.findViewById(R.id.rv_search_local);

        input.setText("local band");
        // The search runs on the editor action, not on text changes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the online search is asked too; the screen lists the device's matches
        await(() -> results.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, library.findViewById(R.id.rl_search_result).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.tv_search_null).getVisibility());
        // The fuzzy match request must reach the server within 1 s.
        assertNotNull(server.takeRequest("api/rest/tc/getAudioInfoListWithFuzzyMatch", 1000));

        input.setText("no such song");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match the result list has two rows, one fewer than with the single match, and
        // the empty note becomes visible.
        await(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, library.findViewById(R.id.tv_search_null).getVisibility());
    }

    /**
     * Exact 1080x1920 specs make the RecyclerView lay out and bind its visible rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
